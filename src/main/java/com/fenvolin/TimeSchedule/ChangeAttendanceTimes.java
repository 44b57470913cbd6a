/*
 * Shows a screen where the user picks one or more users and a date range, loads a weekly
 * attendance calendar for them from the server, shows it in a grid and posts the edited times
 * back. onCreate reads the session, builds the user list, sets the labels and wires the date
 * pickers and buttons. Load calls getTimeSchedule, which joins the checked ids into studentId and
 * fills weekDataPOjoList with, for each week, one header item followed by its day items, then
 * hands that list and the selection lists to ChangeScheduleAdapter. Save builds wekjsonarray from
 * weekno and weekDataPOjoList and then calls saveSchedule, which posts it under the same
 * studentId. Load must therefore run before Save: the progress dialog is created only in the Load
 * handler and is dismissed in the callbacks of both requests.
 */
package com.fenvolin.TimeSchedule;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenvolin.TimeSchedule.Adapter.ChangeScheduleAdapter;
import com.fenvolin.TimeSchedule.pojo.ParentDetails;
import com.fenvolin.TimeSchedule.pojo.WeekDataPOjo;
import com.fenvolin.TimeSchedule.pojo.week_array;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the screen's state in fields that onCreate, the click and date listeners, both Volley
 * callbacks and the inner CustomAdapter all read and write on the same instance.
 */
