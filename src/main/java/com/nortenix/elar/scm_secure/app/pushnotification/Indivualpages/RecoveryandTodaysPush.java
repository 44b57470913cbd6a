/*
 * Displays one pushed note, either a "todays_note" or a "recovery_notice", from the extras of the
 * launching intent. onCreate reads the style preferences and the session, then picks which of the
 * two panels to show. It labels them in Swedish or English, optionally from a translation array
 * kept in the session, and parses the note JSON into the value fields. The fields filled in
 * onCreate are shared with onResume, which reuses the same preferences and the "back" view to
 * redraw the page background each time the screen returns. initviews must run before any panel
 * view is touched.
 */
package com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages;

import android.content.Intent;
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

import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecoveryandTodaysPush extends AppCompatActivity {
    ViewGroup actionBarLayout;
    LinearLayout actionbar;
    TextView MYAccount, txt2;
    ImageView img, serhc, refresh;
    CircleImageView img2;
    /**
     * Static, so these values are shared by every instance of this screen and survive it; each
     * onCreate overwrites them from the session.
     */
    static String cld_n, Base_url;
    RelativeLayout back;
    /**
     * Starts empty, is set from the session for a Parent user, and is then overwritten by the note
     * JSON's required "user_id".
     */
    static String user_id = "";
    String entity_id, username;
    String title, user_v, bywhom, bywhom_username;
    String time, from_date, to_date, str_fromdate, str_todate, note_date, page_description, absent_description;
    RelativeLayout todays_header, recovery_header;
    LinearLayout todays_layout, todays_layout2, recovery_layout, recovery_layout2;
    TextView txtForUserName_head_rec, txtForUserName_rec, tv_Desc_rec, tv_desc_value_rec, tv_WrittenBy_rec, tv_writtenby_value_rec, tv_dates_Rec, tv_date_value_rec,tv_Title_rec;
    TextView txtForUserName_head_todays, txtForUserName_todays, tv_Desc_todays, tv_desc_value_todays, tv_WrittenBy_todays, tv_writtenby_value_todays, tv_dates_todays, tv_date_value_todays,tv_Title_todays;
    /**
     * Raw intent extras plus the "notify" value read from the note JSON; push_note holds the note
     * as a JSON object string.
     */
    String push_note, description, push_id, push_auth, push_type, notify;
    Button btn_close;
    String auth_token;
    static String user_typ,lang;
    UserSessionManager session;
    String cur_date = "",message;
    SharedPreferences sprefs;
    String app_lang_variables;
    /**
     * English and Swedish label pairs filled from the session's translation array; any key absent
     * from that array leaves its pair null.
     */
    String _LTN_TODAYS_NOTE_, _LTN_TODAYS_NOTE_sw, _LTN_USER_OF_RELEVANCE_, _LTN_USER_OF_RELEVANCE_sw;
    String _LTN_DESCRIPTION_, _LTN_DESCRIPTION_sw, _LTN_UPDATED_BY_, _LTN_UPDATED_BY_sw;
    String _LTN_DATE_, _LTN_DATE_sw, _LTN_CLOSE_, _LTN_CLOSE_sw, _LTN_DELETE_, _LTN_DELETE_sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recoveryand_todays_push);

        // The defaults apply when a key was never stored; currentAlpha_value must hold an integer
        // string because it is passed to Integer.parseInt below.
        sprefs = PreferenceManager.getDefaultSharedPreferences(RecoveryandTodaysPush.this);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");

        // getStringExtra returns null for a missing extra, and push_type is later dereferenced
        // with equalsIgnoreCase, so the launcher must always send "type".
        push_id = getIntent().getStringExtra("id");
        push_auth = getIntent().getStringExtra("auth");
        push_type = getIntent().getStringExtra("type");
        push_note = getIntent().getStringExtra("note_data");
        message = getIntent().getStringExtra("message");

        // Holds today as "yyyy-MM-dd", computed from the device clock and default time zone.
        cur_date = getCurrentDate();

        // Inflated without a parent so it can be handed to setCustomView below as the whole action
        // bar content.
        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar, null);

        actionbar = (LinearLayout) findViewById(R.id.actionbar);
        // Home is enabled and then disabled straight away, so the net effect is no home icon, only
        // the custom view.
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

        // Of the header controls, only the menu image stays visible; the account text, refresh and
        // search icons are hidden on this screen.
        img.setVisibility(View.VISIBLE);

        MYAccount.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        serhc.setVisibility(View.GONE);

        // Opens the drawer screen without calling finish, so this note screen is left on the back
        // stack.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RecoveryandTodaysPush.this, Drawer.class);
                startActivity(i);
            }
        });

        // Must come before the getBackground calls below, which dereference todays_layout2,
        // recovery_layout2, btn_close and both headers.
        initviews();


        Log.d("currentBackgroundColor", ""+currentBackgroundColor);

        Log.d("currentAlpha", ""+currentAlpha);
        Log.d("currentAlpha_value", ""+currentAlpha_value);

        // Drawable.setAlpha takes 0 to 255; with the default "225", each of these five backgrounds
        // is drawn at 225/255 opacity.
        Drawable background = todays_layout2.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background_recovery_layout2 = recovery_layout2.getBackground();
        background_recovery_layout2.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable cls = btn_close.getBackground();
        cls.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable rh = recovery_header.getBackground();
        rh.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable th = todays_header.getBackground();
        th.setAlpha(Integer.parseInt(currentAlpha_value));

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RecoveryandTodaysPush.this, Drawer.class);
                startActivity(i);
            }
        });

        // Only these two type values switch panels; any other value leaves both layouts and titles
        // as the layout file declares them.
        if (push_type.equalsIgnoreCase("todays_note")) {
            recovery_layout.setVisibility(View.GONE);
            todays_layout.setVisibility(View.VISIBLE);
            tv_Title_todays.setVisibility(View.VISIBLE);
            tv_Title_rec.setVisibility(View.GONE);
        }else if(push_type.equalsIgnoreCase("recovery_notice")) {
            todays_layout.setVisibility(View.GONE);
            recovery_layout.setVisibility(View.VISIBLE);
            tv_Title_rec.setVisibility(View.VISIBLE);
            tv_Title_todays.setVisibility(View.GONE);
        }

        // lang and user_typ are dereferenced with equalsIgnoreCase later, so the session must hold
        // "language" and "user_type".
        session = new UserSessionManager(RecoveryandTodaysPush.this);
        HashMap<String, String> user = session.getUserDetails();

        lang = user.get("language");
        Base_url = user.get("Base_url");
        user_typ = user.get("user_type");
        cld_n = user.get("cld_nm");

        // Sets Swedish fixed labels for both panels; English has no matching block here, so
        // English labels come from the layout unless the translation block below sets them.
        if (lang.equalsIgnoreCase("sw")) {

            if (push_type.equalsIgnoreCase("todays_note")) {
                txt2.setText("Dagens anmärkning");
            }else {
                txt2.setText("Friskanmälan");
            }
            txtForUserName_head_rec.setText("För användare :");
            txtForUserName_head_todays.setText("För användare :");
            tv_Desc_rec.setText("Beskrivning :");
            tv_Desc_todays.setText("Beskrivning :");
            tv_WrittenBy_rec.setText("Uppdaterad utav :");
            tv_WrittenBy_todays.setText("Uppdaterad utav :");
            tv_dates_Rec.setText("datum :");
            tv_dates_todays.setText("datum :");
            btn_close.setText("Stänga");
        }
        if (lang.equalsIgnoreCase("en")) {


            if (push_type.equalsIgnoreCase("todays_note")) {
                txt2.setText("Todays note");
            } else {
                txt2.setText("Recovery notice");
            }

        }


        // Expected as a JSON array whose elements each carry a "LanguageApp" object with
        // "app_variables", "english" and "swedish" keys.
        app_lang_variables = session.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);

        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") &&
                !app_lang_variables.equalsIgnoreCase("")) {

            try {
                JSONArray jsonArray = new JSONArray(app_lang_variables);

                // Keys match case-insensitively, and a later element with the same key overwrites
                // an earlier one. A JSONException from a malformed element ends the loop and
                // leaves the remaining labels null.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    JSONObject LanguageApp = object.getJSONObject("LanguageApp");
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_TODAYS_NOTE_")) {
                        _LTN_TODAYS_NOTE_ = LanguageApp.getString("english");
                        _LTN_TODAYS_NOTE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_USER_OF_RELEVANCE_")) {
                        _LTN_USER_OF_RELEVANCE_ = LanguageApp.getString("english");
                        _LTN_USER_OF_RELEVANCE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_DESCRIPTION_")) {
                        _LTN_DESCRIPTION_ = LanguageApp.getString("english");
                        _LTN_DESCRIPTION_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_UPDATED_BY_")) {
                        _LTN_UPDATED_BY_ = LanguageApp.getString("english");
                        _LTN_UPDATED_BY_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_DATE_")) {
                        _LTN_DATE_ = LanguageApp.getString("english");
                        _LTN_DATE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_CLOSE_")) {
                        _LTN_CLOSE_ = LanguageApp.getString("english");
                        _LTN_CLOSE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_DELETE_")) {
                        _LTN_DELETE_ = LanguageApp.getString("english");
                        _LTN_DELETE_sw = LanguageApp.getString("swedish");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Only the todays panel takes its labels from the translations; the recovery panel
            // keeps fixed text. A label whose key was not found is set from null, which TextView
            // shows as empty text.
            if (lang.equalsIgnoreCase("sw")) {
                txtForUserName_head_rec.setText("För användare :");
                txtForUserName_head_todays.setText(_LTN_USER_OF_RELEVANCE_sw);
                tv_Desc_rec.setText("Beskrivning :");
                tv_Desc_todays.setText(_LTN_DESCRIPTION_sw);
                tv_WrittenBy_rec.setText("Uppdaterad utav :");
                tv_WrittenBy_todays.setText(_LTN_UPDATED_BY_sw);
                tv_dates_Rec.setText("datum :");
                tv_dates_todays.setText(_LTN_DATE_sw);
                btn_close.setText(_LTN_CLOSE_sw);

            }
            if (lang.equalsIgnoreCase("en")) {
                txtForUserName_head_rec.setText("User of relevance :");
                txtForUserName_head_todays.setText(_LTN_USER_OF_RELEVANCE_);
                tv_Desc_rec.setText("Description :");
                tv_Desc_todays.setText(_LTN_DESCRIPTION_);
                tv_WrittenBy_rec.setText("Updated by :");
                tv_WrittenBy_todays.setText(_LTN_UPDATED_BY_);
                tv_dates_Rec.setText("Dates :");
                tv_dates_todays.setText(_LTN_DATE_);
                btn_close.setText(_LTN_CLOSE_);
            }

        }


        // The panel title follows push_type, while the body fields below branch on the note's own
        // "notify" value, so the two can disagree.
        if (lang.equalsIgnoreCase("sw")) {
            if (push_type.equalsIgnoreCase("recovery_notice")) {
                tv_Title_rec.setText("Friskanmälan");
            }else if (push_type.equalsIgnoreCase("todays_note")) {
                tv_Title_todays.setText("Dagens händelser");
            }
        }
        if (lang.equalsIgnoreCase("en")) {
            if (push_type.equalsIgnoreCase("recovery_notice")) {
                tv_Title_rec.setText("Recovery notice");
            }else if (push_type.equalsIgnoreCase("todays_note")) {
                tv_Title_todays.setText("Todays Note");
            }
        }

        // A Parent user's token is stored under "child" and their user_id comes from the session;
        // other users use "token".
        if (user_typ.equalsIgnoreCase("Parent")) {
            user_id = user.get("user_id");
            auth_token = user.get("child");
        } else {
            auth_token = user.get("token");
        }

        // Falls back to the auth extra from the push when the session has no token stored.
        if (auth_token == null || auth_token.equalsIgnoreCase("")) {
            auth_token = push_auth;
        }



        try {
            // "user_id" is read with getString, so a note without it throws at once and no later
            // field is read; every other key is optional and guarded by has().
            JSONObject jsonObject = new JSONObject(push_note);
            user_id = jsonObject.getString("user_id");
            if (jsonObject.has("entity_id")) {
                entity_id = jsonObject.getString("entity_id");
            }
            if (jsonObject.has("notify")) {
                notify = jsonObject.getString("notify");
            }

            if (jsonObject.has("page_title")) {
                title = jsonObject.getString("page_title");
            }
            if (jsonObject.has("user")) {
                user_v = jsonObject.getString("user");
            }
            if (jsonObject.has("bywhom")) {
                bywhom = jsonObject.getString("bywhom");
            }
            if (jsonObject.has("bywhom_username")) {
                bywhom_username = jsonObject.getString("bywhom_username");
                // The todays panel shows the writer only when "bywhom_username" is present; the
                // recovery panel uses "username" instead, set further down.
                tv_writtenby_value_todays.setText(bywhom+" ("+bywhom_username+")");
            }
            if (jsonObject.has("time")) {
                time = jsonObject.getString("time");
            }
            if (jsonObject.has("from_date")) {
                from_date = jsonObject.getString("from_date");
                // Drops the dashes, so a "yyyy-MM-dd" value becomes "yyyyMMdd" before it is shown
                // in the date range.
                str_fromdate = from_date.replace("-", "");
            }
            if (jsonObject.has("to_date")) {
                to_date = jsonObject.getString("to_date");
                str_todate = to_date.replace("-", "");
            }
            if (jsonObject.has("username")) {
                username = jsonObject.getString("username");
            }

            if (jsonObject.has("note_date")) {
                note_date = jsonObject.getString("note_date");
            }
            if (jsonObject.has("description")) {
                description = jsonObject.getString("description");
            }
            if (jsonObject.has("page_description")) {
                page_description = jsonObject.getString("page_description");
                // notify is null when the note has no "notify" key;
                // "recovery_notice".equalsIgnoreCase(null) is false, so such a note fills the
                // todays panel.
                if("recovery_notice".equalsIgnoreCase(notify)) {
                    tv_desc_value_rec.setText(page_description);
                }else {
                    tv_desc_value_todays.setText(page_description);
                }

            }

            if (jsonObject.has("absent_description")) {
                absent_description = jsonObject.getString("absent_description");
            }

            // The same user text goes to both panels, since only one of them is visible.
            txtForUserName_rec.setText(user_v);
            txtForUserName_todays.setText(user_v);
            // Java string concatenation turns a null part into the text "null", so a note missing
            // "bywhom" or "username" shows, for example, "null (null)".
            tv_writtenby_value_rec.setText(bywhom+" ("+username+")");
            // A recovery note shows a range such as "20200105 - 20200109" built from the stripped
            // dates; any other note shows note_date as received.
            if ("recovery_notice".equalsIgnoreCase(notify)) {
                tv_date_value_rec.setText(str_fromdate+" - "+str_todate);
            }else {
                tv_date_value_todays.setText(note_date);
            }

            // Runs after the page_description block, so this setText wins whenever both keys
            // exist; a missing absent_description or description is set as null, clearing the
            // text.
            if("recovery_notice".equalsIgnoreCase(notify)) {
                tv_desc_value_rec.setText(absent_description);
            }else {
                tv_desc_value_todays.setText(description);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves every panel view by id into fields, so findViewById runs once per screen rather
     * than on each update. "back" is used later by setAlphaandTextColor.
     */
    private void initviews() {
        back = (RelativeLayout) findViewById(R.id.back);
        todays_header = (RelativeLayout) findViewById(R.id.todays_header);
        recovery_header = (RelativeLayout) findViewById(R.id.recovery_header);

        recovery_layout = (LinearLayout) findViewById(R.id.recovery_layout);
        recovery_layout2 = (LinearLayout) findViewById(R.id.recovery_layout2);
        todays_layout = (LinearLayout) findViewById(R.id.todays_layout);
        todays_layout2 = (LinearLayout) findViewById(R.id.todays_layout2);

        txtForUserName_head_rec = (TextView) findViewById(R.id.txtForUserName_head_rec);
        txtForUserName_rec = (TextView) findViewById(R.id.txtForUserName_rec);
        tv_Desc_rec = (TextView) findViewById(R.id.tv_Desc_rec);
        tv_desc_value_rec = (TextView) findViewById(R.id.tv_desc_value_rec);
        tv_WrittenBy_rec = (TextView) findViewById(R.id.tv_WrittenBy_rec);
        tv_writtenby_value_rec = (TextView) findViewById(R.id.tv_writtenby_value_rec);
        tv_dates_Rec = (TextView) findViewById(R.id.tv_dates_Rec);
        tv_date_value_rec = (TextView) findViewById(R.id.tv_date_value_rec);
        tv_Title_rec = (TextView) findViewById(R.id.tv_Title_rec);

        txtForUserName_head_todays = (TextView) findViewById(R.id.txtForUserName_head_todays);
        txtForUserName_todays = (TextView) findViewById(R.id.txtForUserName_todays);
        tv_Desc_todays = (TextView) findViewById(R.id.tv_Desc_todays);
        tv_desc_value_todays = (TextView) findViewById(R.id.tv_desc_value_todays);
        tv_WrittenBy_todays = (TextView) findViewById(R.id.tv_WrittenBy_todays);
        tv_writtenby_value_todays = (TextView) findViewById(R.id.tv_writtenby_value_todays);
        tv_dates_todays = (TextView) findViewById(R.id.tv_dates_todays);
        tv_date_value_todays = (TextView) findViewById(R.id.tv_date_value_todays);
        tv_Title_todays = (TextView) findViewById(R.id.tv_Title_todays);

        btn_close = (Button) findViewById(R.id.btn_close);
    }

    /**
     * The initialisers run at construction, before onCreate, which replaces the last three with
     * stored preference values. currentAlpha is only logged.
     */
    String select_status, select_path,currentAlpha = "0",currentBackgroundColor = "9f000000",currentAlpha_value = "1";

    /**
     * onResume always follows onCreate, so sprefs and back are set here. Reapplying on each resume
     * shows a background chosen elsewhere once the user comes back to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }



    /**
     * select_status "path" means select_path is a file path decoded into a bitmap. Any other
     * status treats select_path as a drawable resource id stored as text, parsed with
     * Integer.parseInt. An empty select_path leaves the current background as it is.
     */
    private void setAlphaandTextColor() {

        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path","" +select_path);
            // The getString default is "", so an unset path takes this empty branch and nothing
            // changes.
            if(select_path == null || select_path.equalsIgnoreCase("")) {

            }else{
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                back.setBackground(ob);
            }

        } else {
            Log.d("drawable_path","" +select_path);
            if(select_path == null || select_path.equalsIgnoreCase("")) {

            }else{
                // Throws NumberFormatException if the stored value is not an integer string.
                back.setBackgroundResource(Integer.parseInt(select_path));
            }
        }


    }
    /**
     * Formats with Locale.US so the digits are always ASCII, and uses the default time zone. The
     * same instant is printed twice to standard output before the Calendar time is returned.
     */
    public String getCurrentDate(){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        System.out.println(dateFormat.format(date));
        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        return  dateFormat.format(cal.getTime());
    }

}
