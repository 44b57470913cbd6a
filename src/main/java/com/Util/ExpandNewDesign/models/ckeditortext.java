/*
 * Keeps a fixed HTML page as one string field; the class has no methods or constructors of its
 * own.
 */
package com.Util.ExpandNewDesign.models;

public class ckeditortext {

    /**
     * The page loads the CKEditor script, declares a textarea editor1 with bold starting text,
     * turns it into an editor 400 pixels high, and shows the editor's current content in a browser
     * alert. The field is package-private with no accessor.
     */
    String data="<!DOCTYPE html>\n" +
            "\n" +
            "<html>\n" +
            "\n" +
            "    \n" +
            "\n" +
            "    <head>\n" +
            "\n" +
            "        <meta charset=\"utf-8\">\n" +
            "\n" +
            "            <meta name=\"robots\" content=\"noindex, nofollow\">\n" +
            "\n" +
            "                <title>Full Preset</title>\n" +
            "\n" +
            "    </head>\n" +
            "\n" +
            "    <body>\n" +
            "\n" +
            "        <script src=\"https://cdn.ckeditor.com/4.5.1/standard/ckeditor.js\"></script>\n" +
            "\n" +
            "        \n" +
            "\n" +
            "        <textarea cols=\"80\" id=\"editor1\" name=\"editor1\" rows=\"10\" ><b>Alex</b> Alex\n" +
            "\n" +
            "        </textarea>\n" +
            "\n" +
            "        \n" +
            "\n" +
            "        <script>\n" +
            "\n" +
            "            CKEDITOR.replace( 'editor1', {\n" +
            "\n" +
            "                             height: 400\n" +
            "\n" +
            "                             } );\n" +
            "\n" +
            "                            alert(CKEDITOR.instances.editor1.getData());\n" +
            "\n" +
            "            </script>\n" +
            "\n" +
            "    </body>\n" +
            "\n" +
            "    \n" +
            "\n" +
            "</html>";
}