public class ChangeAttendanceTimes extends AppCompatActivity {
    TextView txtForDateFrom,txtForToDate,sub_header,To,Date,txtFor;
    Button btn_load;
    RecyclerView timeschecdule_recycler;
    ListView user_list;
    ImageView img;
    /**
     * Listeners for the From and To pickers. They are assigned later in onCreate than the click
     * handlers that pass them on, which works because each handler reads the field only when it is
     * clicked.
     */
    DatePickerDialog.OnDateSetListener date,date2;
    ViewGroup actionBarLayout;
    /**
     * Created fresh by each Load tap, non-cancelable, and dismissed in the success and error
     * callbacks of both getTimeSchedule and saveSchedule.
     */
    MyCustomProgressDialog dialog;
    UserSessionManager session;
    /**
     * studentId starts as the intent extra, but getTimeSchedule replaces it with the comma-joined
     * checked ids. saveSchedule then sends that same joined string as both loginUserID and
     * student_id.
     */
    String lang,auth_key,user_id,user_name,user_typ,Base_url,customer_id,studentId,studentname,select_status,select_path;
    ArrayList<String> user_sick_array_list = new ArrayList<String>();
    ArrayList<String> userlist;
    /**
     * myCalendar backs the From picker and myCalendar2 the To picker. Each starts at the current
     * moment and keeps its time-of-day fields when a date is picked.
     */
    Calendar myCalendar,myCalendar2;
    String response_session;
    List<View> allViewInstance = new ArrayList<View>();
    LinearLayout viewLayout,viewLayoutDate;
    /**
     * Intent extra; the text "true", ignoring case, selects the branch in onCreate where only the
     * logged-in user is listed and preselected.
     */
    String your = "";
    /**
     * Both lists are cleared and refilled with the same ParentDetails objects on each load, so a
     * change to an object through one list shows through the other.
     */
    List<ParentDetails> parentDetails = new ArrayList<>();
    List<ParentDetails> parentDetails_ret = new ArrayList<>();
    /**
     * Number of working days reported by the server. It decides whether the Saturday and Sunday
     * headers show and sets the grid to workdaysize + 1 columns.
     */
    int workdaysize = 0;
    RelativeLayout whole_change;
    LinearLayout lay1,lay2,actionbar;
    TextView tv_year,tv_mon,tv_tue,tv_wed,tv_thu,tv_fri,tv_saturaday,tv_sunday;
    /**
     * Default times from the load response. They become each item's start and end values and, on
     * save, replace any "00:00:00" drop-off or retrieval time.
     */
    String standard_start_time,standard_end_time;
    CircleImageView img2;
    LinearLayout top ;
    ImageView refresh,serhc;
    TextView MYAccount;
    String app_lang_variables;
    public Button btn_save ;
    /**
     * Sent as securityKey in the body of both the load request and the save request.
     */
    String Security = "YOUR_SECURITY_KEY";
    TextView txt2;
    /**
     * Flat list that drives the grid. Each week adds one header item (week flag true, empty single
     * date, "MMM dd - MMM dd" range) followed by one item per day carrying its date and raw
     * single_data JSON.
     */
    List<WeekDataPOjo> weekDataPOjoList = new ArrayList<>();
    /**
     * These three lists are passed by reference to ChangeScheduleAdapter and are appended to by
     * enableButton, so both sides see the same contents.
     */
    List<WeekDataPOjo> single_day = new ArrayList<>();
    List<WeekDataPOjo> for_all_upcoming = new ArrayList<>();
    List<WeekDataPOjo> for_all_upcoming_days = new ArrayList<>();
    List<week_array> week_arrays = new ArrayList<>();
    /**
     * Distinct week numbers seen in load responses; a contains check before each add keeps them
     * unique. Save sorts them and emits one week object per entry.
     */
    List<String> weekno = new ArrayList<>();
    /**
     * Ids of the users whose rows are checked. onCreate seeds it, CustomAdapter checkboxes add and
     * remove ids, and Load refuses to run while it is empty.
     */
    private List <String> checkedid  = new ArrayList<String>();
    /**
     * Built by the Save handler and read by saveSchedule, so it must be filled before saveSchedule
     * is called.
     */
    JSONArray wekjsonarray = new JSONArray();
    /**
     * Parallel lists: index i of list_id and index i of list_name describe the same user, and
     * CustomAdapter relies on that pairing by position.
     */
    ArrayList<String> list_id = new ArrayList<>();
    ArrayList<String> list_name = new ArrayList<>();
    /**
     * Labels filled from the stored app_lang_variables JSON, one english and one swedish value per
     * key. A field stays null when its key is absent from that JSON.
     */
    String _TSACT_PAGE_HEADER_,_TSACT_PAGE_HEADER_sw,_TSACT_CHANGE_ATTENDANCE_TIMES_,_TSACT_CHANGE_ATTENDANCE_TIMES_sw,_TSACT_USER_OF_RELEVANCE_,_TSACT_USER_OF_RELEVANCE_sw;
    String _TSACT_FROM_,_TSACT_FROM_sw,_TSACT_TO_,_TSACT_TO_sw,_TSACT_CANCEL_,_TSACT_CANCEL_sw,_TSACT_DONE_,_TSACT_DONE_sw;
    String _TSACT_MON_,_TSACT_MON_sw,_TSACT_TUE_,_TSACT_TUE_sw,_TSACT_WED_,_TSACT_WED_sw,_TSACT_THU_,_TSACT_THU_sw,_TSACT_FRI_,_TSACT_FRI_sw;
    String _TSACT_SAT_,_TSACT_SAT_sw,_TSACT_SUN_,_TSACT_SUN_sw,_TSACT_WEEK_,_TSACT_WEEK_sw,_TSACT_SET_AS_ABSENT_,_TSACT_SET_AS_ABSENT_sw ;
    String _TSACT_DROPOFF_,_TSACT_DROPOFF_sw,_TSACT_RETRIEVER_,_TSACT_RETRIEVER_sw,_TSACT_SET_FOR_DAYS_,_TSACT_SET_FOR_DAYS_sw;
    String _TSACT_FOR_ALL_SAME_UPCOMING_DAYS_,_TSACT_FOR_ALL_SAME_UPCOMING_DAYS_sw;
    String _TSACT_FOR_ALL_SAME_DAYS_,_TSACT_FOR_ALL_SAME_DAYS_sw,_TSACT_SAVE_,_TSACT_SAVE_sw,_TSACT_ABSENT_,_TSACT_ABSENT_sw;
    /**
     * Appearance defaults that onCreate overwrites from SharedPreferences. currentAlpha_value is
     * parsed as an int and passed to Drawable.setAlpha, which takes 0 to 255.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    SharedPreferences sprefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied and the title feature requested before setContentView, because
        // Android requires window features to be requested before content is added.
        setTheme(R.style.AppTheme);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_attendance_times);
        // Language, token, base URL, user id, name and type all come from the stored session map.
        // The base URL is later used as the prefix for both request URLs.
        session = new UserSessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        user_id = user.get("user_id");
        user_name = user.get("username");
        user_typ = user.get("user_type");
        customer_id = session.Get_USR_CUS_Rid();
        // Must run before the alpha code below, because it looks up lay1, lay2, the day headers,
        // sub_header and btn_load.
        inttview();
        sprefs = PreferenceManager.getDefaultSharedPreferences(ChangeAttendanceTimes.this);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha","0");
        // Falls back to "225" when unset. The stored value must be integer text, since
        // Integer.parseInt below throws NumberFormatException on anything else.
        currentAlpha_value = sprefs.getString("currentAlpha_value","225");
        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");
        // The same alpha is applied to each panel, header and button background. Each of these
        // views needs a background in the layout, because View.getBackground returns null when
        // there is none.
        Drawable drawable_top = lay2.getBackground();
        drawable_top.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable drawable = lay1.getBackground();
        drawable.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable drawable_mon = tv_mon.getBackground();
        drawable_mon.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable drawable_tue = tv_tue.getBackground();
        drawable_tue.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable drawable_wed = tv_wed.getBackground();
        drawable_wed.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable drawable_thu = tv_thu.getBackground();
        drawable_thu.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable drawable_thu1 = tv_thu.getBackground();
        drawable_thu1.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable drawable_fri = tv_fri.getBackground();
        drawable_fri.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable drawable_sat = tv_saturaday.getBackground();
        drawable_sat.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable drawable_sun = tv_sunday.getBackground();
        drawable_sun.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable drawable_header_sub_second = sub_header.getBackground();
        drawable_header_sub_second.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable drawable1 = btn_load.getBackground();
        drawable1.setAlpha(Integer.parseInt(currentAlpha_value));
        // The custom bar is inflated without a parent and then installed as the support action
        // bar's custom view, with the title hidden.
        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.actionbar, null);
        actionbar = (LinearLayout) findViewById(R.id.actionbar);
        // The second call sets the same flag, so the last value wins and the home icon stays
        // hidden.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);
        int color = getResources().getColor(R.color.action_bar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));

        img = (ImageView) findViewById(R.id.img);
        img2 = (CircleImageView) findViewById(R.id.img2);
        refresh = (ImageView) findViewById(R.id.refresh);
        serhc = (ImageView) findViewById(R.id.serhc);
        MYAccount = (TextView) findViewById(R.id.text1);
        txt2=(TextView)findViewById(R.id.txt2);


        // Only the back image stays visible in the header, and tapping it closes the activity.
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
        txt2.setText("Attedance Schedule");
        // Extras that are missing come back as null from getStringExtra. The lists then keep
        // whatever was returned unless a branch below replaces them.
        try{
            studentId = getIntent().getStringExtra("keyForStudentId");
            list_id = getIntent().getStringArrayListExtra("list_id");
            list_name = getIntent().getStringArrayListExtra("list_name");
            your = getIntent().getStringExtra("your");
        }catch (Exception e){

        }
        // Three setups: a parent preselects the given student and lists all children from the
        // stored session JSON; "your" equal to "true" lists only the logged-in user, preselected;
        // otherwise the intent's lists stay and the given student is preselected.
        if(user_typ.equalsIgnoreCase("parent")){
            checkedid.add(studentId);
            response_session = session.getSave_StudentList_Temp();
            Log.d("response_session",""+response_session);
            list_id = new ArrayList<>();
            list_name = new ArrayList<>();
            try {
                // Expects an object with a "children" array whose entries have id, username,
                // USR_FirstName and USR_LastName. A missing key throws, which stops the loop and
                // keeps the entries read so far. For example, one child with id "12", first name
                // "Ann" and last name "Lee" gives list_id ["12"] and list_name ["Ann Lee"].
                JSONObject jsonObj = new JSONObject(response_session);
                JSONArray user_data_array = jsonObj.getJSONArray("children");
                for (int j = 0; j < user_data_array.length(); j++) {
                    JSONObject jsonObject = user_data_array.getJSONObject(j);
                    String id = jsonObject.getString("id");
                    String username = jsonObject.getString("username");
                    String FirstName = jsonObject.getString("USR_FirstName");
                    String LastName = jsonObject.getString("USR_LastName");
                    list_id.add(id);
                    list_name.add(FirstName  + " " + LastName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("user_typ","Parent");
        }else if(your.equalsIgnoreCase("true")){
            Log.d("user_typ","Teacher_true");
            list_id = new ArrayList<>();
            list_name = new ArrayList<>();
            list_id.add(user_id);
            list_name.add(user_name);
            checkedid.add(user_id);
        }else {
            Log.d("user_typ","Teacher_False");
            checkedid.add(studentId);
        }

        // Fixed Swedish labels used when no server label set is stored. When the label JSON is
        // present, the block below sets these texts again.
        if(lang.equalsIgnoreCase("sw")){
            sub_header.setText("Ändra närvarotiderna");
            Date.setText("Från");
            To.setText("Till");
            btn_load.setText("Ladda");
            txtFor.setText("Användare av relevans:");
        }

        app_lang_variables = session.getapp_lang_variables();
        Log.d("app_lang_variables",""+app_lang_variables);
        // Labels are applied only when the stored string is non-null, not the text "null" and not
        // empty.
        if(app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {
            try {
                // Each array entry holds a LanguageApp object with an app_variables key and
                // english and swedish texts. Keys are matched ignoring case, and a later duplicate
                // overwrites an earlier one. A JSONException in any entry ends the loop, so later
                // keys keep their previous values.
                JSONArray jsonArray = new JSONArray(app_lang_variables);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    JSONObject LanguageApp = jo.getJSONObject("LanguageApp");
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_PAGE_HEADER_")) {
                        _TSACT_PAGE_HEADER_ = LanguageApp.getString("english");
                        _TSACT_PAGE_HEADER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_CHANGE_ATTENDANCE_TIMES_")) {
                        _TSACT_CHANGE_ATTENDANCE_TIMES_ = LanguageApp.getString("english");
                        _TSACT_CHANGE_ATTENDANCE_TIMES_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_USER_OF_RELEVANCE_")) {
                        _TSACT_USER_OF_RELEVANCE_ = LanguageApp.getString("english");
                        _TSACT_USER_OF_RELEVANCE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_FROM_")) {
                        _TSACT_FROM_ = LanguageApp.getString("english");
                        _TSACT_FROM_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_TO_")) {
                        _TSACT_TO_ = LanguageApp.getString("english");
                        _TSACT_TO_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_CANCEL_")) {
                        _TSACT_CANCEL_ = LanguageApp.getString("english");
                        _TSACT_CANCEL_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_DONE_")) {
                        _TSACT_DONE_ = LanguageApp.getString("english");
                        _TSACT_DONE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_MON_")) {
                        _TSACT_MON_ = LanguageApp.getString("english");
                        _TSACT_MON_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_TUE_")) {
                        _TSACT_TUE_ = LanguageApp.getString("english");
                        _TSACT_TUE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_WED_")) {
                        _TSACT_WED_ = LanguageApp.getString("english");
                        _TSACT_WED_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_THU_")) {
                        _TSACT_THU_ = LanguageApp.getString("english");
                        _TSACT_THU_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_FRI_")) {
                        _TSACT_FRI_ = LanguageApp.getString("english");
                        _TSACT_FRI_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_SAT_")) {
                        _TSACT_SAT_ = LanguageApp.getString("english");
                        _TSACT_SAT_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_SUN_")) {
                        _TSACT_SUN_ = LanguageApp.getString("english");
                        _TSACT_SUN_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_WEEK_")) {
                        _TSACT_WEEK_ = LanguageApp.getString("english");
                        _TSACT_WEEK_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_SET_AS_ABSENT_")) {
                        _TSACT_SET_AS_ABSENT_ = LanguageApp.getString("english");
                        _TSACT_SET_AS_ABSENT_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_DROPOFF_")) {
                        _TSACT_DROPOFF_ = LanguageApp.getString("english");
                        _TSACT_DROPOFF_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_RETRIEVER_")) {
                        _TSACT_RETRIEVER_ = LanguageApp.getString("english");
                        _TSACT_RETRIEVER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_SET_FOR_DAYS_")) {
                        _TSACT_SET_FOR_DAYS_ = LanguageApp.getString("english");
                        _TSACT_SET_FOR_DAYS_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_FOR_ALL_SAME_UPCOMING_DAYS_")) {
                        _TSACT_FOR_ALL_SAME_UPCOMING_DAYS_ = LanguageApp.getString("english");
                        _TSACT_FOR_ALL_SAME_UPCOMING_DAYS_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_FOR_ALL_SAME_DAYS_")) {
                        _TSACT_FOR_ALL_SAME_DAYS_ = LanguageApp.getString("english");
                        _TSACT_FOR_ALL_SAME_DAYS_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_SAVE_")) {
                        _TSACT_SAVE_ = LanguageApp.getString("english");
                        _TSACT_SAVE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSACT_ABSENT_")) {
                        _TSACT_ABSENT_ = LanguageApp.getString("english");
                        _TSACT_ABSENT_sw = LanguageApp.getString("swedish");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Keys that were not found leave null fields, and TextView.setText(null) shows an
            // empty label. In Swedish the Load button gets a fixed label, while the English branch
            // leaves the layout's text.
            if(lang.equalsIgnoreCase("sw")){
                sub_header.setText(_TSACT_CHANGE_ATTENDANCE_TIMES_sw);
                Date.setText(_TSACT_FROM_sw);
                To.setText(_TSACT_TO_sw);
                btn_load.setText("Ladda");
                txtFor.setText(_TSACT_USER_OF_RELEVANCE_sw);
                tv_mon.setText(_TSACT_MON_sw);
                tv_tue.setText(_TSACT_TUE_sw);
                tv_wed.setText(_TSACT_WED_sw);
                tv_thu.setText(_TSACT_THU_sw);
                tv_fri.setText(_TSACT_FRI_sw);
                tv_saturaday.setText(_TSACT_SAT_sw);
                tv_sunday.setText(_TSACT_SUN_sw);
            }else{
                sub_header.setText(_TSACT_CHANGE_ATTENDANCE_TIMES_);
                Date.setText(_TSACT_FROM_);
                To.setText(_TSACT_TO_);
                txtFor.setText(_TSACT_USER_OF_RELEVANCE_);
                tv_mon.setText(_TSACT_MON_);
                tv_tue.setText(_TSACT_TUE_);
                tv_wed.setText(_TSACT_WED_);
                tv_thu.setText(_TSACT_THU_);
                tv_fri.setText(_TSACT_FRI_);
                tv_saturaday.setText(_TSACT_SAT_);
                tv_sunday.setText(_TSACT_SUN_);
            }

        }

        Log.d("List_id_size",""+list_id.size());
        Log.d("list_name_size",""+list_name.size());
        // The adapter takes list_name for the row count and list_id for the check state; both must
        // have the same length.
        CustomAdapter customAdapter = new CustomAdapter(this,list_name,list_id);
        user_list.setAdapter(customAdapter);
        // Replaces the earlier click listener on the same image with one that also calls finish,
        // so the behavior is unchanged.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading needs at least one checked user and both dates. To starts empty, so
                // it must be picked first.
                if(checkedid != null && checkedid.size() > 0){
                    // From is filled with today further below, so in practice this fails until a
                    // To date has been picked.
                    if(txtForDateFrom.getText().toString() != null && !txtForDateFrom.getText().toString().equalsIgnoreCase("") && txtForToDate.getText().toString() != null && !txtForToDate.getText().toString().equalsIgnoreCase("")){
                        dialog = new MyCustomProgressDialog(ChangeAttendanceTimes.this);
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(false);
                        dialog.show();
                        // A new list is made and the adapter detached so the grid is rebuilt only
                        // from the coming response, not appended to the previous one.
                        weekDataPOjoList = new ArrayList<>();
                        timeschecdule_recycler.setAdapter(null);
                        getTimeSchedule();
                    }else{
                        Toast.makeText(ChangeAttendanceTimes.this,"Select Date",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(ChangeAttendanceTimes.this,"Select Atleast one User",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // From defaults to today in yyyy-MM-dd, matching what updateEdt writes and what the
        // request sends. To starts empty.
        txtForDateFrom.setText(getCurrentDate());
        txtForDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the activity in the Holo light dialog theme so the picker uses that style
                // regardless of the activity theme.
                Context themedContext1 = new ContextThemeWrapper(ChangeAttendanceTimes.this, android.R.style.Theme_Holo_Light_Dialog);
                try {
                    DatePickerDialog dpd =new DatePickerDialog(themedContext1, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    // The minimum is one second before now, so earlier days are disabled and today
                    // stays selectable.
                    dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    if(lang.equalsIgnoreCase("sw")){
                        // Passing dpd as the listener keeps the dialog's own handling, where the
                        // positive button reports the picked date to the date listener, while only
                        // the labels change.
                        dpd.setButton(DialogInterface.BUTTON_POSITIVE, "Klar", dpd);
                        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Avbryt", dpd);
                    }else{
                        dpd.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", dpd);
                        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", dpd);
                    }
                    dpd.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtForToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The To picker's upper bound is five months from now. When the target month is
                // shorter, Calendar.add clamps the day to that month's last day.
                Date today = new Date();
                Calendar cc = Calendar.getInstance();
                cc.setTime(today);
                cc.add(Calendar.MONTH, 5);
                long maxDate = cc.getTime().getTime();
                Context themedContext1 = new ContextThemeWrapper(ChangeAttendanceTimes.this, android.R.style.Theme_Holo_Light_Dialog);
                try {
                    // Opens at myCalendar2, which is the current day until a To date has been
                    // picked.
                    DatePickerDialog dpd =new DatePickerDialog(themedContext1, date2, myCalendar2
                            .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                            myCalendar2.get(Calendar.DAY_OF_MONTH));
                    dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    dpd.getDatePicker().setMaxDate(maxDate);
                    if(lang.equalsIgnoreCase("sw")){
                        dpd.setButton(DialogInterface.BUTTON_POSITIVE, "Klar", dpd);
                        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Avbryt", dpd);
                    }else{
                        dpd.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", dpd);
                        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", dpd);
                    }
                    dpd.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // startInitialDate
        myCalendar = Calendar.getInstance();
        // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged. updateEdt then
        // shows the picked day in the From field.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateEdt();
            }

        };

        // Same pattern as the From listener, but it writes to myCalendar2 and refreshes the To
        // field through updateEdt2.
        myCalendar2 = Calendar.getInstance();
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

        // Turns the loaded grid items into the week_array payload and then posts it.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Single_day_size",""+single_day.size());
                Log.d("for_all_upcoming_size",""+for_all_upcoming.size());
                Log.d("all_upcoming_days_size",""+for_all_upcoming_days.size());
                Log.d("weekDataPOjoList_size",""+weekDataPOjoList.size());
                Log.d("weekDataPOjoList_size",""+weekDataPOjoList.get(1).getSingle_date());
                Log.d("weekDataPOjoList_size",""+weekDataPOjoList.get(1).getSingle_data());
                // The week numbers are sorted as strings, so for example "10" sorts before "9".
                Collections.sort(weekno);
                Log.d("weekno",""+weekno.size());
                for(int i = 0;i<weekno.size();i++){
                    Log.d("weekno_data",""+weekno.get(i));
                }

                // Rebuilt on every tap so repeated saves do not append duplicate weeks.
                wekjsonarray = new JSONArray();
                // Each week becomes an object with week_number and a date_array holding one entry
                // per day item of that week. Header items have an empty single date, so they never
                // add an entry.
                for(int i = 0;i<weekno.size();i++){
                    String week_number = weekno.get(i);
                    JSONObject weeoobj = null;
                    try {
                        weeoobj=new JSONObject();
                        weeoobj.put("week_number",weekno.get(i));
                        JSONArray dataarray=new JSONArray();
                        for(int j = 0;j<weekDataPOjoList.size();j++) {
                            // Matches items to the week ignoring case. Items are skipped when
                            // their single_data is null or the text "null", or their date is
                            // empty.
                            if (week_number.equalsIgnoreCase(weekDataPOjoList.get(j).getWeek_number())) {
                                if (weekDataPOjoList.get(j).getSingle_data() != null && !weekDataPOjoList.get(j).getSingle_data().equalsIgnoreCase("null") && weekDataPOjoList.get(j).getSingle_date() != null && !weekDataPOjoList.get(j).getSingle_date().equalsIgnoreCase("")) {
                                    // single_data is the JSON array text stored at load time, and
                                    // only its first element is read. An empty array gives an
                                    // empty object, which has no "re" key, so that day is left
                                    // out.
                                    JSONArray array = new JSONArray(weekDataPOjoList.get(j).getSingle_data());
                                    JSONObject single_data = array.length() > 0 ? array.getJSONObject(0) : new JSONObject();
                                    // Absent defaults to "0" and is written into the day only when
                                    // it is non-empty and not "0".
                                    String absent_s = "0";
                                    if (single_data.has("absent")) {
                                         absent_s = single_data.getString("absent");
                                    }
                                    // A day is emitted only when it has an "re" object, which must
                                    // contain retleft, retret, drop_in and drop_out. A missing key
                                    // throws into the catch below, which skips the put after the
                                    // loop, so that whole week is dropped from the payload.
                                    if (single_data.has("re")) {
                                        JSONObject re = single_data.getJSONObject("re");
                                        String dropofftime_add = re.getString("retleft");
                                        String retrivertime_add = re.getString("retret");
                                        String drop_in = re.getString("drop_in");
                                        String drop_out = re.getString("drop_out");
                                        // A zero time means no custom value, so the standard time
                                        // from the load response is sent instead. For example,
                                        // retleft "00:00:00" with a standard start of "07:00:00"
                                        // sends std_left_time "07:00:00".
                                        if(dropofftime_add != null && dropofftime_add.equalsIgnoreCase("00:00:00")){
                                            dropofftime_add = standard_start_time;
                                        }
                                        if(retrivertime_add != null && retrivertime_add.equalsIgnoreCase("00:00:00")){
                                            retrivertime_add = standard_end_time;
                                        }
                                        JSONObject js = new JSONObject();
                                        js.put("attendance_date", weekDataPOjoList.get(j).getSingle_date());
                                        js.put("std_left_time", dropofftime_add);
                                        js.put("std_retrieval_time", retrivertime_add);
                                        js.put("drop_in",drop_in);
                                        js.put("drop_out",drop_out);
                                        if(absent_s != null && !absent_s.equalsIgnoreCase("") && !absent_s.equalsIgnoreCase("0")){
                                            js.put("absent",absent_s);
                                        }
                                        dataarray.put(js);
                                    }
                                }else {
                                    Log.d("Else_weekNo", ""+weekDataPOjoList.get(j).getWeek_number());
                                }
                            }
                        }
                        weeoobj.put("date_array", dataarray);
                        wekjsonarray.put(weeoobj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("Final_Json_Object",""+wekjsonarray.toString());
                // Posts wekjsonarray, built just above, together with the studentId set by the
                // last load.
                saveSchedule();
            }
        });
    }

    /**
     * Locale.US keeps the digits and format fixed whatever the device locale is, so the field text
     * matches what the server receives as from_date.
     */
    public void updateEdt() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txtForDateFrom.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same formatting for the To field, which is sent as to_date.
     */
    public void updateEdt2() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txtForToDate.setText(sdf.format(myCalendar2.getTime()));
    }



    /**
     * Linear scan comparing each entry's attendance_date with the given date, ignoring case. It
     * returns true on the first match and false for an empty list.
     */
    private static boolean containsValue(List<week_array> week_arrays, String date){
        for(week_array weekArray : week_arrays){
            if(weekArray.getAttendance_date().equalsIgnoreCase(date)){
                return true;
            }
        }
        return false;
    }


    /**
     * Shows the Save button, then records the item according to the numeric mode in s_id, which
     * must parse as an int or NumberFormatException is thrown. Modes -1 and 0 add just this item
     * to single_day. Mode 2 appends every item from index i to the end of weekDataPOjoList, header
     * items included: i = 3 with 10 items adds items 3 to 9, seven in all. Other values only show
     * the button.
     */
    public void enableButton(String s_id, WeekDataPOjo weekDataPOjo, int i) {
       btn_save.setVisibility(View.VISIBLE);
        int id = Integer.parseInt(s_id);
         switch (id){
            case -1:
            case 0 :
                single_day.add(weekDataPOjo);
                break;
            case 1 :
                for(int k = i; k < weekDataPOjoList.size(); k = k+6){
                    k++;
                }
                break;
            case 2 :
                for(int k = i; k < weekDataPOjoList.size(); k++){
                    for_all_upcoming_days.add(weekDataPOjoList.get(k));
                }
                break;
        }
    }

    /**
     * Runs on every return to the screen, so a background changed elsewhere in preferences is
     * shown without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }
    /**
     * With status "path", select_path is an image file to decode, and BitmapFactory.decodeFile
     * returns null when it cannot be read. Any other status treats select_path as a drawable
     * resource id stored as decimal text, so it must parse as an int.
     */
    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");
        if(select_status.equalsIgnoreCase("path")){
            Log.d("select_path",""+select_path);
            if(select_path != null && !select_path.equalsIgnoreCase("")){
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),myBitmap);
                whole_change.setBackground(bitmapDrawable);
            }
        }else{
            Log.d("drawable_path",""+select_path);
            if(select_path != null && !select_path.equalsIgnoreCase("")){
                whole_change.setBackgroundResource(Integer.parseInt(select_path));
            }
        }
    }
    /**
     * Looks up the views on the activity's content; it must run after setContentView. It also
     * writes the current year into the year header.
     */
    private void inttview() {
        top = (LinearLayout) findViewById(android.support.v4.R.id.top);
        whole_change = (RelativeLayout)findViewById(R.id.whole_change);
        lay1 = (LinearLayout)findViewById(R.id.lay1);
        lay2 = (LinearLayout)findViewById(R.id.lay2);
        tv_year = (TextView)findViewById(R.id.tv_year);
        tv_saturaday = (TextView)findViewById(R.id.tv_saturaday);
        tv_sunday = (TextView)findViewById(R.id.tv_sunday);
        sub_header = (TextView)findViewById(R.id.sub_header);
        To = (TextView)findViewById(R.id.To);
        Date = (TextView)findViewById(R.id.Date);
        txtFor = (TextView)findViewById(R.id.txtFor);
        tv_mon = (TextView)findViewById(R.id.tv_mon);
        tv_tue = (TextView)findViewById(R.id.tv_tue);
        tv_wed = (TextView)findViewById(R.id.tv_wed);
        tv_thu = (TextView)findViewById(R.id.tv_thu);
        tv_fri = (TextView)findViewById(R.id.tv_fri);
        txtForToDate = (TextView)findViewById(R.id.txtForToDate);
        txtForDateFrom = (TextView)findViewById(R.id.txtForDateFrom);
        btn_load = (Button)findViewById(R.id.btn_load);
        user_list = (ListView)findViewById(R.id.user_list);
        timeschecdule_recycler = (RecyclerView)findViewById(R.id.timeschecdule_recycler);
        img = (ImageView) findViewById(R.id.img);
        btn_save = (Button) findViewById(R.id.btn_save);
        viewLayout = (LinearLayout) findViewById(R.id.layoutDynamicView);
        viewLayoutDate = (LinearLayout) findViewById(R.id.layoutDynamicViewforDate);
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        tv_year.setText(""+year);
    }

    /**
     * Rebuilds list_id and list_name from a session JSON string the same way the parent branch of
     * onCreate does. It replaces the list objects but does not give them to the existing adapter.
     */
    @SuppressLint("ResourceAsColor")
    private void iniitstudentList(String response_session) {
        list_id = new ArrayList<>();
        list_name = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(response_session);
            JSONArray user_data_array = jsonObj.getJSONArray("children");
            for (int j = 0; j < user_data_array.length(); j++) {
                JSONObject jsonObject = user_data_array.getJSONObject(j);
                String id = jsonObject.getString("id");
                String username = jsonObject.getString("username");
                String FirstName = jsonObject.getString("USR_FirstName");
                String LastName = jsonObject.getString("USR_LastName");
                list_id.add(id);
                list_name.add(FirstName  + " " + LastName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("List_id_size",""+list_id.size());
        Log.d("list_name_size",""+list_name.size());
    }
    private void getTimeSchedule() {
        // Joins the checked ids with commas and drops the trailing one: ["12", "15"] becomes
        // "12,15," and then "12,15". With no checked ids, studentId keeps its earlier value.
        if(checkedid.size() > 0){
            StringBuilder csvBuilder = new StringBuilder();
            for(String city : checkedid){
                csvBuilder.append(city);
                csvBuilder.append(",");
            }
            String csv = csvBuilder.toString();
            System.out.println(csv);
            studentId =  csv.substring(0, csv.length() - 1);
        }
        // Each call makes its own request queue, and the queue is stopped in both callbacks once
        // the single request finishes.
        final RequestQueue requestQueue = Volley.newRequestQueue(ChangeAttendanceTimes.this);
        String url_final = Base_url+"lms_api/retrievers/calendar_report";
        Log.d("getTimeSchedule_url", ""+url_final);
        JSONObject json = new JSONObject();
        try {
            json.put("securityKey",Security);
            json.put("loginUserID",studentId);
            json.put("authentication_token",auth_key);
            json.put("from_date",txtForDateFrom.getText().toString());
            json.put("to_date",txtForToDate.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_final, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.d("DragUserKeep_res",""+jsonObject);
                        requestQueue.stop();
                        dialog.dismiss();
                        try {
                            parentDetails.clear();
                            parentDetails_ret.clear();
                            // Every parent record is built once and added to both lists, with both
                            // selection flags starting false. The image path is made absolute by
                            // prefixing the base URL.
                            JSONArray parents_details  = jsonObject.getJSONArray("parents_details");
                            for(int i=0;i<parents_details.length();i++){
                                JSONObject js = parents_details.getJSONObject(i);
                                JSONObject User = js.getJSONObject("User");
                                String id = User.getString("id");
                                String name = User.getString("username");
                                String USR_FirstName = User.getString("USR_FirstName");
                                String USR_LastName = User.getString("USR_LastName");
                                String USR_image = Base_url+User.getString("USR_image");
                                ParentDetails parentDetailspojo = new ParentDetails();
                                parentDetailspojo.setId(id);
                                parentDetailspojo.setUsername(name);
                                parentDetailspojo.setUsername(name);
                                parentDetailspojo.setUSR_image(USR_image);
                                parentDetailspojo.setUSR_FirstName(USR_FirstName);
                                parentDetailspojo.setUSR_LastName(USR_LastName);
                                parentDetailspojo.setSelected(false);
                                parentDetailspojo.setSelected_ret(false);
                                parentDetails.add(parentDetailspojo);
                                parentDetails_ret.add(parentDetailspojo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            standard_start_time = jsonObject.getString("standard_start_time");
                            standard_end_time = jsonObject.getString("standard_end_time");
                            // Five working days hide Saturday and Sunday, and six show Saturday
                            // and hide Sunday. Any other count leaves both headers as they were.
                            JSONArray working_days = jsonObject.getJSONArray("working_days");
                            workdaysize = working_days.length();
                            if(workdaysize == 5){
                                tv_saturaday.setVisibility(View.GONE);
                                tv_sunday.setVisibility(View.GONE);
                            }else if(workdaysize == 6){
                                tv_saturaday.setVisibility(View.VISIBLE);
                                tv_sunday.setVisibility(View.GONE);
                            }
                            JSONArray weekly_data = jsonObject.getJSONArray("weekly_data");
                            // Each week entry has week_number, a week_days array of yyyy-MM-dd
                            // dates, and objects keyed "0", "1" and so on, one per day, each with
                            // single_date and an optional single_data array.
                            for(int i=0 ; i < weekly_data.length() ; i++){
                                JSONObject whole = weekly_data.getJSONObject(i);
                                String week_number = whole.getString("week_number");
                                if(!weekno.contains(week_number)){
                                    weekno.add(week_number);
                                }
                                JSONArray week_days = whole.getJSONArray("week_days");
                                int datesize = week_days.length();
                                // The first and last week_days dates give the header's range. An
                                // empty week_days array makes get(0) throw, which skips the rest
                                // of this block, so no adapter is set.
                                String from =  week_days.get(0).toString();
                                String to =  week_days.get(datesize-1).toString();
                                String stringDateFrom="";
                                String stringDateTO="";
                                try {
                                    // The dates are parsed as yyyy-MM-dd and shown as uppercase
                                    // "MMM dd" in US English. If parsing fails, both strings stay
                                    // empty and the header reads " - ".
                                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(from);
                                    stringDateFrom = new SimpleDateFormat("MMM dd" ,Locale.US).format(date).toUpperCase(Locale.ROOT);

                                    Date date2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(to);
                                    stringDateTO = new SimpleDateFormat("MMM dd",Locale.US).format(date2).toUpperCase(Locale.ROOT);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                    WeekDataPOjo weekDataPOjo = new WeekDataPOjo();
                                    weekDataPOjo.setWeek_number(week_number);
                                    weekDataPOjo.setWeek(true);
                                    weekDataPOjo.setSingle_date("");
                                    weekDataPOjo.setStartDate(standard_start_time);
                                    weekDataPOjo.setEndDate(standard_end_time);
                                    weekDataPOjo.setAbsent("");
                                    weekDataPOjo.setWeek_fromTo(stringDateFrom+" - "+stringDateTO);
                                    weekDataPOjoList.add(weekDataPOjo);
                                        for(int j = 0; j < datesize;j++){
                                            // Day objects are fetched by their index as a string
                                            // key, so the response must have one key per week_days
                                            // entry; a missing key throws and ends the parsing.
                                            JSONObject no = whole.getJSONObject(""+j);
                                            String single_date = no.getString("single_date");
                                            JSONArray single_data = no.optJSONArray("single_data");
                                            WeekDataPOjo weekDataPOjo2 = new WeekDataPOjo();
                                            weekDataPOjo2.setWeek_number(week_number);
                                            weekDataPOjo2.setWeek(false);
                                            weekDataPOjo2.setSingle_date(single_date);
                                            weekDataPOjo2.setStartDate(standard_start_time);
                                            weekDataPOjo2.setEndDate(standard_end_time);
                                            weekDataPOjo.setAbsent("");
                                            // single_data is kept as JSON text when present. When
                                            // it is absent the item's data stays unset and Save
                                            // skips that day.
                                            if(single_data != null) {
                                                weekDataPOjo2.setSingle_data(single_data.toString());
                                            }
                                            weekDataPOjoList.add(weekDataPOjo2);
                                        }
                            }
                            // One column for the week header plus one per working day, so five
                            // working days give six columns and each week fills one row.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(ChangeAttendanceTimes.this, workdaysize+1);
                            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            timeschecdule_recycler.setLayoutManager(gridLayoutManager);
                            // The lists are passed by reference, so entries the adapter or
                            // enableButton add to single_day and the other lists are the same ones
                            // this activity logs on save.
                            ChangeScheduleAdapter timeScheduleAdapter = new ChangeScheduleAdapter(ChangeAttendanceTimes.this, weekDataPOjoList, parentDetails,parentDetails_ret,studentId,standard_start_time,standard_end_time,single_day,for_all_upcoming,for_all_upcoming_days);
                            timeschecdule_recycler.setAdapter(timeScheduleAdapter);

                        } catch (JSONException e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the queue is stopped and the dialog closed; the user sees no message
                // and the grid stays empty.
                Log.d("getForumn_res", "error");
                requestQueue.stop();
                dialog.dismiss();
            }
        });
        // Caching is turned off so each load fetches the current schedule for the chosen range.
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
    }
    private void saveSchedule() {
        final RequestQueue requestQueue = Volley.newRequestQueue(ChangeAttendanceTimes.this);
        // Unlike the load URL, this path starts with a slash before being appended to the base
        // URL.
        String url_final = Base_url+"/mobile_api/save_temp_schedule";
        Log.d("saveSchedule_url", ""+url_final);
        JSONObject json = new JSONObject();
        try {
            json.put("securityKey",Security);
            json.put("customer_id",customer_id);
            // The same comma-joined id string set by the last load is sent as both the login and
            // the student field.
            json.put("loginUserID",studentId);
            json.put("student_id",studentId);
            json.put("authentication_token",auth_key);
            json.put("week_array",wekjsonarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_final, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.d("saveSchedule_res",""+jsonObject);
                        requestQueue.stop();
                        dialog.dismiss();
                        try {
                            // Only status "true" shows the toast and closes the screen. Any other
                            // status leaves it open with no message, and a missing status key is
                            // caught below.
                            if(jsonObject.getString("status").equalsIgnoreCase("true")){
                                Toast.makeText(ChangeAttendanceTimes.this,"Your Schedule Saved ",Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("getForumn_res", "error");
                requestQueue.stop();
                dialog.dismiss();
            }
        });
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
    }



    /**
     * List adapter for the user checkboxes. name sets the row count and label, and id gives the
     * value that checking a row adds to or removes from checkedid.
     */
    public class CustomAdapter extends BaseAdapter {

        private Context context ;
        public ArrayList<String> name;
        public ArrayList<String> id;

        public CustomAdapter (Context context2, ArrayList<String> name2, ArrayList<String> id2) {

            this.context = context2;
            this.name = name2;
            this.id = id2;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return name.size();
        }

        @Override
        public Object getItem(int position) {
            return name.get(position); //returns list item at the specified position
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row when one is given, using the ViewHolder kept in its tag; otherwise
         * it inflates timeuser_row_layout and caches its views.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) { // if it's not recycled, initialize some attributes
                holder = new ViewHolder();

                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = layoutInflater.inflate(R.layout.timeuser_row_layout, null,true);

                holder.chk = (CheckBox) convertView.findViewById(R.id.row_checkbox);
                holder.tv_Desc = (TextView) convertView.findViewById(R.id.tv_Desc);
                holder.tv_Id = (TextView) convertView.findViewById(R.id.tv_Id);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // A row is shown checked when its id is among the checked ids.
            if(checkedid.contains(id.get(position))){
                holder.chk.setChecked(true);
            }

            holder.tv_Desc.setText(name.get(position));

            final ViewHolder holder1 = holder;


            // Clicking mirrors the checkbox state into the view's selected flag and into checkedid.
            holder.chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!holder1.chk.isChecked()){
                        holder1.chk.setSelected(false);
                        String s = id.get(position);
                        String s1=  name.get(position);
                        checkedid.remove(s);

                    }else{
                        holder1.chk.setSelected(true);
                        if(!checkedid.contains(id.get(position))){
                            checkedid.add(id.get(position));
                        }
                    }

                }
            });

            return convertView;
        }

        /**
         * Caches the row's checkbox and text views in the row tag so that recycled rows skip
         * findViewById.
         */
        private class ViewHolder {
            protected CheckBox chk;
            private TextView tv_Id, tv_Desc;

        }
    }
    /**
     * Returns today as yyyy-MM-dd, formatted with Locale.US.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Both prints write the same formatted day to standard output; the returned value comes
        // from Calendar.getInstance.
        Date date = new Date();
        System.out.println(dateFormat.format(date));

        Calendar cal = Calendar.getInstance();

        System.out.println(dateFormat.format(cal.getTime()));
        // SimpleDateFormat uses the device's default time zone, so the result is the local
        // calendar day.
        return dateFormat.format(cal.getTime());
    }
}
