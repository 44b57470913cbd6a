/*
 * Runs a screen that creates a group or edits an existing one, with a class name, start and end
 * dates, email, phone and SMS fields. onCreate reads the session (server base URL, user id,
 * language), fills default dates and labels, and in "edit" mode fills the fields from intent
 * extras and then from a server fetch. Save posts the current field values to the server from a
 * background task and shows a toast with the result. Each resume re-applies a background image or
 * resource chosen in shared preferences.
 */
package com.fenvolin.UserManagementNew;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.nortenix.elar.scm_secure.app.service.WebServeRequest;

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

/**
 * The activity's fields carry state between onCreate, the click listeners and the two inner tasks,
 * which read baseurl, user_id, sec_key, type and gp_id when they are built or executed.
 */
public class AddEditGroup extends AppCompatActivity {
    Button btn_cancel,btn_save;
    Calendar myCalendar,myCalendar2;
    DatePickerDialog.OnDateSetListener date,date2;
    EditText et_class_name,et_start_date,et_end_date,et_email,et_phone,et_sms;
    /**
     * sec_key is sent as "securityKey" in every request body. baseurl is the prefix of both
     * request URLs.
     */
    String baseurl = "",sec_key="YOUR_SECURITY_KEY",user_id,email,phone,sms,edate,sdate;
    String type = "",gp_id,gp_name;
    TextView txt2;
    ImageView img;
    TextView MYAccount;
    ImageView refresh, serhc;
    TextView tv_className,tv_startdate,tv_enddate,tv_email,tv_phone,tv_sms;
    CircleImageView img2;
    /**
     * These defaults are replaced in onCreate by the values stored in the default shared
     * preferences.
     */
    String currentBackgroundColor="9f000000";
    String currentAlpha="0";
    String currentAlpha_value="1";
    ScrollView lay_add_edit_whole;
    /**
     * select_status decides how select_path is read in setAlphaandTextColor: as a file path when
     * it is "path", otherwise as a drawable resource id.
     */
    String select_status,select_path;
    UserSessionManager sessionManager;
    MyCustomProgressDialog dialog;

