/*
 * Shows a note delivered by a push notification and lets the user change the note's approval
 * status. onCreate reads the note JSON and type from the launching intent, reads language, base
 * URL and user type from the session, and sets labels: fixed text first, then values from the
 * session's server language table when present. It fills whichever of the absence or retriever
 * layout the type selects, builds a Retrofit client and wires a three-entry status spinner. A
 * changed selection stores a new request in the call field and callfunction sends it; sel_pos
 * records the last position the server accepted, and showStatusError moves the spinner back to it.
 * onResume reapplies the background image chosen in preferences.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.Interface.InterfaceService;
import com.Util.Model.ChangeStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Both note kinds share one layout, and the type only toggles which half is visible, so views for
 * the hidden half are still looked up and filled.
 */
public class NotesActivity extends AppCompatActivity {
    /**
     * These statics are shared by every instance and are overwritten on each onCreate from the
     * session; user_id is then replaced again by the note's own user_id.
     */
    static String lang;
    static String Base_url;
    static String user_id = "";
    static String user_typ;
    static String cld_n;
    Spinner status_spinner;
    /**
     * Sent unchanged as the security key of every status-change request built in the spinner
     * listener.
     */
    String sec_key = "YOUR_SECURITY_KEY";
    /**
     * Rebuilt on every onCreate from the session's base URL, so a later instance replaces the
     * client used by an earlier one.
     */
    private static Retrofit retrofit = null;
    InterfaceService apiInterface;
    String notify, title, user_v, bywhom, time, from_date, to_date, entity_id;
    TextView tv_Title_ret, tv_Title, tv_desc_value, tv_desc_value_ret, tv_Desc_ret, tv_dates_Ret, tv_writtenby_value_ret, tv_WrittenBy_ret, tv_WrittenBy, tv_writtenby_value, tv_Desc, tv_dates, txt2, MYAccount;
    TextView txtForUserName_ret, txtForUserName, txtForUserName_head_ret, tv_date_value_ret, tv_date_value, txtForUserName_header;
    ImageView imgForUserImage_ret, imgForUserImage;
    CircleImageView img2;
    ImageView img, refresh, serhc;
    ListView listview_date;
    LinearLayout retriver_layout, absent_layout, retriver_layout2, absent_layout2, viewlayout_abs_ret, viewlayout_abs;
    RelativeLayout absent_header, ret_header;
    Button btn_close;
    LinearLayout actionbar;
    ViewGroup actionBarLayout;
    SharedPreferences sprefs;
    String select_status;
    String select_path;

    /**
     * These start-up values are replaced in onCreate by the stored preferences; only
     * currentAlpha_value is used afterwards, as the alpha for several backgrounds.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";

    RelativeLayout lay_abs, back;

    /**
     * Collects startDate and then one Date per 86,400,000 ms step while the current value is still
     * before endDate. For a start at midnight of day 1 and an end at midnight of day 3, the list
     * holds day 1, day 2 and day 3. Because the loop tests before stepping, an end at noon of day
     * 2 still yields day 3 at midnight. If startDate is not before endDate, only a copy of
     * startDate is returned. Each element is a new Date, so callers can change entries without
     * touching the inputs.
     */
    public static LinkedList searchBetweenDates(Date startDate, Date endDate) {
        Date begin = new Date(startDate.getTime());
        LinkedList list = new LinkedList();
        list.add(new Date(begin.getTime()));
        while (begin.compareTo(endDate) < 0) {
            // advance by one day in milliseconds
            long bTime = begin.getTime() + (1000 * 60 * 60 * 24);
            begin = new Date(bTime);
            list.add(new Date(begin.getTime()));
        }
        return list;
    }

