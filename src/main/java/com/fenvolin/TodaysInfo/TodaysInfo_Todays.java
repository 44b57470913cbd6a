/*
 * Shows one note whose name, description, author and date arrive as Intent extras, labels it in
 * Swedish or English, and lets non-parent users delete it on the server. onCreate reads the
 * session and default SharedPreferences, binds views through initviews, applies a stored alpha to
 * four backgrounds, fills the texts and wires the buttons. onResume then re-applies the chosen
 * background image. DeleteTodaysNote posts the note's date through Retrofit and, once any HTTP
 * response comes back, opens Drawer and finishes. onDestroy clears three saved values in the
 * session.
 */
package com.fenvolin.TodaysInfo;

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
import android.widget.Toast;

import com.Util.Model.Client.Client;
import com.Util.Model.Model.CareTake.Deletetodays;
import com.Util.Model.Service.TermListService;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodaysInfo_Todays extends AppCompatActivity {

    ImageView img,refresh,serhc;
    LinearLayout actionbar, absent_layout;
    CircleImageView img2;
    ViewGroup actionBarLayout;
    RelativeLayout today_header,lay_abs;
    Button btn_delete,btn_close;
    /**
     * The fixed labels (tv_Title, tv_Desc, tv_WrittenBy, tv_dates, txtForUserName_header) are
     * localized in onCreate, while txtForUserName and the *_value fields show the Intent extras
     * unchanged.
     */
    TextView txt2,tv_WrittenBy,tv_Desc,tv_writtenby_value,tv_desc_value,tv_dates,tv_date_value,tv_Title,MYAccount,txtForUserName,txtForUserName_header;

    UserSessionManager session;
    /**
     * Filled from the session map in onCreate: lang picks the label language, Base_url the server,
     * user_id names both the caller and the note owner in the delete request, and user_typ decides
     * whether the delete button shows.
     */
    String lang,user_id,Base_url,user_typ;
    /**
     * Copies of the Intent extras; date is also sent as note_date when deleting, so the delete
     * request names the note by exactly the string shown on screen.
     */
    String name,desc,updated,date;

    /**
     * Sent unchanged as the security key of every delete request.
     */
    String Security = "YOUR_SECURITY_KEY";
    /**
     * Each label has an English field and a _sw Swedish field, filled only from the server's
     * language array; a key absent from that array leaves both of its fields null.
     */
    String app_lang_variables,_LTN_TODAYS_NOTE_,_LTN_USER_OF_RELEVANCE_,_LTN_DESCRIPTION_,_LTN_UPDATED_BY_,
            _LTN_DATE_,_LTN_CLOSE_,_LTN_DELETE_,_LTN_TODAYS_NOTE_sw,_LTN_USER_OF_RELEVANCE_sw,
            _LTN_DESCRIPTION_sw,_LTN_UPDATED_BY_sw,_LTN_DATE_sw,_LTN_CLOSE_sw,_LTN_DELETE_sw;

    /**
     * Loaded from preferences in onCreate but only written to the log; the alpha actually applied
     * comes from currentAlpha_value.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    /**
     * The default "1" is replaced in onCreate, where a missing preference gives "225" instead; the
     * text is parsed as an int and passed to Drawable.setAlpha, whose range is 0 to 255.
     */
    String currentAlpha_value = "1";
    SharedPreferences sprefs;
    /**
     * select_status chooses how select_path is read: "path" means a file path to decode, anything
     * else a drawable resource id written as decimal text.
     */
    String select_status,select_path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_todays_info__todays);

        session = new UserSessionManager(TodaysInfo_Todays.this);
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        Base_url = user.get("Base_url");
        user_id = user.get("user_id");
        user_typ = user.get("user_type");


        sprefs = PreferenceManager.getDefaultSharedPreferences(TodaysInfo_Todays.this);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // Stored text that is not a plain integer makes Integer.parseInt throw further down in
        // onCreate, so this preference must hold digits only.
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");


        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");


        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar, null);
        actionbar = (LinearLayout)findViewById(R.id.actionbar);

        // The second call overrides the first, so the home icon stays hidden and the inflated
        // actionbar layout replaces the title entirely.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);

        int actionBarColor = getResources().getColor(R.color.action_bar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));


        img = (ImageView)findViewById(R.id.img);
        img2 = (CircleImageView)findViewById(R.id.img2);
        refresh = (ImageView)findViewById(R.id.refresh);
        serhc = (ImageView) findViewById(R.id.serhc);
        MYAccount = (TextView) findViewById(R.id.text1);
        txt2 = (TextView) findViewById(R.id.txt2);

        // Only the back arrow stays visible in the action bar; the account text, refresh and
        // search icons are hidden on this screen.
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



        // Must run before the alpha and text steps below, since absent_layout, today_header, the
        // buttons and the label views stay null until initviews assigns them.
        initviews();

        Log.d("currentBackgroundColor",""+currentBackgroundColor);
        Log.d("currentAlpha",""+currentAlpha);
        Log.d("currentAlpha_value",""+currentAlpha_value);


        // Each of these four views needs a background in the layout, or getBackground returns null
        // and setAlpha fails; with the default 225 every background is drawn at 225/255, about 88
        // percent opacity.
        Drawable background = absent_layout.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background2 = today_header.getBackground();
        background2.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background_btn_close = btn_close.getBackground();
        background_btn_close.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background_btn_delete = btn_delete.getBackground();
        background_btn_delete.setAlpha(Integer.parseInt(currentAlpha_value));

        // A missing extra comes back as null, and its value view is then given null text.
        name =getIntent().getStringExtra("name");
        desc =getIntent().getStringExtra("desc");
        updated =getIntent().getStringExtra("updated");
        date =getIntent().getStringExtra("date");


        txtForUserName.setText(name);
        tv_desc_value.setText(desc);
        tv_writtenby_value.setText(updated);
        tv_date_value.setText(date);


        // Hardcoded Swedish labels apply when the language is "sw" in any letter case. Other
        // languages get the English title and keep the layout's own texts unless the server labels
        // below replace them.
        if(lang.equalsIgnoreCase("sw")){
            txt2.setText("Dagens händelser");
            txtForUserName_header.setText("För användare :");
            tv_Title.setText("Dagens händelser");
            tv_Desc.setText("Beskrivning :");
            tv_WrittenBy.setText("Uppdaterad utav :");
            tv_dates.setText("Datum :");
            btn_delete.setText("Ta bort");
            btn_close.setText("Stänga");

        } else {
            txt2.setText("Today's note");
        }


        // The server label array is read only when app_lang_variables is non-null and not the text
        // "null" or empty; its labels then replace the hardcoded ones for either language.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {


                try {
                    // Expected shape: an array of objects, each with a LanguageApp object holding
                    // app_variables, english and swedish strings; a later entry with the same
                    // app_variables overwrites an earlier one.
                    JSONArray jsonArray=new JSONArray(app_lang_variables);

                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        JSONObject LanguageApp=jsonObject.getJSONObject("LanguageApp");

                        if(LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_TODAYS_NOTE_")){
                            _LTN_TODAYS_NOTE_ = LanguageApp.getString("english");
                            _LTN_TODAYS_NOTE_sw = LanguageApp.getString("swedish");
                        }
                        if(LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_USER_OF_RELEVANCE_")){
                            _LTN_USER_OF_RELEVANCE_ = LanguageApp.getString("english");
                            _LTN_USER_OF_RELEVANCE_sw = LanguageApp.getString("swedish");
                        }
                        if(LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_DESCRIPTION_")){
                            _LTN_DESCRIPTION_ = LanguageApp.getString("english");
                            _LTN_DESCRIPTION_sw = LanguageApp.getString("swedish");
                        }
                        if(LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_UPDATED_BY_")){
                            _LTN_UPDATED_BY_ = LanguageApp.getString("english");
                            _LTN_UPDATED_BY_sw = LanguageApp.getString("swedish");
                        }
                        if(LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_DATE_")){
                            _LTN_DATE_= LanguageApp.getString("english");
                            _LTN_DATE_sw = LanguageApp.getString("swedish");
                        }
                        if(LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_CLOSE_")){
                            _LTN_CLOSE_ = LanguageApp.getString("english");
                            _LTN_CLOSE_sw = LanguageApp.getString("swedish");
                        }
                        if(LanguageApp.getString("app_variables").equalsIgnoreCase("_LTN_DELETE_")){
                            _LTN_DELETE_ = LanguageApp.getString("english");
                            _LTN_DELETE_sw = LanguageApp.getString("swedish");
                        }

                    }
                } catch (JSONException e) {
                    // A malformed entry or missing key ends the loop early, but the setText block
                    // below still runs, so labels parsed before the failure are shown and the rest
                    // are set from null fields.
                    e.printStackTrace();

                }
            // Same test as the hardcoded branch: "sw" in any case picks the _sw fields, every
            // other language the English ones.
            if (lang.equalsIgnoreCase("sw")) {
                txt2.setText(_LTN_TODAYS_NOTE_sw);
                txtForUserName_header.setText(_LTN_USER_OF_RELEVANCE_sw);
                tv_Title.setText(_LTN_TODAYS_NOTE_sw);
                tv_Desc.setText(_LTN_DESCRIPTION_sw);
                tv_WrittenBy.setText(_LTN_UPDATED_BY_sw);
                tv_dates.setText(_LTN_DATE_sw);
                btn_delete.setText(_LTN_DELETE_sw);
                btn_close.setText(_LTN_CLOSE_sw);
            } else {
                txt2.setText(_LTN_TODAYS_NOTE_);
                txtForUserName_header.setText(_LTN_USER_OF_RELEVANCE_);
                tv_Title.setText(_LTN_TODAYS_NOTE_);
                tv_Desc.setText(_LTN_DESCRIPTION_);
                tv_WrittenBy.setText(_LTN_UPDATED_BY_);
                tv_dates.setText(_LTN_DATE_);
                btn_delete.setText(_LTN_DELETE_);
                btn_close.setText(_LTN_CLOSE_);
            }

        }


        // Repeats the listener set earlier; setOnClickListener keeps only the latest one, so the
        // back arrow still just finishes.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Delete only sends the request; the screen closes from the response callback in
        // DeleteTodaysNote, not here.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteTodaysNote();
            }
        });


        // Compared case-insensitively, so "parent" also hides delete, while close and back stay
        // available to every user type.
        if(user_typ.equalsIgnoreCase("Parent"))
        {
            btn_delete.setVisibility(View.GONE);
        }

    }

    /**
     * The background is re-read on every resume rather than once, so a choice saved in preferences
     * while another screen was on top shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setAlphaandTextColor();
    }

    /**
     * Reads both preferences afresh from sprefs instead of using the values loaded in onCreate.
     */
    private void setAlphaandTextColor() {

        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");

        if(select_status.equalsIgnoreCase("path"))
        {
            Log.d("select_path",""+select_path);

            if(select_path != null && !select_path.equalsIgnoreCase("")){

                // decodeFile returns null when the file is missing or cannot be decoded; the
                // drawable is built from whatever it returns.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);

                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                lay_abs.setBackground(ob);
            }
        }
        else
        {
            Log.d("drawable_path",""+select_path);

            // select_path holds a drawable resource id here
            if(select_path != null && !select_path.equalsIgnoreCase("")) {
                // A non-numeric value here makes Integer.parseInt throw NumberFormatException,
                // which this method does not catch.
                lay_abs.setBackgroundResource(Integer.parseInt(select_path));
            }
        }
    }

    /**
     * Binds the body views of the content layout; img and txt2 are looked up again with the same
     * ids as in onCreate, so those two fields end up unchanged.
     */
    private void initviews() {

        today_header = (RelativeLayout)findViewById(R.id.today_header);
        lay_abs = (RelativeLayout)findViewById(R.id.lay_abs);
        absent_layout = (LinearLayout)findViewById(R.id.absent_layout);
        txtForUserName = (TextView)findViewById(R.id.txtForUserName);
        txtForUserName_header = (TextView)findViewById(R.id.txtForUserName_header);
        tv_WrittenBy = (TextView)findViewById(R.id.tv_WrittenBy);
        tv_writtenby_value = (TextView)findViewById(R.id.tv_writtenby_value);
        tv_Desc = (TextView)findViewById(R.id.tv_Desc);
        tv_desc_value = (TextView)findViewById(R.id.tv_desc_value);
        tv_dates = (TextView)findViewById(R.id.tv_dates);
        tv_date_value = (TextView)findViewById(R.id.tv_date_value);
        tv_Title = (TextView)findViewById(R.id.tv_Title);
        txt2 = (TextView) findViewById(R.id.txt2);
        img = (ImageView)findViewById(R.id.img);
        btn_delete = (Button)findViewById(R.id.btn_delete);
        btn_close = (Button)findViewById(R.id.btn_close);

    }


    /**
     * The three session values are emptied whenever this activity is destroyed, including after
     * back, close or a finished delete.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        session.putSave_todayinfo("");
        session.putSave_todaysinfo_new("");
        session.putSave_todaysinfo_parent("");


    }

    /**
     * The server request names the note by the logged-in user and the date extra shown on
     * screen. The same id fills both the login and target user fields.
     */
    public void DeleteTodaysNote()
    {
        // Non-cancelable, so back or an outside touch cannot dismiss it and only the callbacks
        // below close it.
        final MyCustomProgressDialog dialog = new MyCustomProgressDialog(TodaysInfo_Todays.this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // The same model class serves as request body and as response, whose status and msg the
        // success path reads.
        final Deletetodays deletetodays = new Deletetodays();
        deletetodays.setSecurityKey(Security);
        deletetodays.setLoginUserID(user_id);
        deletetodays.setUser_id(user_id);
        deletetodays.setNote_date(date);


        // Built anew on every delete, against the Base_url read from the session.
        final TermListService termListService = Client.getClient(Base_url)
                .create(TermListService.class);

        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, which is why they can dismiss the dialog and show Toasts
        // directly.
        termListService.deletetodays(deletetodays)
                .enqueue(new Callback<Deletetodays>() {
                    @Override
                    public void onResponse(Call<Deletetodays> call, Response<Deletetodays> response) {

                        // Any HTTP response dismisses the dialog; a successful one shows the server
                        // message, an error status a message of its own. Any HTTP response, successful or not, then opens Drawer and
                        // closes this screen.
                        dialog.dismiss();
                        if (response.isSuccessful()) {

                            // Only the status is logged; the server's msg text is what the user
                            // sees.
                            Log.e("OnSuccess_Del_todays", "" + response.body().getStatus());
                            Toast.makeText(TodaysInfo_Todays.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TodaysInfo_Todays.this, "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
                        }

                        // Drawer is started as a new activity, and finish then removes this screen
                        // so back does not return to the deleted note.
                        Intent i = new Intent(TodaysInfo_Todays.this, Drawer.class);
                        startActivity(i);
                        finish();
                    }

                    // A network failure dismisses the dialog and shows the error, and the screen
                    // stays open.
                    @Override
                    public void onFailure(Call<Deletetodays> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(TodaysInfo_Todays.this, "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();


                    }
                });

    }

    /**
     * Builds today's date in the device's default time zone as yyyy-MM-dd; Locale.US keeps the
     * digits ASCII whatever the device language.
     */
    public String getCurrentDate() {


        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        // Both printed values are the current date taken moments apart; only the Calendar-based
        // one is returned.
        System.out.println(dateFormat.format(date));

        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));

        return  dateFormat.format(cal.getTime());
    }

}