    ViewGroup actionBarLayout;
    LinearLayout actionbar,lay_user_edit;
    SharedPreferences sprefs;
    String userType,lang;
    /**
     * Label texts are filled from the server language list in onCreate, with one English and one
     * Swedish ("_sw") value per key.
     */
    String _CLASS_NAME_,_CLASS_NAME_sw,_ENTER_CLASS_NAME_, _ENTER_CLASS_NAME_sw,
            _START_DATE, _START_DATE_sw,_END_DATE,_END_DATE_sw, _CONTACT_NUMBER_,_CONTACT_NUMBER_sw,
            _ENTRE_CONTACT_NUMBER_, _ENTRE_CONTACT_NUMBER_sw,_SMS_NUMBER_, _SMS_NUMBER_sw,app_lang_variables,
            _UM_SAVE_,_UM_SAVE_sw,_UM_CANCEL_,_UM_CANCEL_sw,_UM_EMAIL_,_UM_EMAIL_sw,_CREATE_GROUP_,_CREATE_GROUP_sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_edit_group);

        // baseurl must be set here, before any task is built, because each task builds its url
        // field from it when it is constructed.
        sessionManager = new UserSessionManager(this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        baseurl = user.get("Base_url");
        user_id = user.get("user_id");
        lang = user.get("language");
        userType = user.get("user_type");

        // Views must be bound before the background lookup below and before any label text is set,
        // or those calls would hit null fields.
        findviews();

        sprefs= PreferenceManager.getDefaultSharedPreferences(AddEditGroup.this);
        currentBackgroundColor=sprefs.getString("backgroundColor", "9f000000");
        currentAlpha=sprefs.getString("currentAlpha","0");
        // The stored alpha value is a decimal string in Drawable.setAlpha's range 0–255. The
        // default "225" keeps about 88% opacity (225/255).
        currentAlpha_value=sprefs.getString("currentAlpha_value","225");
        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");

        Drawable d = lay_user_edit.getBackground();

        // Integer.parseInt throws NumberFormatException if the stored string is not a whole
        // number.
        d.setAlpha(Integer.parseInt(currentAlpha_value));

        // The action bar layout is inflated with no parent and then installed as the custom view
        // below.
        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.actionbar, null);

        actionbar = (LinearLayout) findViewById(R.id.actionbar);

        // With home and title turned off and custom view turned on, only the inflated layout is
        // shown in the action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(actionBarLayout);
        int actionBarColor = getResources().getColor(R.color.action_bar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));

        img = (ImageView) findViewById(R.id.img);
        img2  = (CircleImageView)findViewById(R.id.img2);
        refresh = (ImageView)findViewById(R.id.refresh);
        serhc = (ImageView)findViewById(R.id.serhc);
        MYAccount = (TextView) findViewById(R.id.text1);
        txt2 = (TextView) findViewById(R.id.txt2);

        // Only the back image is left visible. Account text, refresh and search are hidden on this
        // screen.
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


        // The default end date is today plus ten years. Calendar.add moves a 29 February to 28
        // February when the target year is not a leap year.
        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.getTime();
        cal.add(Calendar.YEAR, 10);

        Date myDate = cal.getTime();
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device locale is, so
        // the server gets the same format.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_end_date.setText(sdf.format(myDate));
         et_start_date.setText(getCurrentDate());
        // The title stays "Create Group" unless edit mode replaces it.
        txt2.setText("Create Group");

        // These fixed Swedish labels are used only when no server language list is stored. If a
        // list exists, the block below overwrites them.
        if(lang.equalsIgnoreCase("sw")) {
            tv_className.setText("Klassnamn");
            tv_startdate.setText("Start datum");
            tv_enddate.setText("Slutdatum");
            tv_email.setText("E-post");
            tv_phone.setText("Telefon");
            tv_sms.setText("Meddelande telefonnummer");
        }

        // The list is expected to be a JSON array of objects, each holding a "LanguageApp" object
        // with "app_variables", "english" and "swedish". Keys match case-insensitively, and a
        // later duplicate key overwrites an earlier one.
        app_lang_variables = sessionManager.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);
        // A null value, the literal text "null" or an empty string skips the whole block, so the
        // layout texts and the fixed Swedish labels stay.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {
            try {
                JSONArray jsonArray = new JSONArray(app_lang_variables);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing key in any entry throws JSONException, which ends the loop. Labels
                    // found before that entry are kept, and the others stay null, which
                    // TextView.setText shows as empty.
                    JSONObject LanguageApp = jsonObject.getJSONObject("LanguageApp");
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_CREATE_GROUP_")) {
                        _CREATE_GROUP_ = LanguageApp.getString("english");
                        _CREATE_GROUP_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_CLASS_NAME_")) {
                        _CLASS_NAME_ = LanguageApp.getString("english");
                        _CLASS_NAME_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_ENTER_CLASS_NAME_")) {
                        _ENTER_CLASS_NAME_ = LanguageApp.getString("english");
                        _ENTER_CLASS_NAME_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_START_DATE")) {
                        _START_DATE = LanguageApp.getString("english");
                        _START_DATE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_END_DATE")) {
                        _END_DATE = LanguageApp.getString("english");
                        _END_DATE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_CONTACT_NUMBER_")) {
                        _CONTACT_NUMBER_ = LanguageApp.getString("english");
                        _CONTACT_NUMBER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_ENTRE_CONTACT_NUMBER_")) {
                        _ENTRE_CONTACT_NUMBER_ = LanguageApp.getString("english");
                        _ENTRE_CONTACT_NUMBER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_SMS_NUMBER_")) {
                        _SMS_NUMBER_ = LanguageApp.getString("english");
                        _SMS_NUMBER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_UM_EMAIL_")) {
                        _UM_EMAIL_ = LanguageApp.getString("english");
                        _UM_EMAIL_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_UM_CANCEL_")) {
                        _UM_CANCEL_ = LanguageApp.getString("english");
                        _UM_CANCEL_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_UM_SAVE_")) {
                        _UM_SAVE_ = LanguageApp.getString("english");
                        _UM_SAVE_sw = LanguageApp.getString("swedish");

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The labels are applied even after a parse failure, so a key that was never found
            // blanks its label.
            if (lang.equalsIgnoreCase("sw")) {
                tv_className.setText(_CLASS_NAME_sw);
                tv_startdate.setText(_START_DATE_sw);
                tv_enddate.setText(_END_DATE_sw);
                tv_email.setText(_UM_EMAIL_sw);
                tv_phone.setText(_CONTACT_NUMBER_sw);
                tv_sms.setText(_SMS_NUMBER_sw);
                btn_save.setText(_UM_SAVE_sw);
                btn_cancel.setText(_UM_CANCEL_sw);
            } else {
                tv_className.setText(_CLASS_NAME_);
                tv_startdate.setText(_START_DATE);
                tv_enddate.setText(_END_DATE);
                tv_email.setText(_UM_EMAIL_);
                tv_phone.setText(_CONTACT_NUMBER_);
                tv_sms.setText(_SMS_NUMBER_);
                btn_save.setText(_UM_SAVE_);
                btn_cancel.setText(_UM_CANCEL_);

            }
        }

       // Only the value "edit" (any case) turns on edit mode. Any other value leaves the screen in
       // create mode with the default dates.
       type =getIntent().getStringExtra("type");
        Log.d("TYPE_SAVE",""+type);
        if(type.equalsIgnoreCase("edit")){
            gp_id = getIntent().getStringExtra("g_id");
            gp_name = getIntent().getStringExtra("name");
            sdate = getIntent().getStringExtra("s_date");
            edate = getIntent().getStringExtra("e_date");
            email = getIntent().getStringExtra("email");
            phone = getIntent().getStringExtra("phone");
            sms = getIntent().getStringExtra("sms");

            // The fetch runs asynchronously. The extras below are shown first, then onPostExecute
            // overwrites them with server values when the reply parses.
            Get_Customerdata get_customerdata = new Get_Customerdata();
            get_customerdata.execute();

            et_class_name.setText(gp_name);
            et_start_date.setText(sdate);
            et_end_date.setText(edate);
            et_email.setText(email);
            et_phone.setText(phone);
            et_sms.setText(sms);
            txt2.setText("Edit Group");
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The class name is the only field checked before sending. Dates, email and
                // numbers go out as typed or picked.
                String usernamne = et_class_name.getText().toString();

                if(usernamne==null || usernamne.equalsIgnoreCase("")){
                    // nothing is sent without a class name
                }else{
                    // A new task is built on every click because an AsyncTask instance can be
                    // executed only once.
                    Customerdata customerdata = new Customerdata();
                    customerdata.execute();
                }



            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // This replaces the back listener set earlier, with the same finish behavior.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        /*For start date*/
        myCalendar = Calendar.getInstance();
        // Picking a start date writes year, zero-based month and day into myCalendar, then
        // reformats the start field from it.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // myCalendar starts at the current time, not at the field's text, so in edit mode
                // the picker opens on today.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateEdt();
            }


        };


            /*For end date*/
        myCalendar2 = Calendar.getInstance();
        // The end date has its own calendar, so picking one date never changes the other.
        date2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateEdt2();
            }


        };

        et_start_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Context themedContext1 = new ContextThemeWrapper(AddEditGroup.this, android.R.style.Theme_Holo);
                try {
                    // The dialog uses a Holo-themed context and opens on the date last picked, or
                    // on today if no date has been picked yet.
                    DatePickerDialog dpd = new DatePickerDialog(themedContext1, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));

                    // Setting the minimum one second before now keeps today selectable while
                    // blocking earlier days.
                    dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                    if (lang.equalsIgnoreCase("sw")) {
                        // Passing the dialog itself as the button listener keeps its own handling,
                        // so the positive button still delivers the date to onDateSet.
                        dpd.setButton(dpd.BUTTON_POSITIVE,"Klar",dpd);
                        dpd.setButton(dpd.BUTTON_NEGATIVE,"Avbryt",dpd);

                    } else {
                        dpd.setButton(dpd.BUTTON_POSITIVE,"Ok",dpd);
                        dpd.setButton(dpd.BUTTON_NEGATIVE,"Cancel",dpd);

                    }
                    dpd.show();

                } catch (Exception e) {
                    // A failure to build or show the dialog is only logged, and the field keeps
                    // its text.
                    e.printStackTrace();
                }
            }
        });
        et_end_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Context themedContext1 = new ContextThemeWrapper(AddEditGroup.this, android.R.style.Theme_Holo);
                try {
                    DatePickerDialog dpd = new DatePickerDialog(themedContext1, date2, myCalendar2
                            .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                            myCalendar2.get(Calendar.DAY_OF_MONTH));

                    // The end picker uses the same minimum as the start picker. Only past days are
                    // blocked; it does not check the end date against the start.
                    dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                    if (lang.equalsIgnoreCase("sw")) {
                        dpd.setButton(dpd.BUTTON_POSITIVE,"Klar",dpd);
                        dpd.setButton(dpd.BUTTON_NEGATIVE,"Avbryt",dpd);

                    } else {
                        dpd.setButton(dpd.BUTTON_POSITIVE,"Ok",dpd);
                        dpd.setButton(dpd.BUTTON_NEGATIVE,"Cancel",dpd);
                    }
                    dpd.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The background is re-applied on every resume, so a change saved by another screen shows
        // when the user returns.
        setAlphaandTextColor();
    }

    /**
     * The preferences are re-read here rather than using the copies from onCreate, because the
     * stored values may have changed while the screen was paused.
     */
    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");

        if(select_status.equalsIgnoreCase("path")){
            Log.d("select_path",""+select_path);
            if(select_path!=null && !select_path.equalsIgnoreCase(""))
            {
                // In "path" mode the file is decoded at full size and set as the scroll view's
                // background.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                lay_add_edit_whole.setBackground(ob);
            }
        }else{

            Log.d("drawable_path",""+select_path);
            if(select_path!=null && !select_path.equalsIgnoreCase(""))
            {
                // In other modes select_path holds a resource id as decimal text. Text that is not
                // a number throws NumberFormatException.
                lay_add_edit_whole.setBackgroundResource(Integer.parseInt(select_path));

            }
        }

    }

    /**
     * Binds the form views from the content layout. txt2 and img are looked up here and again in
     * onCreate after the action bar is set up.
     */
    private void findviews(){

        lay_add_edit_whole = (ScrollView)findViewById(R.id.lay_add_edit_whole);
        lay_user_edit = (LinearLayout) findViewById(R.id.lay_user_edit);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        txt2 = (TextView) findViewById(R.id.txt2);
        img = (ImageView) findViewById(R.id.img);

        tv_className = (TextView) findViewById(R.id.tv_className);
        tv_startdate = (TextView) findViewById(R.id.tv_startdate);
        tv_enddate = (TextView) findViewById(R.id.tv_enddate);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sms = (TextView) findViewById(R.id.tv_sms);

       et_class_name = (EditText) findViewById(R.id.et_class_name);
        et_start_date = (EditText) findViewById(R.id.et_start_date);
        et_end_date = (EditText) findViewById(R.id.et_end_date);
        et_email = (EditText) findViewById(R.id.et_email);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_sms = (EditText) findViewById(R.id.et_sms);
    }

    /**
     * Formats myCalendar as yyyy-MM-dd. The zero-based month is printed one higher, so year Y,
     * month index 0, day 5 becomes "Y-01-05".
     */
    public void updateEdt() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_start_date.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Does the same as updateEdt, but for the end date and myCalendar2.
     */
    public void updateEdt2() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_end_date.setText(sdf.format(myCalendar2.getTime()));
    }

    /**
     * Returns today as yyyy-MM-dd in US digits, printing the same text to standard output twice
     * along the way.
     */
    public String getCurrentDate(){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        System.out.println(dateFormat.format(date));
        //Get the current date
        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        return dateFormat.format(cal.getTime());
    }

    /**
     * Fetches one group by gp_id from edit_group_list and copies the reply into the form fields.
     * It expects the reply as {"group":{"ClaClass":{...}}}.
     */
    class Get_Customerdata extends AsyncTask<String, String, String> {
        MyCustomProgressDialog dialog;
        /**
         * The URL is fixed when the task is constructed, from whatever baseurl holds at that
         * moment.
         */
        public String url = baseurl + "/mobile_api/edit_group_list";
        JSONObject cusJsonResponse = new JSONObject();
        JSONObject js = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, so the screen stays blocked until
            // onPostExecute dismisses it.
            dialog = new MyCustomProgressDialog(AddEditGroup.this);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();

            try {
                // The request body is built on the UI thread before doInBackground reads it. A
                // JSONException here leaves the body partly filled and still sent.
                js.put("securityKey", sec_key);
                js.put("loginUserID", "" + user_id);
                js.put("group_id", gp_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Log.e("Customerdata_url", url);
                // The network call runs off the UI thread. On any failure cusJsonResponse stays an
                // empty object, so "{}" is returned.
                cusJsonResponse = new JSONObject(WebServeRequest.postJSONRequest(url, js.toString()));
                Log.e("Customerdata_response", cusJsonResponse.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cusJsonResponse.toString();
        }

        @Override
        protected void onPostExecute(String results) {
            // The dialog is dismissed before parsing, so it closes even when the reply is
            // unusable.
            dialog.dismiss();
            try {
                JSONObject root = null;
                String  s_id,name,start,end,group_email,group_mobile,group_sms;
try {
     root = new JSONObject(results.toString());
    // For "{}" or a reply without "group" or "ClaClass", getJSONObject throws. The intent values
    // already shown in the fields stay.
    JSONObject group = root.getJSONObject("group");
    JSONObject ClaClass = group.getJSONObject("ClaClass");

    s_id = ClaClass.getString("id");
    name = ClaClass.getString("name");
    start = ClaClass.getString("start");
    end = ClaClass.getString("end");
    group_email = ClaClass.getString("group_email");
    group_mobile = ClaClass.getString("group_mobile");
    group_sms = ClaClass.getString("group_sms");

    // The fields are set only after all seven keys have been read, so a missing key leaves every
    // field unchanged.
    et_class_name.setText(name);
    et_start_date.setText(start);
    et_end_date.setText(end);
    et_email.setText(group_email);
    et_phone.setText(group_mobile);
    et_sms.setText(group_sms);
} catch (JSONException e) {
    e.printStackTrace();
}

            } catch (Exception e) {
            }

        }
    }



    /**
     * Both create and edit post to create_new_group. The server can tell them apart only by the
     * group_id key, which is added in edit mode.
     */
    class Customerdata extends AsyncTask<String, String, String> {
        MyCustomProgressDialog dialog;
        /**
         * As in the fetch task, the URL is built from baseurl when the task is constructed.
         */
        public String url = baseurl + "/mobile_api/create_new_group";
        JSONObject cusJsonResponse = new JSONObject();
        JSONObject js = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new MyCustomProgressDialog(AddEditGroup.this);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();

            try {
                js.put("securityKey", sec_key);
                js.put("loginUserID", "" + user_id);
                // The field values are read when the task executes, so edits made while the
                // progress dialog is showing are not sent.
                js.put("group_name", "" + et_class_name.getText().toString());
                js.put("start_date", et_start_date.getText().toString());
                js.put("end_date", et_end_date.getText().toString());
                js.put("group_email", et_email.getText().toString());
                js.put("group_mobile", et_phone.getText().toString());
                js.put("group_sms", et_sms.getText().toString());
                // In edit mode group_id comes from the intent extra "g_id", not from the id in the
                // fetched reply.
                if(type.equalsIgnoreCase("edit")) {
                    js.put("group_id", "" + gp_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Log.e("Customerdata_url", url);
                // On a network or parse failure the task returns "{}", which has no status, so the
                // failure toast is shown.
                cusJsonResponse = new JSONObject(WebServeRequest.postJSONRequest(url, js.toString()));
                Log.e("Customerdata_response", cusJsonResponse.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cusJsonResponse.toString();
        }

        @Override
        protected void onPostExecute(String results) {
            // Dismissing first means the dialog closes whatever the outcome of the status check.
            dialog.dismiss();
            try {

                // Success shows only when the server answers status "true"; any other reply, or
                // none, shows the failure text. The screen stays open either way.
                if (new JSONObject(results).optString("status").equalsIgnoreCase("true")) {
                    Toast.makeText(AddEditGroup.this,"Success",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddEditGroup.this,"Something went wrong , Please try again",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }

        }
    }
}