    /**
     * Identifies the note group on the server; it comes from the note JSON and goes into every
     * status-change request.
     */
    String notegroup_id;
    /**
     * Holds the request that callfunction enqueues, so it must be assigned before each
     * callfunction call.
     */
    Call<ChangeStatus> call;
    String cur_date = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notes);

        sprefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The extras come from the notification that opened this screen; note_data must hold the
        // note as a JSON object string, and type selects the absence or retriever view.
        push_id = getIntent().getStringExtra("id");
        push_auth = getIntent().getStringExtra("auth");
        push_type = getIntent().getStringExtra("type");
        push_note = getIntent().getStringExtra("note_data");
        message = getIntent().getStringExtra("message");

        Log.d("push_note", "" + push_note);

        // Today's date as yyyy-MM-dd, in the device's default time zone.
        cur_date = getCurrentDate();

        LayoutInflater mInflater = getLayoutInflater();
        actionBarLayout = (ViewGroup) mInflater.inflate(
                R.layout.actionbar, null);

        actionbar = (LinearLayout) findViewById(R.id.actionbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(false);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Showing a custom view with the title hidden lets the inflated action bar layout replace
        // the default title bar.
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


        // Only the back image stays visible in the header; it closes this screen and returns to
        // whatever was below it in the task.
        img.setVisibility(View.VISIBLE);
        MYAccount.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        serhc.setVisibility(View.GONE);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initviews();

        // Preferences hold the alpha as a string, and it is parsed later with Integer.parseInt, so
        // it must be a decimal integer. Drawable.setAlpha expects 0 to 255, and the default here
        // is 225.
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");

        currentAlpha = sprefs.getString("currentAlpha", "0");

        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        // Close opens the Drawer screen on top of this one instead of finishing it.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NotesActivity.this, Drawer.class);
                startActivity(i);
            }
        });

        // Only the exact type absent_note (ignoring case) shows the absence layout; every other
        // type shows the retriever layout.
        if (push_type.equalsIgnoreCase("absent_note")) {
            absent_layout.setVisibility(View.VISIBLE);
            retriver_layout.setVisibility(View.GONE);
            tv_Title_ret.setVisibility(View.GONE);
            tv_Title.setVisibility(View.VISIBLE);

        } else {
            absent_layout.setVisibility(View.GONE);
            retriver_layout.setVisibility(View.VISIBLE);
            tv_Title_ret.setVisibility(View.VISIBLE);
            tv_Title.setVisibility(View.GONE);
        }
        session = new UserSessionManager(NotesActivity.this);
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        Base_url = user.get("Base_url");
        user_typ = user.get("user_type");
        cld_n = user.get("cld_nm");

        // These fixed Swedish labels act as the default. They are replaced below when the session
        // has a language table.
        if (lang.equalsIgnoreCase("sw")) {
            if (push_type.equalsIgnoreCase("absent_note")) {
                txt2.setText("Frånvaroanmälan");
            } else {
                txt2.setText("Annan hämtare");
            }

            txtForUserName_head_ret.setText("För användare :");
            txtForUserName_header.setText("För användare :");
            tv_Desc.setText("Beskrivning :");

            tv_Desc_ret.setText("Beskrivning :");
            tv_WrittenBy.setText("Uppdaterad utav :");
            tv_WrittenBy_ret.setText("Uppdaterad utav :");
            tv_dates.setText("Datum :");
            tv_dates_Ret.setText("Datum :");
            btn_close.setText("Stänga");

        }


        if (lang.equalsIgnoreCase("en")) {
            if (push_type.equalsIgnoreCase("absent_note")) {
                txt2.setText("Absence note");
            } else {
                txt2.setText("Retrival Note");
            }
        }

        // The table is a JSON array whose elements each hold a LanguageApp object with an
        // app_variables key and english and swedish texts. Each known key fills one pair of
        // fields, and keys that never appear leave their fields null.
        app_lang_variables = session.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);

        // The literal string "null" is treated like an absent table, so the fixed labels set above
        // stay in place.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {
            try {
                JSONArray jsonArray = new JSONArray(app_lang_variables);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jo = jsonArray.getJSONObject(i);
                    JSONObject LanguageApp = jo.getJSONObject("LanguageApp");


                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_NOTE_ABSECE_NOTE_")) {
                        _LTN_NOTE_ABSECE_NOTE_ = LanguageApp.getString("english");
                        _LTN_NOTE_ABSECE_NOTE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_USER_OF_RELEVANCE_")) {
                        _LTN_USER_OF_RELEVANCE_ = LanguageApp.getString("english");
                        _LTN_USER_OF_RELEVANCE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_DESCRIPTION_")) {
                        _LTN_DESCRIPTION_ = LanguageApp.getString("english");
                        _LTN_DESCRIPTION_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_STATUS_")) {
                        _LTN_STATUS_ = LanguageApp.getString("english");
                        _LTN_STATUS_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_UPDATED_BY_")) {
                        _LTN_UPDATED_BY_ = LanguageApp.getString("english");
                        _LTN_UPDATED_BY_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_DATES_")) {
                        _LTN_DATES_ = LanguageApp.getString("english");
                        _LTN_DATES_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_CLOSE_")) {
                        _LTN_CLOSE_ = LanguageApp.getString("english");
                        _LTN_CLOSE_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_DELETE_")) {
                        _LTN_DELETE_ = LanguageApp.getString("english");
                        _LTN_DELETE_sw = LanguageApp.getString("swedish");
                    }


                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_NOTE_RETRIVER_NOTE_")) {
                        _LRN_NOTE_RETRIVER_NOTE_ = LanguageApp.getString("english");
                        _LRN_NOTE_RETRIVER_NOTE_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_FOR_")) {
                        _LRN_FOR_ = LanguageApp.getString("english");
                        _LRN_FOR_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_RETRIVER_NAME_")) {
                        _LRN_RETRIVER_NAME_ = LanguageApp.getString("english");
                        _LRN_RETRIVER_NAME_sw = LanguageApp.getString("swedish");
                    }


                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_CONTACT_DETAILS_")) {
                        _LRN_CONTACT_DETAILS_ = LanguageApp.getString("english");
                        _LRN_CONTACT_DETAILS_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_DESCRIPTION_")) {
                        _LRN_DESCRIPTION_ = LanguageApp.getString("english");
                        _LRN_DESCRIPTION_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_STATUS_")) {
                        _LRN_STATUS_ = LanguageApp.getString("english");
                        _LRN_STATUS_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_UPDATED_BY_")) {
                        _LRN_UPDATED_BY_ = LanguageApp.getString("english");
                        _LRN_UPDATED_BY_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_DATES_")) {
                        _LRN_DATES_ = LanguageApp.getString("english");
                        _LRN_DATES_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_CLOSE_")) {
                        _LRN_CLOSE_ = LanguageApp.getString("english");
                        _LRN_CLOSE_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_DELETE_")) {
                        _LRN_DELETE_ = LanguageApp.getString("english");
                        _LRN_DELETE_sw = LanguageApp.getString("swedish");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only languages sw and en are relabelled from the table. Other language codes keep
            // the layout's own text.
            if (lang.equalsIgnoreCase("sw")) {
                txtForUserName_head_ret.setText(_LRN_FOR_sw);
                txtForUserName_header.setText(_LTN_USER_OF_RELEVANCE_sw);
                tv_Desc.setText(_LTN_DESCRIPTION_sw);
                tv_Desc_ret.setText(_LRN_DESCRIPTION_sw);
                tv_WrittenBy.setText(_LTN_UPDATED_BY_sw);
                tv_WrittenBy_ret.setText(_LRN_UPDATED_BY_sw);
                tv_dates.setText(_LTN_DATES_sw);
                tv_dates_Ret.setText(_LRN_DATES_sw);
                btn_close.setText(_LTN_CLOSE_sw);

            }

            if (lang.equalsIgnoreCase("en")) {
                txtForUserName_head_ret.setText(_LRN_FOR_);
                txtForUserName_header.setText(_LTN_USER_OF_RELEVANCE_);
                tv_Desc.setText(_LTN_DESCRIPTION_);
                tv_Desc_ret.setText(_LRN_DESCRIPTION_);
                tv_WrittenBy.setText(_LTN_UPDATED_BY_);
                tv_WrittenBy_ret.setText(_LRN_UPDATED_BY_);
                tv_dates.setText(_LTN_DATES_);
                tv_dates_Ret.setText(_LRN_DATES_);
                btn_close.setText(_LTN_CLOSE_);

            }
        }

        if (lang.equalsIgnoreCase("sw")) {
            if (push_type.equalsIgnoreCase("absent_note")) {
                tv_Title.setText("Frånvaroanmälan");
            } else {
                tv_Title_ret.setText("Annan hämtare");
            }

        }

        if (lang.equalsIgnoreCase("en")) {
            if (push_type.equalsIgnoreCase("absent_note")) {
                tv_Title.setText("Absence note");
            } else {
                tv_Title_ret.setText("Retriever note");
            }

        }


        // Parents take their token from the session's child entry and also take the session
        // user_id. Other user types use the token entry. An empty result falls back to the auth
        // extra from the notification.
        if (user_typ.equalsIgnoreCase("Parent")) {
            user_id = user.get("user_id");
            auth_token = user.get("child");
        } else {
            auth_token = user.get("token");
        }

        if (auth_token == null || auth_token.equalsIgnoreCase("")) {
            auth_token = push_auth;
        }
        try {
            Log.d("push_note", "" + push_note);
            JSONObject jsonObject = new JSONObject(push_note);

            // Any missing key throws and skips the rest of this block, leaving later fields null
            // and sel_pos at its last value, so the spinner still gets a valid position.
            user_id = jsonObject.getString("user_id");
            entity_id = jsonObject.getString("entity_id");
            notify = jsonObject.getString("notify");
            title = jsonObject.getString("title");
            user_v = jsonObject.getString("user");
            bywhom = jsonObject.getString("bywhom");
            time = jsonObject.getString("time");
            from_date = jsonObject.getString("from_date");
            to_date = jsonObject.getString("to_date");
            username = jsonObject.getString("username");
            notegroup_id = jsonObject.getString("notegroup_id");

            // Only absence notes carry a server status. vstatus must be "0", "1" or "2", because
            // it is parsed and used directly as the spinner position. Retriever notes always start
            // at position 0.
            if (push_type.equalsIgnoreCase("absent_note")) {
                sel_pos = jsonObject.getString("vstatus");
            } else {
                sel_pos = "0";
            }
            txtForUserName.setText(user_v);
            txtForUserName_ret.setText(user_v);
            // Shown as the author followed by the username in parentheses.
            tv_writtenby_value.setText(bywhom + " (" + username + ")");
            tv_writtenby_value_ret.setText(bywhom + " (" + username + ")");

            // Dates are shown with their dashes removed, so a yyyy-MM-dd value appears as
            // yyyyMMdd, joined by " - ".
            String str_fromdate = from_date.replace("-", "");
            String str_todate = to_date.replace("-", "");

            tv_date_value.setText(str_fromdate + " - " + str_todate);
            tv_date_value_ret.setText(str_fromdate + " - " + str_todate);

            tv_desc_value.setText(title);
            tv_desc_value_ret.setText(title);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same stored alpha is applied to both layouts' panels, both headers and the close
        // button, so the two note kinds look alike.
        Drawable background = absent_layout2.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));


        Drawable background_retriver_layout2 = retriver_layout2.getBackground();
        background_retriver_layout2.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable cls = btn_close.getBackground();
        cls.setAlpha(Integer.parseInt(currentAlpha_value));


        Drawable background_absent_header = absent_header.getBackground();
        background_absent_header.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background_ret_header = ret_header.getBackground();
        background_ret_header.setAlpha(Integer.parseInt(currentAlpha_value));

        // Level NONE keeps the interceptor in the chain but logs nothing.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        // The scalars converter is registered first, so plain string types use it. JSON bodies
        // such as ChangeStatus fall through to Gson, which reads and writes dates as yyyy-MM-dd.
        Gson gsons = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create();
        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gsons))
                .client(client)
                .baseUrl(Base_url)
                .build();

        apiInterface = retrofit.create(InterfaceService.class);

        // The index of each entry is the status code sent to the server: 0 for not approved or
        // processed, 1 for approved, 2 for not approved. Both language arrays must keep this
        // order.
        String[] list_sp = {" Not approved or processed", "Approved", "Not Approved"};
        String[] list_sp_sw = {"Ej godkänd eller bearbetad", "Godkänd", "Ej godkänd"};
        ArrayAdapter<String> stringArrayAdapter;
        if (lang.equalsIgnoreCase("sw")) {
            stringArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_white, list_sp_sw);
        } else {
            stringArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_white, list_sp);
        }

        status_spinner.setAdapter(stringArrayAdapter);
        // The selection is set before the listener is attached. When the spinner later reports
        // this position, changed is false, so only the background colour is applied.
        status_spinner.setSelection(Integer.parseInt(sel_pos));

        status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ChangeStatus changeStatus = new ChangeStatus();
                changeStatus.setSecurityKey(sec_key);
                changeStatus.setNotegroupid(notegroup_id);
                // The new status is sent as the decimal position. For example, picking Approved
                // sends "1".
                changeStatus.setCur_vstatus(String.valueOf(i));
                // Comparing with sel_pos instead of the previous selection means that returning to
                // the last accepted position sends nothing. This also stops showStatusError's
                // reset from causing a request.
                boolean changed = i != Integer.parseInt(sel_pos);

                // All three positions send the same request and differ only in the spinner's
                // background colour. The saved position only sets the colour.
                if (i == 0) {
                    status_spinner.setBackgroundResource(R.color.lightgrey);
                    // A Retrofit Call can run only once, so each changed selection creates a fresh
                    // call in the field, and callfunction enqueues whatever is stored there.
                    if (changed) {
                        call = apiInterface.changestatus_absent(changeStatus);
                        callfunction();
                    }

                } else if (i == 1) {
                    status_spinner.setBackgroundResource(R.color.greenEnd);
                    if (changed) {
                        call = apiInterface.changestatus_absent(changeStatus);
                        callfunction();
                    }

                } else if (i == 2) {
                    status_spinner.setBackgroundResource(R.color.cancel_color);
                    if (changed) {
                        call = apiInterface.changestatus_absent(changeStatus);
                        callfunction();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Re-reads the background choice on every resume, so a change made in another screen shows
     * when the user returns. With the status "path", select_path is a file path decoded into a
     * bitmap. Otherwise select_path must be a decimal resource id, because it goes through
     * Integer.parseInt. An empty path leaves the current background unchanged.
     */
    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        if (select_status.equalsIgnoreCase("path")) {

            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                /*Make a Bitmap File out of the String returned*/
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);

                //Make it a drawable
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);

                back.setBackground(ob);
            }
        } else {

            Log.d("drawable_path", "" + select_path);

            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                back.setBackgroundResource(Integer.parseInt(select_path));

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }

    String app_lang_variables;
    String auth_token;
    String username;
    /**
     * sel_pos is the spinner position last confirmed by the server or loaded from the note. The
     * listener compares against it, and showStatusError restores it.
     */
    String NotegrpId_status = "", sel_pos = "0";

    /**
     * Shows a non-cancelable progress dialog and enqueues the request held in call. Both callbacks
     * dismiss the dialog first, so it cannot remain after a response or a failure.
     */
    private void callfunction() {
        final MyCustomProgressDialog dialog_s = new MyCustomProgressDialog(NotesActivity.this);
        dialog_s.setIndeterminate(true);
        dialog_s.setCancelable(false);
        dialog_s.show();

        call.enqueue(new retrofit2.Callback<ChangeStatus>() {
            @Override
            public void onResponse(Call<ChangeStatus> call, Response<ChangeStatus> response) {
                dialog_s.dismiss();
                // Success requires a body whose status is "true", ignoring case; only then does
                // the current spinner position become the new sel_pos. A missing body, any other
                // status or a network failure all lead to showStatusError.
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("true")) {
                    if (response.body().getStatus().equalsIgnoreCase("true")) {
                        sel_pos = String.valueOf(status_spinner.getSelectedItemPosition());
                    }

                } else {
                    showStatusError();
                }
            }

            @Override
            public void onFailure(Call<ChangeStatus> call, Throwable t) {
                dialog_s.dismiss();
                showStatusError();
            }
        });
    }

    /**
     * Moving the spinner back to sel_pos fires the listener with that same position, so changed is
     * false and no further request is made.
     */
    private void showStatusError() {
        status_spinner.setSelection(Integer.parseInt(sel_pos));
        Toast.makeText(NotesActivity.this, "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
    }

    UserSessionManager session;
    String message;

    /**
     * The _LTN_ fields label the absence note and the _LRN_ fields label the retriever note. Each
     * has an English field and a field ending in sw. They are filled only from the session's
     * language table.
     */
    String _LTN_NOTE_ABSECE_NOTE_;
    String _LTN_USER_OF_RELEVANCE_;
    String _LTN_DESCRIPTION_;
    String _LTN_STATUS_;
    String _LTN_UPDATED_BY_;
    String _LTN_DATES_;
    String _LTN_CLOSE_;
    String _LTN_DELETE_;

    String _LTN_NOTE_ABSECE_NOTE_sw;
    String _LTN_USER_OF_RELEVANCE_sw;
    String _LTN_DESCRIPTION_sw;
    String _LTN_STATUS_sw;
    String _LTN_UPDATED_BY_sw;
    String _LTN_DATES_sw;
    String _LTN_CLOSE_sw;
    String _LTN_DELETE_sw;

    String _LRN_NOTE_RETRIVER_NOTE_;
    String _LRN_FOR_;
    String _LRN_RETRIVER_NAME_;
    String _LRN_CONTACT_DETAILS_;
    String _LRN_DESCRIPTION_;
    String _LRN_STATUS_;
    String _LRN_UPDATED_BY_;
    String _LRN_DATES_;
    String _LRN_CLOSE_;
    String _LRN_DELETE_;

    String _LRN_NOTE_RETRIVER_NOTE_sw;
    String _LRN_FOR_sw;
    String _LRN_RETRIVER_NAME_sw;
    String _LRN_CONTACT_DETAILS_sw;
    String _LRN_DESCRIPTION_sw;
    String _LRN_STATUS_sw;
    String _LRN_UPDATED_BY_sw;
    String _LRN_DATES_sw;
    String _LRN_CLOSE_sw;
    String _LRN_DELETE_sw;
    /**
     * Copied from the launching intent's extras in onCreate.
     */
    String push_id;
    String push_auth;
    String push_type;
    String push_note;

    /**
     * Parses both strings as yyyy-MM-dd and returns every day from the first to the second, both
     * included. Day 1 to day 3 gives three dates, and the same day twice gives one. If the first
     * date is after the second, the list is empty. A string that fails to parse is only logged,
     * and its date stays null when it reaches the calendar.
     */
    private static List<Date> getDates(String dateString1, String dateString2) {
        ArrayList<Date> dates = new ArrayList<Date>();
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = df1.parse(dateString1);
            date2 = df1.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        while (!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * Formats the current time as yyyy-MM-dd and prints it twice to standard output, once from a
     * new Date and once from Calendar. Only the Calendar value is returned.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        System.out.println(dateFormat.format(date));

        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        return dateFormat.format(cal.getTime());
    }

    /**
     * Must run after setContentView and before any code that touches these views. onCreate calls
     * it before the listeners and texts that use them.
     */
    private void initviews() {
        status_spinner = (Spinner) findViewById(R.id.status_spinner);
        back = (RelativeLayout) findViewById(R.id.back);
        absent_header = (RelativeLayout) findViewById(R.id.absent_header);
        ret_header = (RelativeLayout) findViewById(R.id.ret_header);
        absent_layout = (LinearLayout) findViewById(R.id.absent_layout);
        absent_layout2 = (LinearLayout) findViewById(R.id.absent_layout2);
        retriver_layout = (LinearLayout) findViewById(R.id.retriver_layout);
        retriver_layout2 = (LinearLayout) findViewById(R.id.retriver_layout2);
        viewlayout_abs = (LinearLayout) findViewById(R.id.viewlayout_abs);
        viewlayout_abs_ret = (LinearLayout) findViewById(R.id.viewlayout_abs_ret);
        imgForUserImage = (ImageView) findViewById(R.id.imgForUserImage);
        imgForUserImage_ret = (ImageView) findViewById(R.id.imgForUserImage_ret);
        txtForUserName = (TextView) findViewById(R.id.txtForUserName);
        txtForUserName_ret = (TextView) findViewById(R.id.txtForUserName_ret);
        tv_writtenby_value = (TextView) findViewById(R.id.tv_writtenby_value);
        tv_Desc = (TextView) findViewById(R.id.tv_Desc);
        tv_WrittenBy = (TextView) findViewById(R.id.tv_WrittenBy);
        tv_dates = (TextView) findViewById(R.id.tv_dates);
        tv_Desc_ret = (TextView) findViewById(R.id.tv_Desc_ret);
        tv_desc_value = (TextView) findViewById(R.id.tv_desc_value);
        tv_desc_value_ret = (TextView) findViewById(R.id.tv_desc_value_ret);
        tv_date_value = (TextView) findViewById(R.id.tv_date_value);
        tv_WrittenBy_ret = (TextView) findViewById(R.id.tv_WrittenBy_ret);
        tv_writtenby_value_ret = (TextView) findViewById(R.id.tv_writtenby_value_ret);
        tv_dates_Ret = (TextView) findViewById(R.id.tv_dates_Ret);
        tv_Title_ret = (TextView) findViewById(R.id.tv_Title_ret);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        tv_date_value_ret = (TextView) findViewById(R.id.tv_date_value_ret);
        txtForUserName_head_ret = (TextView) findViewById(R.id.txtForUserName_head_ret);
        txtForUserName_header = (TextView) findViewById(R.id.txtForUserName_header);
        listview_date = (ListView) findViewById(R.id.listview_date);
        btn_close = (Button) findViewById(R.id.btn_close);

    }

}
