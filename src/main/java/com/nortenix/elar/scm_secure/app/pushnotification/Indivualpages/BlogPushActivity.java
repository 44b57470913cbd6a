package com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nortenix.elar.scm_secure.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page a picture-diary notification opens: the post's title and description from the note it is
 * handed (extras id, auth, note_data with title and description). Close returns to the list.
 */
public class BlogPushActivity extends AppCompatActivity {

    TextView tv_title, tv_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_push);
        setTitle(pageTitle());
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        try {
            JSONObject note = new JSONObject(getIntent().getStringExtra("note_data"));
            tv_title.setText(note.optString("title"));
            tv_desc.setText(Html.fromHtml(note.optString("description")));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    String pageTitle() {
        return "Picture diary";
    }
}
