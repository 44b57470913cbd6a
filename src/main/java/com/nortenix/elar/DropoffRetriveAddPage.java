/*
 * Lets a user record that a student was dropped off or picked up. onCreateView reads the student
 * and a JSON list of students with their parents from the arguments, and keeps only the chosen
 * student's parents in parentDetails. It also loads user values from UserSessionManager and theme
 * values from the default SharedPreferences, then shows either the check-in or the check-out
 * button depending on the stored status string. The time wheels start at the current time and
 * their listeners keep the picked indexes in fields, while the horizontal parent list records at
 * most one chosen parent through the adapter callbacks. Either button runs MarkStudent, which
 * posts this shared state as a form; a reply with status "true" stores the status in the session
 * and replaces the page with DropoffRetrivalFragment.
 */
package com.nortenix.elar;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Util.DriveModelClass.StudentParent;
import com.Util.TimeWheel.LoopListener;
import com.Util.TimeWheel.LoopView;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.RoundedImageView;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.nortenix.elar.scm_secure.app.service.FormDataWebservice;
import com.nortenix.elar.scm_secure.app.util.Const;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields are filled in onCreateView and then read by the click listeners, the wheel
 * listeners and MarkStudent, so those must not run before onCreateView has finished.
 */
public class DropoffRetriveAddPage extends Fragment
{

    /**
     * Wheels for hour, minute, second and AM/PM; they are looked up and filled in
     * initialiseTimeWheel.
     */
    public LoopView hourLoopView;
    public LoopView minLoopView;
    public LoopView secLoopView;
    public LoopView timeMeridiemView;
    ViewGroup actionBarLayout;
    LinearLayout actionbar;
    ImageView backbutton;
    TextView drop_by;
    TextView txtFor;
    TextView txtstudent;
    TextView txttime;
    Bundle bundle;
    TextView drop_add_date;
    TextView drop_add_title;
    TextView drop_add_user_tv;
    TextView drop_add_todaysnote_tv;
    LinearLayout drop_add_time_lay;
    LinearLayout drop_add_desc_lay;
    LinearLayout drop_add_user_lay;
    String studentid;
    String student_name;
    String group_id;
    String auth_key;
    String Base_url;
    UserSessionManager sessionManager;
    Button checkout;
    Button checkin;
    String cDate;
    View v;
    /**
     * Session status read in onCreateView: "true" selects the retrieval (check-out) mode, and any
     * other value selects drop-off. It is sent unchanged in the request and written back to the
     * session on success.
     */
    String currentStatus = "";
    TimePicker simpleTimePicker;
    String image;
    String time;
    String lang;
    String today_note;
    RoundedImageView drop_of_add_user_image;
    TextView drop_add_username_tv;
    EditText drp_ret_todaynote;
    String name;
    String regId;
    String user_id;
    final String[] RetriverId = new String[1];
    String select_status;
    String select_path;
    RelativeLayout drop_add_whole;
    SharedPreferences sprefs;
    /**
     * These three defaults are replaced in onCreateView by the saved preference values; only
     * currentAlpha_value is used afterwards, as a Drawable alpha.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    LinearLayout user_lay;
    String parentarray;
    /**
     * Parents of the current student, parsed from the "parentarray" argument. The same list object
     * is handed to the adapter, which sets and clears each item's selected flag.
     */
    List<StudentParent> parentDetails = new ArrayList<>();
    RecyclerView user_list;
    SingleRecyclerViewAdapter singleRecyclerViewAdapter;
    String Temp_dropin = "";
    /**
     * Holds the StudentParent record id of the tapped parent; set by onItemClick and emptied by
     * onItemRemove.
     */
    final String[] dropoffId = new String[1];
    /**
     * The User_new id of the chosen parent, which is the value sent as selected_parent_id. It
     * stays "" when no parent is chosen.
     */
    String selected_parent_id = "";
    /**
     * Wheel state: hour, minute, second and meridiem indexes, first taken from the current time
     * and then overwritten by the wheel listeners.
     */
    private int hourPos = 0;
    private int minPos = 0;
    private int secPos = 0;
    private int timeMeridiemPos = 0;
    /**
     * Item lists for the wheels. initPickerViews appends to them, so each call adds to what is
     * already there.
     */
    ArrayList hourList = new ArrayList<>();
    ArrayList minList = new ArrayList<>();
    ArrayList secList = new ArrayList<>();
    ArrayList merediumList = new ArrayList<>();
    private int viewTextSize = 25;


