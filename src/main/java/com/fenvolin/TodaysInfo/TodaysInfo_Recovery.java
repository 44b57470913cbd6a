/*
 * Shows one recovery notice built from the launching Intent's extras, with Swedish labels when the
 * session language is "sw" and an English title otherwise. onCreate reads the session map and the
 * default SharedPreferences, binds the views through initviews, applies a stored alpha to three
 * backgrounds, fills the text and sets every control to close the screen. onResume then calls
 * setAlphaandTextColor, which rereads the preferences and sets the page background from either an
 * image file path or a drawable resource id. Because of that, a background chosen on another
 * screen shows up when the user returns here.
 */
package com.fenvolin.TodaysInfo;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class TodaysInfo_Recovery extends AppCompatActivity {
    UserSessionManager session;
    ViewGroup actionBarLayout;
    TextView MYAccount;

    String lang;
    TextView txt2;

    LinearLayout actionbar;
    ImageView img, refresh, serhc;
    CircleImageView img2;
    String name, updated, desc, date, user_id;
    RelativeLayout rec_header;
    LinearLayout absent_layout;
    RelativeLayout lay_abs;
    String Security = "YOUR_SECURITY_KEY";
    TextView txtForUserName, txtForUserName_header, tv_Desc, tv_desc_value, tv_WrittenBy, tv_date_value, tv_dates, tv_Title, tv_writtenby_value;
    Button btn_delete;
    SharedPreferences sprefs;
    /**
     * These initial values are replaced in onCreate from the preferences, where currentAlpha_value
     * falls back to "225" rather than "1".
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    String language_header, Base_url;
    String select_status, select_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set and the title feature requested before setContentView, because
        // requestWindowFeature throws if it is called after the content has been set.
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_todays_info__recovery);

        session = new UserSessionManager(TodaysInfo_Recovery.this);
        // lang, Base_url and user_id come from this map; lang is dereferenced later without a null
        // check.
        HashMap<String, String> user = session.getUserDetails();

        lang = user.get("language");
        Base_url = user.get("Base_url");
        user_id = user.get("user_id");

        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar, null);
        actionbar = (LinearLayout) findViewById(R.id.actionbar);
        // The second call overrides the first, so the home icon ends up hidden and only the custom
        // action bar view is shown.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);

        int actionBarColor = getResources().getColor(R.color.action_bar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));

        img = (ImageView) findViewById(R.id.img);
        img2 = (CircleImageView) findViewById(R.id.img2);
        refresh = (ImageView) findViewById(R.id.refresh);
        serhc = (ImageView) findViewById(R.id.serhc);
        MYAccount = (TextView) findViewById(R.id.text1);
        txt2 = (TextView) findViewById(R.id.txt2);

        // Only the back image stays visible in the custom action bar; the account text, refresh
        // and search icons are hidden.
        img.setVisibility(View.VISIBLE);
        MYAccount.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        serhc.setVisibility(View.GONE);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These are the default app-wide preferences, so the keys read here must match the keys
        // written by whichever screen stores the appearance settings.
        sprefs = PreferenceManager.getDefaultSharedPreferences(TodaysInfo_Recovery.this);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // The value is later passed to Integer.parseInt, so any stored text that is not a number
        // throws NumberFormatException and onCreate fails.
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        // This has to run before the alpha block below, because absent_layout, btn_delete and
        // rec_header stay null until initviews binds them.
        initviews();

        Log.d("currentBackgroundColor", "" + currentBackgroundColor);
        Log.d("currentAlpha", "" + currentAlpha);
        Log.d("currentAlpha_value", "" + currentAlpha_value);

        //Setting the Alpha value
        Drawable background = absent_layout.getBackground();
        // Drawable alpha runs from 0 (transparent) to 255 (opaque); with the default "225", the
        // three backgrounds are drawn at 225/255, about 88% opacity.
        background.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable backgroundx = btn_delete.getBackground();
        backgroundx.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background_rec_header = rec_header.getBackground();
        background_rec_header.setAlpha(Integer.parseInt(currentAlpha_value));

        // An extra that was not supplied comes back as null, and TextView shows null text as
        // empty.
        name = getIntent().getStringExtra("name");
        desc = getIntent().getStringExtra("desc");
        updated = getIntent().getStringExtra("updated");
        date = getIntent().getStringExtra("date");
        language_header = getIntent().getStringExtra("language_header");

        // The user-name line shows the language_header extra.
        txtForUserName.setText(language_header);
        tv_desc_value.setText(desc);
        tv_writtenby_value.setText(updated);
        tv_date_value.setText(date);

        // Only "sw" replaces the layout labels with Swedish text. Every other language keeps the
        // text from the layout and gets the English title. lang comes from the session and must not
        // be null here.
        if (lang.equalsIgnoreCase("sw")) {
            txt2.setText("Friskanmälan");

            txtForUserName_header.setText("För användare :");
            tv_Title.setText("Friskanmälan");
            tv_Desc.setText("Beskrivning :");
            tv_WrittenBy.setText("Uppdaterad utav :");
            tv_dates.setText("Datum :");
            btn_delete.setText("Stänga");

        } else {
            txt2.setText("Recovery notice");
        }

        // This replaces the listener set earlier, because a View keeps only one click listener;
        // both versions just close the screen.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // On this screen btn_delete only closes the notice, which is why the Swedish branch labels
        // it "Stänga".
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * onResume runs after onCreate and again on every return to the screen, so the background is
     * reapplied from the current preferences each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setAlphaandTextColor();
    }

    /**
     * Reads select_status and select_path fresh from sprefs. When the status is "path", the
     * background is decoded from the file at select_path; otherwise select_path is taken as a
     * drawable resource id. An empty path leaves the background unchanged in both cases, so with
     * both keys at their "" defaults nothing happens.
     */
    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // decodeFile returns null when the file is missing or cannot be decoded; a
                // BitmapDrawable wrapping null draws nothing, so the layout background becomes
                // blank.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                lay_abs.setBackground(ob);
            }
        } else {
            Log.d("drawable_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // In this branch the stored text must be a decimal resource id; any other
                // non-empty text throws NumberFormatException.
                lay_abs.setBackgroundResource(Integer.parseInt(select_path));
            }
        }

    }

    /**
     * Binds the header, body and button views that onCreate uses. It also binds img and txt2
     * again, to the same ids onCreate already looked up.
     */
    private void initviews() {
        rec_header = (RelativeLayout) findViewById(R.id.rec_header);
        lay_abs = (RelativeLayout) findViewById(R.id.lay_abs);
        absent_layout = (LinearLayout) findViewById(R.id.absent_layout);
        txtForUserName = (TextView) findViewById(R.id.txtForUserName);
        txtForUserName_header = (TextView) findViewById(R.id.txtForUserName_header);
        tv_WrittenBy = (TextView) findViewById(R.id.tv_WrittenBy);
        tv_writtenby_value = (TextView) findViewById(R.id.tv_writtenby_value);

        tv_Desc = (TextView) findViewById(R.id.tv_Desc);
        tv_desc_value = (TextView) findViewById(R.id.tv_desc_value);

        tv_dates = (TextView) findViewById(R.id.tv_dates);
        tv_date_value = (TextView) findViewById(R.id.tv_date_value);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        txt2 = (TextView) findViewById(R.id.txt2);

        img = (ImageView) findViewById(R.id.img);
        btn_delete = (Button) findViewById(R.id.btn_delete);
    }
}
