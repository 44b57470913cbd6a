/*
 * Shows a full-screen rich-text editor: a local editor page is loaded into a web view, and once it
 * finishes loading it is seeded with the text from the "editor" intent extra. When the close
 * button is pressed, the editor's HTML is read back through JavaScript and normalized: newlines
 * become <br>, spaces inside <code> blocks gain &emsp;, and quotes are stripped. The result is
 * then written into the static popup fields of the screen named by the "from" extra, and the
 * activity finishes. The fields from, Htmltext and descriptionVal are shared between onCreate and
 * the asynchronous close callback.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Editorfullscreen_activity extends AppCompatActivity {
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
        setContentView(R.layout.activity_editorfullscreen_activity);

        session = new UserSessionManager(Editorfullscreen_activity.this);

        btn_close=(ImageView) findViewById(R.id.popup_close);
        desc=(TextView) findViewById(R.id.popup_desctext);
        popup_editor=(TouchyWebView) findViewById(R.id.popup_ckeditor_webview);


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The script runs asynchronously, and its return value reaches onReceiveValue
                // JSON-encoded, so a string arrives wrapped in quotes with its inner characters
                // escaped.
                popup_editor.evaluateJavascript("(function() { return getValueHtml(); })();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("LogName", s); // Prints: content of string
                        String explodeString;
                        try {
                            explodeString = new JSONArray("[" + s + "]").getString(0);
                        } catch (JSONException e) {
                            explodeString = removeUTFCharacters(s).toString();
                        }
                        Htmltext = explodeString;
                        // Because \r\n is tried first, a Windows line break becomes a single <br>,
                        // so "a\r\nb" gives "a<br>b".
                        String replaceNewLine = explodeString.replaceAll("\r\n|\r|\n|\n\r|\n\n|\r\r", "<br>");
                        // Lookarounds keep the <code> tags and rewrite only the body, e.g.
                        // "<code>a b</code>" becomes "<code>a &emsp;b</code>"; lazy matching
                        // handles each block separately.
                        String regex = "(?s)(?i)(?<=<code>)(.+?)(?=</code>)";
                        Matcher m = Pattern.compile(regex).matcher(replaceNewLine);
                        StringBuffer buf = new StringBuffer();
                        while (m.find()) {
                            String grp = m.group(1);
                            String replace = grp.replace(" ", " &emsp;");
                            // quoteReplacement keeps any $ or \ in the content literal instead of
                            // treating it as a group reference.
                            m.appendReplacement(buf, Matcher.quoteReplacement(replace));
                        }
                        m.appendTail(buf);

                        descriptionVal = buf.toString();
                        descriptionVal = descriptionVal.replaceAll("&quot;", ""); // replace &quot; entity by empty

                        // Also strips any quote in the content.
                        descriptionVal = descriptionVal.replace("\"", ""); // to replace double quote symbol by empty

                        // The trimmed copy is only logged; descriptionVal is stored untrimmed.
                        String trimmmed_string = descriptionVal.trim();
                        Log.d("html_text_val", "" + Htmltext);
                        Log.d("html_text_encoded", "" + descriptionVal);
                        Log.d("trimmmed_string", "" + trimmmed_string);

                        // This comparison is case-insensitive, and only the four listed values
                        // route the text anywhere. Any other value stores nothing, but the
                        // activity still closes.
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
                        // The screen closes only after the chosen static fields have been written.
                        Editorfullscreen_activity.this.finish();
                    }
                });
            }
        });


        // These extras are read after the click listener is registered, but the listener reads
        // from only when the user taps close, so it is set by then.
        ss=getIntent().getStringExtra("editor");
        from=getIntent().getStringExtra("from");
        Log.d("pub_to_full",""+ss);
        Log.d("from",""+from);

        popup_editor.loadUrl("file:///android_asset/ckeditor_popup.html");
        popup_editor.getSettings().setJavaScriptEnabled(true);
        // The bridge object is exposed to the page's scripts as window.MyAndroid and is given the
        // desc text view and max.
        popup_editor.addJavascriptInterface(new JavaScriptInterface(Editorfullscreen_activity.this,desc,max), "MyAndroid");
        popup_editor.setWebChromeClient(new WebChromeClient());
        // Get intent data and set it in the editor
        ss = ss.replaceAll("&quot;", "");
        // The seed text gets the same &quot; and quote stripping as the saved text, so quotes
        // never survive a round trip.
        ss = ss.replace("\"", "");

        Log.d("from_intent",""+ss);
        // An empty seed skips installing the client, leaving the editor with the page's own
        // initial content.
        if(!ss.equalsIgnoreCase("")) {
            // Quote the content as a JavaScript string literal
            final String js = "javascript:document.getElementById('editor1').value=" + JSONObject.quote(ss) + ";";
            // The value is assigned in onPageFinished so that the element editor1 exists when the
            // script runs.
            popup_editor.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    int sdkVersion = Build.VERSION.SDK_INT;
                    // evaluateJavascript exists from API 19; older devices run the same script as
                    // a javascript: URL, and the result is ignored on both paths.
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
        // The pattern matches a literal backslash, then u, then exactly four hex digits, so other
        // escapes such as \n pass through unchanged.
        Pattern p = Pattern.compile("\\\\u(\\p{XDigit}{4})");
        Matcher m = p.matcher(data);
        StringBuffer buf = new StringBuffer(data.length());
        while (m.find()) {
            // Four hex digits never exceed FFFF, so the cast to char loses nothing; for example
            // 003c gives '<'.
            String ch = String.valueOf((char) Integer.parseInt(m.group(1), 16));
            m.appendReplacement(buf, Matcher.quoteReplacement(ch));
        }
        m.appendTail(buf);
        return buf;
    }
}