    /**
     * Wheel bounds copied into minHour..maxSec in onCreateView. Only the three maxima size the
     * lists in initPickerViews.
     */
    private static final int DEFAULT_MIN_HOUR = 0;
    private static final int DEFAULT_MIN_MIN = 0;
    private static final int DEFAULT_MIN_SEC = 0;
    private static final int DEFAULT_MAX_HOUR = 23;
    private static final int DEFAULT_MAX_MIN = 59;
    private static final int DEFAULT_MAX_SEC = 59;
    int minHour;
    int minMin;
    int minSec;
    int maxHour;
    int maxMin;
    int maxSec;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.fragment_dropoff_retrive_add_page, container, false);
        bundle = getArguments();
        // getArguments() can be null; the NullPointerException is caught, and studentid,
        // student_name, group_id and parentarray then stay null.
        try {
            studentid = bundle.getString("student_id");
            student_name = bundle.getString("student_name");
            group_id = bundle.getString("group_id");
            parentarray = bundle.getString("parentarray");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The date is fixed when the page is created, so a page left open past midnight still
        // sends the earlier day.
        cDate = getCurrentDate();

        actionBarLayout = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.actionbar, null);

        actionbar = (LinearLayout) actionBarLayout.findViewById(R.id.actionbar);

        backbutton = (ImageView) actionBarLayout.findViewById(R.id.img);

        ((Drawer) getActivity()).showbackbutton();
        ((Drawer) getActivity()).setBacktoDropoffretrivlpage();

        // Expects an array of objects that each hold a "User" and a "StudentParent" array. Only
        // the entry whose User.id matches studentid adds parents; for example, with three entries
        // where the second matches, only the second entry's parents are kept.
        if (parentarray != null && !parentarray.equalsIgnoreCase("")) {
            try {
                JSONArray js = new JSONArray(parentarray);

                for (int i = 0; i < js.length(); i++) {
                    JSONObject obj = js.getJSONObject(i);
                    JSONObject user = obj.getJSONObject("User");
                    String std_id = user.getString("id");
                    // When studentid is null, equalsIgnoreCase(null) returns false, so no entry
                    // matches and the parent list stays empty.
                    if (std_id.equalsIgnoreCase(studentid)) {
                        JSONArray parry = obj.getJSONArray("StudentParent");
                        Log.d("StudentParent", "" + parry);
                        if (parry != null && parry.length() > 0) {
                            if (parry != null && parry.length() > 0) {
                                for (int j = 0; j < parry.length(); j++) {
                                    JSONObject js_obj = parry.getJSONObject(j);
                                    StudentParent studentParent = new StudentParent();
                                    studentParent.setId(js_obj.getString("id"));
                                    studentParent.setStudent_id(js_obj.getString("student_id"));
                                    studentParent.setParent_id(js_obj.getString("parent_id"));
                                    studentParent.setCreated(js_obj.getString("created"));
                                    studentParent.setModified(js_obj.getString("modified"));

                                    // Every parent needs a nested "User_new" object with all of
                                    // these keys. A missing key throws JSONException, which ends
                                    // the whole parse and keeps only the parents added before it.
                                    JSONObject usernewobj = js_obj.getJSONObject("User_new");
                                    StudentParent.User_new user_new = new StudentParent.User_new();
                                    user_new.setId(usernewobj.getString("id"));
                                    user_new.setUSR_CUS_Rid(usernewobj.getString("USR_CUS_Rid"));
                                    user_new.setGroup_id(usernewobj.getString("group_id"));
                                    user_new.setUsername(usernewobj.getString("username"));
                                    user_new.setUSR_FirstName(usernewobj.getString("USR_FirstName"));
                                    user_new.setUSR_LastName(usernewobj.getString("USR_LastName"));
                                    user_new.setUSR_Birthday(usernewobj.getString("USR_Birthday"));
                                    user_new.setUSR_Email(usernewobj.getString("USR_Email"));
                                    user_new.setUSR_StreetAddress(usernewobj.getString("USR_StreetAddress"));
                                    user_new.setStart(usernewobj.getString("start"));
                                    user_new.setEnd(usernewobj.getString("end"));
                                    user_new.setUSR_status(usernewobj.getString("USR_status"));
                                    user_new.setAuthentication_token(usernewobj.getString("authentication_token"));
                                    user_new.setUSR_image(usernewobj.getString("USR_image"));
                                    studentParent.setUser_new(user_new);
                                    parentDetails.add(studentParent);
                                }
                            }

                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        sessionManager = new UserSessionManager(getActivity());

        HashMap<String, String> user = sessionManager.getUserDetails();

        image = sessionManager.getTAGIMGE();

        // A missing first or last name gives the text "null" in the joined name.
        name = user.get("USR_FirstName") + " " + user.get("USR_LastName");

        lang = user.get("language");

        auth_key = user.get("token");

        regId = user.get("regId");

        Base_url = user.get("Base_url");

        // Decides below which button is visible and which titles are shown.
        currentStatus = sessionManager.getDrp_Ret();

        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // Used with Integer.parseInt and Drawable.setAlpha, which takes 0 to 255, so the stored
        // string must be a whole number. A non-numeric value throws NumberFormatException and
        // stops view creation.
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");

        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        drop_add_time_lay = (LinearLayout) v.findViewById(R.id.drop_add_time_lay);
        drop_add_user_lay = (LinearLayout) v.findViewById(R.id.drop_add_user_lay);
        drop_add_desc_lay = (LinearLayout) v.findViewById(R.id.drop_add_desc_lay);

        drop_add_whole = (RelativeLayout) v.findViewById(R.id.drop_add_whole);

        // Applies the saved alpha to the backgrounds of the three panels, so the screen background
        // set in onResume shows through them.
        Drawable background_s = drop_add_time_lay.getBackground();
        background_s.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background_ss = drop_add_user_lay.getBackground();
        background_ss.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background2_c = drop_add_desc_lay.getBackground();
        background2_c.setAlpha(Integer.parseInt(currentAlpha_value));

        drop_add_time_lay = (LinearLayout) v.findViewById(R.id.drop_add_time_lay);
        drop_add_user_lay = (LinearLayout) v.findViewById(R.id.drop_add_user_lay);
        drop_add_desc_lay = (LinearLayout) v.findViewById(R.id.drop_add_desc_lay);

        // lang comes from the session and must be non-null, because equalsIgnoreCase is called on
        // it here and again below.
        if(lang.equalsIgnoreCase("sw")){
            ((Drawer) getActivity()).setActionBarTitle_html("Närvarolista");
        } else {
            ((Drawer) getActivity()).setActionBarTitle_html("Attendance list");
        }

        // Must run before any use of user_lay, checkin, checkout, the text views or user_list,
        // which are all first assigned in findviews.
        findviews();

        Drawable background2_d = user_lay.getBackground();
        background2_d.setAlpha(Integer.parseInt(currentAlpha_value));


        txtstudent.setText(student_name);

        if (lang.equalsIgnoreCase("sw")) {
            checkin.setText("Checka in");
            checkout.setText("Checka ut");
            drop_add_user_tv.setText("Av");
            txtFor.setText("Användare :");
            txttime.setText("Tid :");
            drop_add_todaysnote_tv.setText("Lägg till en anteckning för idag :");
        }

        // The user's own picture is fetched in the background only when the session holds an image
        // URL.
        if (image != null) {
            new DownloadImageTask(drop_of_add_user_image, image).execute();
        }


        // Retrieval mode shows only check-out with retrieval titles; drop-off mode shows only
        // check-in. Both buttons start the same MarkStudent request.
        if (currentStatus.equalsIgnoreCase("true")) {

            checkout.setVisibility(View.VISIBLE);
            checkin.setVisibility(View.GONE);

            if (lang.equalsIgnoreCase("sw")) {
                drop_add_title.setText("Hämta");
                drop_by.setText("Återvinning av");
            } else {
                drop_add_title.setText("Retrieval");
                drop_by.setText("Retrieval by");
            }

        } else {

            checkout.setVisibility(View.GONE);
            checkin.setVisibility(View.VISIBLE);

            if (lang.equalsIgnoreCase("sw")) {
                drop_add_title.setText("Lämna");
                drop_by.setText("Släpp av");
            } else {
                // In English drop-off mode drop_add_title is not set here, so it keeps the text
                // from the layout.
                drop_by.setText("Drop off by");
            }

        }


        // Shows the current time as "HH:mm" on the main thread. The runnable first runs after 10
        // ms and then reposts itself every 1000 ms while the fragment is added.
        final Handler someHandler = new Handler(Looper.getMainLooper());
        someHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drop_add_date.setText(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
                if (isAdded()) someHandler.postDelayed(this, 1000);
            }
        }, 10);


        // Builds the time from the wheel indexes without zero padding, and the seconds are always
        // "00". For example, hourPos 9 and minPos 5 give "9:5:00".
        checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                today_note = drp_ret_todaynote.getText().toString();
                int hour = hourPos;
                int min = minPos;
                time = hour + ":" + min + ":00";

                new MarkStudent().execute();

            }
        });

        // Sends the same fields as check-in. The server tells the two apart by the currentStatus
        // value sent with the request.
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int hour = hourPos;
                int min = minPos;
                int sec = secPos;
                int meredium = timeMeridiemPos;
                time = hour + ":" + min + ":" + "00";
                today_note = drp_ret_todaynote.getText().toString();
                new MarkStudent().execute();
            }
        });


        ///////////////////  time wheel  /////////////////////

        minHour = DEFAULT_MIN_HOUR;
        maxHour = DEFAULT_MAX_HOUR;
        minMin = DEFAULT_MIN_MIN;
        maxMin = DEFAULT_MAX_MIN;
        minSec = DEFAULT_MIN_SEC;
        maxSec = DEFAULT_MAX_SEC;


        // getStrTime formats the current time as "hh:mm:ss a", and getLongFromyyyyMMdd parses it
        // back, so only the time of day is kept. For "02:30:15 PM" the Calendar gives hourPos 14,
        // minPos 30, secPos 15 and timeMeridiemPos 1.
        String time = getStrTime();
        long date = getLongFromyyyyMMdd(time);

        Calendar instance = Calendar.getInstance(Locale.getDefault());
        if (date != -1) {
            instance.setTimeInMillis(date);

            hourPos = instance.get(Calendar.HOUR_OF_DAY);
            minPos = instance.get(Calendar.MINUTE);
            secPos = instance.get(Calendar.SECOND);

            // The second space-separated token is the AM/PM marker of the default locale. If it is
            // neither "AM" nor "PM", timeMeridiemPos keeps its previous value of 0.
            String[] dateString = getStrTime().split(" ");
            if (dateString[1].equals("AM")) {
                timeMeridiemPos = 0;
            } else if (dateString[1].equals("PM")) {
                timeMeridiemPos = 1;
            }
        }

        // Runs after the positions are set, because initPickerViews uses hourPos, minPos, secPos
        // and timeMeridiemPos as the starting wheel positions.
        initialiseTimeWheel();


        Drawable background2_cc = checkin.getBackground();
        background2_cc.setAlpha(Integer.parseInt(currentAlpha_value));


        Drawable background2_ccc = checkout.getBackground();
        background2_ccc.setAlpha(Integer.parseInt(currentAlpha_value));


        // A horizontal layout with reverseLayout set to true, so the first parent in the list is
        // laid out at the end side of the row.
        user_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));

        Log.d("Parent_list_last", "" + parentDetails.size());

        // Temp_dropin is "" here, so no row starts selected unless a parent's id is "". The
        // callbacks copy the tapped parent into dropoffId and selected_parent_id, which
        // MarkStudent reads later.
        singleRecyclerViewAdapter = new SingleRecyclerViewAdapter(getActivity(), parentDetails, Base_url, Temp_dropin, new SingleRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StudentParent item) {
                dropoffId[0] = item.getId();
                selected_parent_id = item.getUser_new().getId();
            }

            @Override
            public void onItemRemove(StudentParent item) {
                dropoffId[0] = "";
                selected_parent_id = "";

            }
        });

        user_list.setAdapter(singleRecyclerViewAdapter);

        // When the student has no parents, the whole parent section is hidden and
        // selected_parent_id stays "".
        if (parentDetails.size() == 0) {
            user_lay.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * Reapplies the background each time the page resumes, so a background saved to preferences
     * elsewhere takes effect when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }

    /**
     * Reads the choice again rather than using the values from onCreateView, so a change made
     * while the page was paused is applied.
     */
    private void setAlphaandTextColor() {

        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        // With status "path", select_path is a file path that is decoded into a bitmap. Any other
        // status treats select_path as a drawable resource id stored as a decimal string, and
        // parseInt throws if it is not numeric.
        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);

            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);

                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);

                drop_add_whole.setBackground(ob);
            }
        } else {
            Log.d("drawable_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                drop_add_whole.setBackgroundResource(Integer.parseInt(select_path));
            }
        }

    }

    /**
     * Looks up the views of the inflated page into fields. The TimePicker is switched to 24-hour
     * mode, but the time that is sent comes from the LoopView wheels.
     */
    private void findviews() {
        drop_add_date = (TextView) v.findViewById(R.id.drop_add_date);
        drop_by = (TextView) v.findViewById(R.id.drop_by);
        user_lay = (LinearLayout) v.findViewById(R.id.user_lay);
        simpleTimePicker = (TimePicker) v.findViewById(R.id.simpleTimePicker);
        simpleTimePicker.setIs24HourView(true);
        checkout = (Button) v.findViewById(R.id.checkout);
        checkin = (Button) v.findViewById(R.id.checkin);
        drp_ret_todaynote = (EditText) v.findViewById(R.id.drp_ret_todaynote);
        drop_of_add_user_image = (RoundedImageView) v.findViewById(R.id.drop_of_add_user_image);
        drop_add_username_tv = (TextView) v.findViewById(R.id.drop_add_username_tv);
        drop_add_title = (TextView) v.findViewById(R.id.drop_add_title);
        drop_add_user_tv = (TextView) v.findViewById(R.id.drop_add_user_tv);
        txtFor = (TextView) v.findViewById(R.id.txtFor);
        txtstudent = (TextView) v.findViewById(R.id.txtstudent);
        txttime = (TextView) v.findViewById(R.id.txttime);
        drop_add_todaysnote_tv = (TextView) v.findViewById(R.id.drop_add_todaysnote_tv);
        user_list = (RecyclerView) v.findViewById(R.id.user_list);
    }

    /**
     * Returns today as "yyyy-MM-dd" with Locale.US. It is called once in onCreateView, so
     * the date sent is the one from page creation.
     */
    public String getCurrentDate() {
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final Date date = new Date();
        System.out.println(dateFormat.format(date));

        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        return dateFormat.format(cal.getTime());
    }

    /**
     * Sends one mark request. onPreExecute blocks the screen with a dialog, doInBackground posts
     * the form, and onPostExecute dismisses the dialog and either reports an error or moves to the
     * list page.
     */
    public class MarkStudent extends AsyncTask<String, String, String> {
        private MyCustomProgressDialog dialog;
        String Login_Email, Login_Password, token, Remember_me, user_type, Status, first_name;
        String Security = "YOUR_SECURITY_KEY";
        /**
         * Built when the task object is created, from the Base_url read out of the session in
         * onCreateView.
         */
        private String url = Base_url + "lms_api/retrivals/mark_studentquick";
        private static final String TAG_other_accounts = "other_accounts";
        private static final String TAG_Component = "data";
        private static final String TAG_name = "name";
        private static final String TAG_img_path = "img_path";
        private static final String TAG_img_path_id = "id";
        private static final String TAG_TOKEN = "authentication_token";
        private static final String TAG_USR_Firstname = "USR_Firstname";
        private static final String TAG_User = "User";
        private static final String TAG_STATUS = "status";

        String[] other_accounts;
        String[] component;
        String[] name;
        String[] image;
        String[] image_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new MyCustomProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            // The dialog cannot be dismissed by the user, so input stays blocked until
            // onPostExecute runs.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            String strResponse = "";

            try {

                // Form body in which each value is URL-encoded as UTF-8, except time, which holds
                // only digits and colons. URLEncoder.encode throws on a null value, so a null
                // session or argument value ends in the catch below and an empty response.
                String url_value = "&"
                        + Const.Params.SecurityKey
                        + "="
                        + URLEncoder.encode(Security, "UTF-8") + "&"
                        + Const.Params.AuthToken
                        + "="
                        + URLEncoder.encode(auth_key, "UTF-8") + "&"
                        + Const.Params.Language
                        + "="
                        + URLEncoder.encode(lang, "UTF-8") + "&"
                        + Const.Params.UserTypeApp
                        + "="
                        + URLEncoder.encode("android", "UTF-8") + "&"
                        + Const.Params.DATE
                        + "="
                        + URLEncoder.encode(cDate, "UTF-8") + "&"
                        + Const.Params.GroupId
                        + "="
                        + URLEncoder.encode(group_id, "UTF-8") + "&"
                        + Const.Params.StudentId
                        + "="
                        + URLEncoder.encode(studentid, "UTF-8") + "&"
                        + Const.Params.CurrentStatus
                        + "="
                        + URLEncoder.encode(currentStatus, "UTF-8") + "&"
                        + Const.Params.DeviceTokenApp
                        + "="
                        + URLEncoder.encode(regId, "UTF-8") + "&selected_parent_id"
                        + "="
                        + URLEncoder.encode(selected_parent_id, "UTF-8") + "&student_times"
                        + "="
                        + time + "&todays_note"
                        + "="
                        + URLEncoder.encode(today_note, "UTF-8");

                // On any exception strResponse stays "", which onPostExecute treats as a failure.
                strResponse = FormDataWebservice.excutePost(url,
                        url_value, Const.MethodType.POST);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return strResponse;
        }

        @Override
        protected void onPostExecute(String results)
        {
            dialog.dismiss();
            // Only a reply with status "true" counts as saved; otherwise the page stays open.
            String status = "";
            try {
                // An empty or non-JSON reply, or one with no "status" key, throws here and leaves
                // status as "". For example, {"status":"false"} and "" both show the error toast,
                // while {"status":"true"} proceeds.
                status = new JSONObject(results).getString(TAG_STATUS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!status.equalsIgnoreCase("true")) {
                Toast.makeText(getActivity(), "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
            // Replaces the page in content_frame with DropoffRetrivalFragment and passes the mode
            // as "drp_type"; this page is not added to the back stack.
            FragmentManager fragmentManager = getFragmentManager();
            DropoffRetrivalFragment rFragment = new DropoffRetrivalFragment();
            Bundle mybundle = new Bundle();
            mybundle.putString("drp_type", currentStatus);
            sessionManager.putDrp_Ret("");
            sessionManager.putDrp_Ret(currentStatus);
            rFragment.setArguments(mybundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, rFragment);
            ft.commit();

        }
    }

    /**
     * Gives the current time in 12-hour form with the locale's AM/PM marker, for example "02:30:15
     * PM". The date part is dropped.
     */
    public static String getStrTime() {
        SimpleDateFormat dd = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
        Date d = new Date();
        return dd.format(d);
    }

    /**
     * Parses the "hh:mm:ss a" string from getStrTime. With no date fields, the result is that time
     * on 1 January 1970 in the default time zone, and -1 is returned when parsing fails.
     */
    public static long getLongFromyyyyMMdd(String dateStr) {
        SimpleDateFormat mFormat = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
        Date d = null;
        try {
            d = mFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d != null ? d.getTime() : -1;
    }

    /**
     * The listeners store the wheel index. The hour list starts at "01", so the hour is the index
     * plus one; minutes and seconds start at "00", so theirs is the index itself.
     */
    public void initialiseTimeWheel() {

        hourLoopView = (LoopView) v.findViewById(R.id.picker_hour);
        minLoopView = (LoopView) v.findViewById(R.id.picker_min);
        secLoopView = (LoopView) v.findViewById(R.id.picker_sec);
        timeMeridiemView = (LoopView) v.findViewById(R.id.picker_meridiem);


        hourLoopView.setNotLoop();
        minLoopView.setNotLoop();
        secLoopView.setNotLoop();
        timeMeridiemView.setNotLoop();


        //set text size for each item
        hourLoopView.setTextSize(viewTextSize);
        minLoopView.setTextSize(viewTextSize);
        secLoopView.setTextSize(viewTextSize);
        timeMeridiemView.setTextSize(viewTextSize);

        hourLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                hourPos = item + 1;
            }
        });

        minLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                minPos = item;
            }
        });

        secLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                secPos = item;
            }
        });

        // Index 0 is "AM" and index 1 is "PM", matching the order in which initPickerViews adds
        // them.
        timeMeridiemView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                timeMeridiemPos = item;
            }
        });

        initPickerViews(); // init hour, minute, second and meridiem picker views

    }

    /**
     * Fills the hour list with "01" to "23" (23 items), and the minute and second lists with "00"
     * to "59" (60 items each), then sets each wheel's start index. The hour wheel starts at
     * hourPos - 1; for example, hourPos 14 gives index 13, which is "14".
     */
    private void initPickerViews() {

        int countHour = maxHour;
        int countMinuteSecond = maxMin;
        int countMinuteSecondSec = maxSec;

        //init hour, minute and second picker views

        for (int i = 1; i <= countHour; i++) {
            hourList.add(format2LenStr(i));
        }

        for (int i = 0; i <= countMinuteSecond; i++) {
            minList.add(format2LenStr(i));
        }

        for (int i = 0; i <= countMinuteSecondSec; i++) {
            secList.add(format2LenStr(i));
        }

        hourLoopView.setArrayList(hourList);
        hourLoopView.setInitPosition(hourPos - 1);

        minLoopView.setArrayList(minList);
        minLoopView.setInitPosition(minPos);

        secLoopView.setArrayList(secList);
        secLoopView.setInitPosition(secPos);


        //init meridiem picker view

        merediumList.add("AM");
        merediumList.add("PM");

        timeMeridiemView.setArrayList(merediumList);
        timeMeridiemView.setInitPosition(timeMeridiemPos);
    }


    /**
     * Pads single-digit numbers with a leading zero: 7 gives "07" and 12 gives "12".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    /**
     * Shows only the time string as a short toast; the hour, minute, second and meridiem arguments
     * are not used.
     */
    void onTimePickCompleted(int hour, int minute, int second, String meridiem, String time) {
        Toast.makeText(getActivity(), time, Toast.LENGTH_SHORT).show();
    }


    /**
     * Downloads one parent picture over HttpURLConnection for a list row. The stream is closed and
     * the connection is closed in finally, and null is returned on any failure.
     */
    static class ImageLoadTaskclip extends AsyncTask<Void, Void, Bitmap> {
        ProgressDialog pDialog;
        private String url;
        private ImageView imageView;

        public ImageLoadTaskclip(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
            // Tags the view with the newest task for it. The check in onPostExecute relies on this
            // tag.
            this.imageView.setTag(this);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.d("ImageLoadTaskclip_url", "" + url);

        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                URL urlConnection = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlConnection
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    return myBitmap;
                } finally {
                    input.close();
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A recycled row shows only the image of the task started last for it.
            if (imageView.getTag() != this) {
                return;
            }
            // A null result from a failed download clears the image on the view.
            imageView.setImageBitmap(result);

        }

    }

    /**
     * Single-choice list of parents. The selected row is identified by dropout_user, a
     * StudentParent id, and each bind sets every item's selected flag from it, so at most one row
     * is shown fully opaque.
     */
    public static class SingleRecyclerViewAdapter extends RecyclerView.Adapter<SingleRecyclerViewAdapter.DataObjectHolder> {
        private int sSelected = -1;
        String dropout_user;
        String Temp_dropout_user = null;
        private List<StudentParent> parentDetails;
        Context c;
        String Base_url;
        private OnItemClickListener listener;

        /**
         * selelcted is the id of the row to show as selected at first; "" means none.
         */
        public SingleRecyclerViewAdapter(Context c, List<StudentParent> mData, String Base_url,String selelcted, OnItemClickListener onItemClickListener) {
            this.parentDetails = mData;
            this.c = c;
            this.listener = onItemClickListener;
            this.dropout_user = selelcted;
            this.Base_url = Base_url;
        }

        public void selectedItem() {
            notifyDataSetChanged();
        }

        // define onItemClickListener here
        public interface OnItemClickListener {
            void onItemClick(StudentParent item);
            void onItemRemove(StudentParent item);
        }

        interface SingleClickListener {
            void onItemClickListener(int position, View v);
        }

        private SingleClickListener sClickListener;

        void setOnItemClickListener(SingleClickListener clickListener) {
            this.sClickListener = clickListener;
        }

        @Override
        public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item_home = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_schdule, parent, false);
            DataObjectHolder dataObjectHolder = new DataObjectHolder(item_home);
            return dataObjectHolder;
        }


        @Override
        public void onBindViewHolder(final DataObjectHolder holder, final int position) {


            // Names are passed through Html.fromHtml, so HTML entities in them are shown as their
            // characters.
            holder.text_item.setText(Html.fromHtml(parentDetails.get(position).getUser_new().getUSR_FirstName()));

            holder.text_lastname.setText(Html.fromHtml(parentDetails.get(position).getUser_new().getUSR_LastName()));

            // The flag is always overwritten from dropout_user here, so after notifyDataSetChanged
            // a row that was selected earlier loses its selection once another id is stored.
            if(dropout_user.equalsIgnoreCase(parentDetails.get(position).getId())){
                Log.d("DropIn_user  "+dropout_user,""+position);
                sSelected = position;
                parentDetails.get(position).setSelected(true);
            }else {
                parentDetails.get(position).setSelected(false);
            }

            if(parentDetails.get(position).getSelected()){
                holder.lin_sch.setAlpha(1.0f);
            }else {
                holder.lin_sch.setAlpha(0.3f);
            }



            // The image path from the server is appended to Base_url. A new download starts on
            // every bind, and the view tag keeps only the latest result.
            String img = Base_url + parentDetails.get(position).getUser_new().getUSR_image();
            new ImageLoadTaskclip(img, holder.im_new_image).execute();

        }

        @Override
        public int getItemCount() {
            return parentDetails.size();
        }


        class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView text_item;
            TextView text_lastname;
            LinearLayout lin_sch;

            CircleImageView im_new_image;

            public DataObjectHolder(View itemView) {
                super(itemView);

                im_new_image = (CircleImageView) itemView.findViewById(R.id.im_new_image);
                text_item = (TextView) itemView.findViewById(R.id.text_item);
                text_lastname = (TextView) itemView.findViewById(R.id.text_lastname);
                lin_sch = (LinearLayout) itemView.findViewById(R.id.lin_sch);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {

                // Toggles the tapped row. If row 0 is selected and row 2 is tapped, row 2 is set,
                // onItemClick fires, and dropout_user takes row 2's id; the rebind then dims row
                // 0. Tapping row 2 again calls onItemRemove and sets dropout_user to "", so every
                // row is dimmed.
                sSelected = getAdapterPosition();

                Log.d("Called",""+parentDetails.get(getAdapterPosition()).getSelected());

               if(parentDetails.get(getAdapterPosition()).getSelected()){
                   parentDetails.get(sSelected).setSelected(false);
                   listener.onItemRemove(parentDetails.get(sSelected));
                   // This alpha lasts only until the rebind that notifyDataSetChanged triggers,
                   // which sets 0.3 or 1.0 from the selected flag.
                   lin_sch.setAlpha(0.9f);
                   Log.d("Called","ItemRemove");
                   dropout_user = "";
               }else {
                   parentDetails.get(sSelected).setSelected(true);
                   listener.onItemClick(parentDetails.get(sSelected));
                   lin_sch.setAlpha(1.0f);
                   Log.d("Called","ItemAdded");
                   dropout_user = parentDetails.get(getAdapterPosition()).getId();
               }
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Loads the logged-in user's picture from the session URL into the header image. A failure is
     * logged and leaves a null bitmap, which clears the view.
     */
    private class DownloadImageTask extends AsyncTask<String,Void,Bitmap> {
        ImageView im;
        String urldisplay ;

        public DownloadImageTask(ImageView bmImage, String url) {
            this.im = bmImage;
            this.urldisplay = url;
        }

        protected Bitmap doInBackground(String... urls) {

            Bitmap bmp = null;
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                try {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return bmp;

        }

        protected void onPostExecute(Bitmap result) {
            im.setImageBitmap(result);
        }
    }


}
