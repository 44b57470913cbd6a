/*
 * Opens a full-screen HTML editor in a web view, fills it with the "editor" intent extra once the
 * local page has loaded, and returns the edited HTML when the close button is tapped. On close,
 * getValueHtml() is evaluated in the page, and the JSON-encoded result is unwrapped and
 * reformatted with <br> line breaks and &emsp; spacing in code blocks. Quotes are then removed,
 * and the text is assigned to popup_value and popup_yes on the class selected by the "from" extra
 * before the activity finishes. onCreate and the asynchronous callbacks share the from, Htmltext
 * and descriptionVal fields.
 */
package com.nortenix.elar.scm_secure.app;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Util.ExpandNewDesign.JavaScriptInterface;
import com.Util.TouchyWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Editorfullscreen_activity_news extends AppCompatActivity {
    TouchyWebView popup_editor;
    ImageView btn_close;
    String Htmltext = "", descriptionVal = "",ss;
    UserSessionManager session;
    TextView descriptionText;
    String max;
    TextView desc;
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editorfullscreen_news);

        session = new UserSessionManager(Editorfullscreen_activity_news.this);

        btn_close=(ImageView) findViewById(R.id.popup_close);
        desc=(TextView) findViewById(R.id.popup_desctext);
        popup_editor=(TouchyWebView) findViewById(R.id.popup_ckeditor_webview);


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value comes back later on the UI thread as JSON text, for example a string
                // as "\"<p>x<\/p>\"".
                popup_editor.evaluateJavascript("(function() { return getValueHtml(); })();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("LogName", s); // Prints: content of string
                        String explodeString;
                        try {
                            explodeString = String.valueOf(new JSONTokener(s).nextValue());
                        } catch (JSONException e) {
                            explodeString = removeUTFCharacters(s).toString();
                        }
                        Htmltext = explodeString;
                        // Listing \r\n before \r and \n makes a CRLF pair produce one <br> rather
                        // than two.
                        String replaceNewLine = explodeString.replaceAll("\r\n|\r|\n|\n\r|\n\n|\r\r", "<br>");
                        // (?s) lets a block span lines and (?i) accepts <CODE>; lookarounds leave
                        // the tags intact, so "<code>a b</code>" becomes "<code>a &emsp;b</code>".
                        String regex = "(?s)(?i)(?<=<code>)(.+?)(?=</code>)";
                        Matcher m = Pattern.compile(regex).matcher(replaceNewLine);
                        StringBuffer buf = new StringBuffer();
                        while (m.find()) {
                            String grp = m.group(1);
                            String replace = grp.replace(" ", " &emsp;");
                            // quoteReplacement stops $ or \ in the editor text from being read as
                            // replacement syntax.
                            m.appendReplacement(buf, Matcher.quoteReplacement(replace));
                        }
                        m.appendTail(buf);

                        descriptionVal = buf.toString();
                        descriptionVal = descriptionVal.replaceAll("&quot;", ""); // replace &quot; entity by empty

                        // This removes any quote inside the content.
                        descriptionVal = descriptionVal.replace("\"", ""); // to replace double quote symbol by empty

                        // Only the log uses the trimmed form; the stored value keeps its
                        // surrounding whitespace.
                        String trimmmed_string = descriptionVal.trim();
                        Log.d("html_text_val", "" + Htmltext);
                        Log.d("html_text_encoded", "" + descriptionVal);
                        Log.d("trimmmed_string", "" + trimmmed_string);

                        // The "from" value picks which class's static fields receive the text,
                        // ignoring case. An unmatched value leaves every class's fields untouched,
                        // though the screen still finishes.
                        if(from.equalsIgnoreCase("pub")) {
                            Publish.popup_value = descriptionVal;
                            Publish.popup_yes="yes";
                        }
                        else if(from.equalsIgnoreCase("news")) {
                            News_main.popup_value = descriptionVal;
                            News_main.popup_yes="yes";
                        }
                        else if(from.equalsIgnoreCase("edit_post")) {
                            Edit_post.popup_value = descriptionVal;
                            Edit_post.popup_yes="yes";
                        }
                        else if(from.equalsIgnoreCase("edit_news")) {
                            Edit_news.popup_value = descriptionVal;
                            Edit_news.popup_yes="yes";
                        }
                        Log.d("from_full_to_pub", "" + descriptionVal);
                        // Finishing happens after the static fields are assigned, so the values
                        // are already in place when this activity closes.
                        Editorfullscreen_activity_news.this.finish();
                    }
                });
            }
        });


        // These extras are read here, after the close listener is attached, but that listener only
        // uses from once it fires.
        ss=getIntent().getStringExtra("editor");
        from=getIntent().getStringExtra("from");
        Log.d("pub_to_full",""+ss);
        Log.d("from",""+from);

        popup_editor.loadUrl("file:///android_asset/ckeditor_popup.html");
        popup_editor.getSettings().setJavaScriptEnabled(true);
        // Scripts in the page reach this object as MyAndroid; it receives the desc view and max.
        popup_editor.addJavascriptInterface(new JavaScriptInterface(Editorfullscreen_activity_news.this,desc,max), "MyAndroid");
        popup_editor.setWebChromeClient(new WebChromeClient());
        // Get intent data and set it in the editor
        ss = ss.replaceAll("&quot;", "");
        // Stripping &quot; and " here mirrors the save path, so the editor never receives quote
        // characters.
        ss = ss.replace("\"", "");
        Log.d("from_intent",""+ss);
        // With an empty seed no client is installed and nothing is written into the editor.
        if(!ss.equalsIgnoreCase("")) {
            // Quote the content as a JavaScript string literal
            final String js = "javascript:document.getElementById('editor1').value=" + JSONObject.quote(ss) + ";";
            // Waiting for onPageFinished guarantees editor1 is present before its value is set.
            popup_editor.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    int sdkVersion = Build.VERSION.SDK_INT;
                    // From API 19 onward the script is run directly; below that it is loaded as a
                    // javascript: URL, and either way the result is discarded.
                    if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                        view.evaluateJavascript(js, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    } else {
                        view.loadUrl(js);
                    }
                }
            });
        }

    }

    // Decodes backslash-u hex escape sequences into characters
    public static StringBuffer removeUTFCharacters(String data) {
        Pattern p = Pattern.compile("\\\\u(\\p{XDigit}{4})");
        Matcher m = p.matcher(data);
        StringBuffer buf = new StringBuffer(data.length());
        while (m.find()) {
            // Each match is parsed base 16 into a char, for example 0041 becomes 'A'; four hex
            // digits always fit in a char.
            String ch = String.valueOf((char) Integer.parseInt(m.group(1), 16));
            m.appendReplacement(buf, Matcher.quoteReplacement(ch));
        }
        m.appendTail(buf);
        return buf;
    }
}
