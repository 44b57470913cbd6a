/*
 * Shows one student's attendance time schedule as a grid of weeks and also shows the approval
 * state of the student's submitted time changes. onCreateView binds the views, reads display
 * settings, the session and the fragment arguments, applies localized labels, and then posts the
 * first calendar_report request. Each successful response appends one week header entry plus one
 * entry per day to weekDataPOjoList, and it echoes back last_month/last_year. When the list is
 * scrolled to its end, the scroll listener posts the next request with those values, until a page
 * comes back empty or a request fails. onResume sends a separate request that only refreshes the
 * approval header, and it reapplies the chosen background.
 */
package com.fenvolin.TimeSchedule;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenvolin.TimeSchedule.Adapter.TimeScheduleAdapter;
import com.fenvolin.TimeSchedule.pojo.ParentDetails;
import com.fenvolin.TimeSchedule.pojo.WeekDataPOjo;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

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

public class HomeTimeSchedule extends Fragment {


    /**
     * Root view inflated in onCreateView; inttview looks up every child view from it, so it must
     * be set before inttview runs.
     */
    View view;


    RelativeLayout whole_homeschdule;


    TextView tv_year;
    TextView tv_saturaday;
    TextView tv_sunday;

    TextView header_name_text;

    TextView tv_mon;
    TextView tv_tue;
    TextView tv_wed;
    TextView tv_thu;
    TextView tv_fri;

    GridLayoutManager mLayoutManager;

    RecyclerView timeschecdule_recycler;
    TimeScheduleAdapter timeScheduleAdapter;

    TextView change_attance_time;
    RelativeLayout lin_changes_sent_in;
    RelativeLayout bottom;
    LinearLayout top;

    /**
     * Length of the last working_days array received. It sets the grid span (workdaysize + 1) and
     * decides which weekend headers show. It stays 0 if no response has carried working_days.
     */
    int workdaysize = 0;

    /**
     * Flat list shared with the adapter: for each week, one header entry (isWeek true) followed by
     * one entry per day. Every page is appended and the list is never cleared here, so the adapter
     * only needs notifyDataSetChanged.
     */
    List<WeekDataPOjo> weekDataPOjoList = new ArrayList<>();

    /**
     * Both are null until the first response fills them from last_year/last_month. Each later
     * getTimeSchedule call sends them back so the server returns the next page.
     */
    String year;
    String month;

    /**
     * Set from each response. It is normalized to "0" when the server sends empty, "null" or "0",
     * and it is forwarded to TempScheduler when the changes row is tapped.
     */
    String approve_status;
    String note;


    UserSessionManager session;
    String Base_url;
    String lang;
    String auth_key;
    String user_id;
    String user_typ;
    String studentId;
    /**
     * Sent as securityKey in both schedule requests.
     */
    String Security = "YOUR_SECURITY_KEY";

    String name;
    /**
     * Raw "your" argument, forwarded unchanged to ChangeAttendanceTimes; your_s holds the boolean
     * form given to the adapter.
     */
    String your = "";
    ArrayList<String> list_name = new ArrayList<>();
    ArrayList<String> list_id = new ArrayList<>();

    /**
     * True while a page request started by scrolling is in flight. It is reset to false only when
     * a response carries a non-empty weekly_data array.
     */
    boolean isLoading;
    /**
     * Allows further pages. It is set true at the start of each getTimeSchedule call and cleared
     * when a page is empty, weekly_data is missing, the JSON fails, or the network call fails.
     */
    boolean doPagination;

    MyCustomProgressDialog dialog;

    ViewGroup actionBarLayout;
    LinearLayout actionbar;
    ImageView backbutton;

    /**
     * Both lists receive the same ParentDetails instances, so a change made through one list is
     * visible through the other.
     */
    List<ParentDetails> parentDetails = new ArrayList<>();
    List<ParentDetails> parentDetails_ret = new ArrayList<>();

    String standard_start_time;
    String standard_end_time;

    Boolean your_s = false;


    /**
     * Display settings read from default shared preferences. Only currentAlpha_value is applied:
     * it is parsed as an int and passed to Drawable.setAlpha, whose range is 0–255.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    SharedPreferences sprefs;

    /**
     * select_status chooses how select_path is read: "path" means an image file path, and anything
     * else means a drawable resource id written as a number.
     */
    String select_status;
    String select_path;



    /**
     * JSON array text from the session. Each element has a LanguageApp object with app_variables
     * (the key), english and swedish.
     */
    String app_lang_variables;
    /**
     * Each key has an English field and a matching field with the sw suffix; the user's language
     * picks which one is shown.
     */
    String _TSM_PAGE_HEADER_;
    String _TSM_PAGE_HEADER_sw;

    String _TSM_CHANGES_SENT_IN_;
    String _TSM_CHANGES_SENT_IN_sw;

    String _TSM_ATTEND_TIME_DISAPPROVED_;
    String _TSM_ATTEND_TIME_DISAPPROVED_sw;

    String _TSM_ATTEND_TIME_APPROVED_;
    String _TSM_ATTEND_TIME_APPROVED_sw;

    String _TSM_MON_;
    String _TSM_MON_sw;

    String _TSM_TUE_;
    String _TSM_TUE_sw;
    String _TSM_WED_;
    String _TSM_WED_sw;
    String _TSM_THU_;
    String _TSM_THU_sw;
    String _TSM_FRI_;
    String _TSM_FRI_sw;
    String _TSM_SAT_;
    String _TSM_SAT_sw;
    String _TSM_SUN_;
    String _TSM_SUN_sw;

    String _TSM_WEEK_;
    String _TSM_WEEK_sw;

    String _TSM_CHANGE_ATTENDANCE_TIMES_;
    String _TSM_CHANGE_ATTENDANCE_TIMES_sw;

    String _TSM_DROPOFF_;
    String _TSM_DROPOFF_sw;

    String _TSM_RETRIEVER_;
    String _TSM_RETRIEVER_sw;

    String _TSM_OPTIONAL_;
    String _TSM_OPTIONAL_sw;

    String _TSM_CLOSE_;
    String _TSM_CLOSE_sw;

    String _TSM_DONE_;
    String _TSM_DONE_sw;

    String _TSM_ABSENT_;
    String _TSM_ABSENT_sw;

    public HomeTimeSchedule() {
        // Required empty public constructor
    }

    /**
     * Order matters here: views are bound first so the alpha and label steps can use them, and the
     * session and arguments are read before getTimeSchedule because the request needs Base_url,
     * auth_key and studentId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_time_schedule, container, false);


        // initializing
        inttview();

        // Read fresh each time the view is created. This default for currentAlpha_value differs
        // from the field initializer, so the preference decides the value.
        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value=sprefs.getString("currentAlpha_value", "225");


        select_status=sprefs.getString("select_status", "");
        select_path= sprefs.getString("select_path", "");


        // getting session values
        session = new UserSessionManager(getActivity());
        // Session map supplies language, token, base URL, user id and user type. lang and user_typ
        // are used with equalsIgnoreCase below, so they must be non-null.
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        user_id = user.get("user_id");
        user_typ = user.get("user_type");


        actionBarLayout = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.actionbar, null);
        actionbar = (LinearLayout) actionBarLayout.findViewById(R.id.actionbar);
        backbutton = (ImageView) actionBarLayout.findViewById(R.id.img);

        ((Drawer) getActivity()).showbackbutton();

        // Applies the same stored alpha to the backgrounds of the changes row, each weekday header
        // and the bottom button. Integer.parseInt throws if the stored value is not numeric.
        Drawable background3 = lin_changes_sent_in.getBackground();
        background3.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background4 = tv_mon.getBackground();
        background4.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background6 = tv_tue.getBackground();
        background6.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background7 =tv_wed.getBackground();
        background7.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background8 =tv_thu.getBackground();
        background8.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background9 =tv_thu.getBackground();
        background9.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background10 =tv_fri.getBackground();
        background10.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background11 =tv_saturaday.getBackground();
        background11.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background5 =tv_sunday.getBackground();
        background5.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background12 =bottom.getBackground();
        background12.setAlpha(Integer.parseInt(currentAlpha_value));


        // Sets the drawer's back behaviour by user type: "parent" gets one back action and every
        // other type gets the other.
        if(user_typ.equalsIgnoreCase("parent")){
            ((Drawer) getActivity()).setBackForChildEduedu();
        }
        else{
            ((Drawer) getActivity()).Backtomain_myac();
        }

        // Hard-coded titles come first. The block below overwrites them whenever a non-empty
        // translation table exists in the session.
        if(lang.equalsIgnoreCase("sw")){
            ((Drawer)getActivity()).setActionBarTitle("Tidsschema");
            change_attance_time.setText("Ändra närvarotiderna");
            header_name_text.setText("Ändringar skickade in");
        }
        else{
            ((Drawer)getActivity()).setActionBarTitle("Time Schedule");
        }

        // for multilanguage

        app_lang_variables=session.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);
        // The table is skipped when it is missing, literally "null", or empty, which leaves the
        // hard-coded texts above in place.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {
            try {
                JSONArray jsonArray = new JSONArray(app_lang_variables);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    JSONObject LanguageApp = jo.getJSONObject("LanguageApp");

                    // Every row is tested against every key, so a key repeated in the table takes
                    // the value of its last occurrence. Keys not found leave their fields null.
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_PAGE_HEADER_")) {
                        _TSM_PAGE_HEADER_ = LanguageApp.getString("english");
                        _TSM_PAGE_HEADER_sw= LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_CHANGES_SENT_IN_")) {
                        _TSM_CHANGES_SENT_IN_ = LanguageApp.getString("english");
                        _TSM_CHANGES_SENT_IN_sw= LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_ATTEND_TIME_DISAPPROVED_")) {
                        _TSM_ATTEND_TIME_DISAPPROVED_ = LanguageApp.getString("english");
                        _TSM_ATTEND_TIME_DISAPPROVED_sw= LanguageApp.getString("swedish");
                    }




                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_ATTEND_TIME_APPROVED_")) {
                        _TSM_ATTEND_TIME_APPROVED_ = LanguageApp.getString("english");
                        _TSM_ATTEND_TIME_APPROVED_sw= LanguageApp.getString("swedish");
                    }


                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_MON_")) {
                        _TSM_MON_ = LanguageApp.getString("english");
                        _TSM_MON_sw= LanguageApp.getString("swedish");
                    }


                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_TUE_")) {
                        _TSM_TUE_ = LanguageApp.getString("english");
                        _TSM_TUE_sw= LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_WED_")) {
                        _TSM_WED_ = LanguageApp.getString("english");
                        _TSM_WED_sw= LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_THU_")) {
                        _TSM_THU_ = LanguageApp.getString("english");
                        _TSM_THU_sw= LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_FRI_")) {
                        _TSM_FRI_ = LanguageApp.getString("english");
                        _TSM_FRI_sw= LanguageApp.getString("swedish");
                    }


                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_SAT_")) {
                        _TSM_SAT_ = LanguageApp.getString("english");
                        _TSM_SAT_sw= LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_SUN_")) {
                        _TSM_SUN_ = LanguageApp.getString("english");
                        _TSM_SUN_sw= LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_WEEK_")) {
                        _TSM_WEEK_ = LanguageApp.getString("english");
                        _TSM_WEEK_sw= LanguageApp.getString("swedish");
                    }



                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_CHANGE_ATTENDANCE_TIMES_")) {
                        _TSM_CHANGE_ATTENDANCE_TIMES_ = LanguageApp.getString("english");
                        _TSM_CHANGE_ATTENDANCE_TIMES_sw= LanguageApp.getString("swedish");
                    }


                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_DROPOFF_")) {
                        _TSM_DROPOFF_ = LanguageApp.getString("english");
                        _TSM_DROPOFF_sw= LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_RETRIEVER_")) {
                        _TSM_RETRIEVER_ = LanguageApp.getString("english");
                        _TSM_RETRIEVER_sw= LanguageApp.getString("swedish");
                    }


                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_OPTIONAL_")) {
                        _TSM_OPTIONAL_ = LanguageApp.getString("english");
                        _TSM_OPTIONAL_sw= LanguageApp.getString("swedish");
                    }


                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_CLOSE_")) {
                        _TSM_CLOSE_ = LanguageApp.getString("english");
                        _TSM_CLOSE_sw= LanguageApp.getString("swedish");
                    }


                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_DONE_")) {
                        _TSM_DONE_ = LanguageApp.getString("english");
                        _TSM_DONE_sw= LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_ABSENT_")) {
                        _TSM_ABSENT_ = LanguageApp.getString("english");
                        _TSM_ABSENT_sw= LanguageApp.getString("swedish");
                    }


                }
            } catch (JSONException e) {
                // A malformed row ends the loop early, but fields filled before it keep their
                // values and are still applied below.
                e.printStackTrace();
            }

            // The header starts with the disapproved label. The first response then replaces it
            // with the actual approval state.
            if(lang.equalsIgnoreCase("sw")){
                ((Drawer)getActivity()).setActionBarTitle(_TSM_PAGE_HEADER_sw);
                change_attance_time.setText(_TSM_CHANGE_ATTENDANCE_TIMES_sw);
                header_name_text.setText(_TSM_ATTEND_TIME_DISAPPROVED_sw);

                tv_mon.setText(_TSM_MON_sw);
                tv_tue.setText(_TSM_TUE_sw);
                tv_wed.setText(_TSM_WED_sw);
                tv_thu.setText(_TSM_THU_sw);
                tv_fri.setText(_TSM_FRI_sw);
                tv_saturaday.setText(_TSM_SAT_sw);
                tv_sunday.setText(_TSM_SUN_sw);
            }
            else{
                ((Drawer)getActivity()).setActionBarTitle(_TSM_PAGE_HEADER_);
                change_attance_time.setText(_TSM_CHANGE_ATTENDANCE_TIMES_);
                header_name_text.setText(_TSM_ATTEND_TIME_DISAPPROVED_);

                tv_mon.setText(_TSM_MON_);
                tv_tue.setText(_TSM_TUE_);
                tv_wed.setText(_TSM_WED_);
                tv_thu.setText(_TSM_THU_);
                tv_fri.setText(_TSM_FRI_);
                tv_saturaday.setText(_TSM_SAT_);
                tv_sunday.setText(_TSM_SUN_);
            }
        }






        // getting id and name

        try {
            // If there are no arguments, the null bundle throws, the exception is caught here, and
            // studentId, name and the lists stay at their earlier values.
            Bundle bundle = getArguments();

            studentId = bundle.getString("user_id");
            name = bundle.getString("user_name");
            your = bundle.getString("your");
            // Only the string "true", in any letter case, sets your_s; null or any other value
            // leaves it false.
            if (your != null && your.equalsIgnoreCase("true")) {
                your_s = true;
            }

            list_id = bundle.getStringArrayList("list_id");
            list_name = bundle.getStringArrayList("list_name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // progress dialog

        dialog = new MyCustomProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // First page request; month and year are still null at this point.
        getTimeSchedule();

        // on click of layout cahnges sent in

        lin_changes_sent_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), TempScheduler.class);
                i.putExtra("keyForStudentId",""+studentId);
                i.putExtra("approve_status",""+approve_status);
                startActivity(i);
            }
        });

        // on click of change attendance time

        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), ChangeAttendanceTimes.class);
                i.putExtra("keyForStudentId","" +
                        ""+studentId);
                i.putExtra("your",your);
                i.putExtra("list_id",list_id);
                i.putExtra("list_name",list_name);
                startActivity(i);
            }
        });

        return view;
    }

    /**
     * Looks up all views from the inflated root and fills the year label with the current calendar
     * year.
     */
    private void inttview() {

        whole_homeschdule=(RelativeLayout) view.findViewById(R.id.whole_homeschdule);
        top = (LinearLayout) view.findViewById(R.id.top);
        tv_year = (TextView) view.findViewById(R.id.tv_year);

        tv_saturaday = (TextView) view.findViewById(R.id.tv_saturaday);

        tv_sunday = (TextView) view.findViewById(R.id.tv_sunday);

        header_name_text = (TextView) view.findViewById(R.id.header_name_text);


        tv_mon = (TextView) view.findViewById(R.id.tv_mon);
        tv_tue = (TextView) view.findViewById(R.id.tv_tue);
        tv_wed = (TextView) view.findViewById(R.id.tv_wed);
        tv_thu = (TextView) view.findViewById(R.id.tv_thu);
        tv_fri = (TextView) view.findViewById(R.id.tv_fri);

        change_attance_time = (TextView) view.findViewById(R.id.change_attance_time);
        timeschecdule_recycler = (RecyclerView) view.findViewById(R.id.timeschecdule_recycler);
        // The listener reads mLayoutManager, which is assigned only when the first successful
        // response creates the adapter.
        timeschecdule_recycler.addOnScrollListener(recyclerViewOnScrollListener);
        lin_changes_sent_in = (RelativeLayout) view.findViewById(R.id.lin_changes_sent_in);
        bottom = (RelativeLayout) view.findViewById(R.id.bottom);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        tv_year.setText(""+year);
    }


    /**
     * Runs after onCreateView on first display as well as on every return from TempScheduler or
     * ChangeAttendanceTimes. It refreshes only the approval header and the background, not the
     * week list.
     */
    @Override
    public void onResume() {
        super.onResume();

        getTimeSchedule_onresume();

        setAlphaandTextColor();
    }

    /**
     * Re-reads the background choice from preferences so that a change made in another screen is
     * shown when this fragment resumes.
     */
    private void setAlphaandTextColor() {

        select_status=sprefs.getString("select_status", "");
        select_path= sprefs.getString("select_path", "");

        // background from an image file or a drawable resource

        if(select_status.equalsIgnoreCase("path")){
            Log.d("select_path",""+select_path);
            if(select_path!=null && !select_path.equalsIgnoreCase("")) {

                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                whole_homeschdule.setBackground(ob);
            }
        }else{
            Log.d("drawable_path",""+select_path);
            if(select_path!=null && !select_path.equalsIgnoreCase("")){
                // Any other status treats select_path as a numeric drawable resource id, so a
                // non-numeric value makes parseInt throw.
                whole_homeschdule.setBackgroundResource(Integer.parseInt(select_path));
            }

        }

    }

    /**
     * Loads one page of the calendar report, appends its weeks to weekDataPOjoList, updates the
     * approval header and weekday columns, and creates the adapter on the first success. The
     * scroll listener calls it again for later pages.
     */
    private void getTimeSchedule() {

        doPagination=true;

        // Instantiate the RequestQueue.
        final com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        String url_final = Base_url + "lms_api/retrievers/calendar_report";

        Log.d("getTimeSchedule_url", "" + url_final);

        // A JSONException while building the body is only logged, and the request is still sent
        // with whatever fields were put.
        JSONObject json = new JSONObject();
        try {
            json.put("securityKey", Security);
            json.put("loginUserID", studentId);
            json.put("authentication_token", auth_key);
            json.put("month", month);
            json.put("year", year);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POST with a JSON body. Volley delivers both callbacks on the main thread, which allows
        // the direct view updates below.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_final, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("DragUserKeep_res", "" + jsonObject);

                // Both the first call and every page call dismiss the dialog; dismissing a dialog
                // that is not showing is harmless.
                requestQueue.stop();

                dialog.dismiss();


                try {
                    // These are read before approve_status, so they are updated even if a later
                    // field is missing. The next scroll request then asks for the page after this
                    // one.
                    year = jsonObject.getString("last_year");
                    month = jsonObject.getString("last_month");

                    approve_status = jsonObject.getString("approve_status");

                    // Three outcomes: "1" shows the approved text, any other non-empty value that
                    // is not "null" or "0" shows disapproved, and empty, "null" or "0" is stored
                    // as "0" and shows the changes-sent-in text.
                    if (approve_status != null && !approve_status.equalsIgnoreCase("") && !approve_status.equalsIgnoreCase("null") && !approve_status.equalsIgnoreCase("0")) {
                        if (approve_status.equalsIgnoreCase("1")) {
                            header_name_text.setTextColor(Color.parseColor("#84C77F"));
                            header_name_text.setText("Approved");

                            if (lang.equalsIgnoreCase("sw")) {
                                header_name_text.setText("Godkänd");
                            }

                        } else {
                            header_name_text.setTextColor(Color.parseColor("#EC838F"));
                            header_name_text.setText("Disapproved");

                            if (lang.equalsIgnoreCase("sw")) {
                                header_name_text.setText("ej godkänd");
                            }

                        }
                    } else {
                        approve_status = "0";
                        header_name_text.setTextColor(Color.parseColor("#969696"));
                        header_name_text.setText("Changes sent in");

                        if (lang.equalsIgnoreCase("sw")) {
                            header_name_text.setText("Ändringar skickade in");
                        }
                    }

                    // The alpha is applied again to the changes row after its text and colour are
                    // updated.
                    Drawable background3 = lin_changes_sent_in.getBackground();
                    background3.setAlpha(Integer.parseInt(currentAlpha_value));

                    //parents_details
                    try {
                        // Parents are appended on every page that carries parents_details. A
                        // malformed entry stops only this inner loop, and the week data is still
                        // processed.
                        if (jsonObject.has("parents_details")) {
                            JSONArray parents_details = jsonObject.getJSONArray("parents_details");
                            for (int i = 0; i < parents_details.length(); i++) {

                                JSONObject js = parents_details.getJSONObject(i);
                                JSONObject User = js.getJSONObject("User");
                                String id = User.getString("id");
                                String name = User.getString("username");
                                String USR_FirstName = User.getString("USR_FirstName");
                                String USR_LastName = User.getString("USR_LastName");
                                String USR_image = Base_url + User.getString("USR_image");


                                ParentDetails parentDetailspojo = new ParentDetails();
                                parentDetailspojo.setId(id);
                                parentDetailspojo.setUsername(name);
                                parentDetailspojo.setUsername(name);
                                parentDetailspojo.setUSR_image(USR_image);
                                parentDetailspojo.setUSR_FirstName(USR_FirstName);
                                parentDetailspojo.setUSR_LastName(USR_LastName);
                                parentDetailspojo.setSelected(false);
                                parentDetailspojo.setSelected_ret(false);
                                // The same object goes into both lists. The adapter receives both
                                // lists and keeps separate selected and selected_ret flags on each
                                // entry.
                                parentDetails.add(parentDetailspojo);
                                parentDetails_ret.add(parentDetailspojo);

                            }
                        }
                    } catch (JSONException js) {
                        js.printStackTrace();

                    }


                    // standard time
                    if (jsonObject.has("standard_start_time")) {
                        standard_start_time = jsonObject.getString("standard_start_time");
                    }


                    if (jsonObject.has("standard_end_time")) {
                        standard_end_time = jsonObject.getString("standard_end_time");
                    }


                    // check working days

                    if (jsonObject.has("working_days")) {
                        JSONArray working_days = jsonObject.getJSONArray("working_days");
                        workdaysize = working_days.length();

                        if (workdaysize == 5) {

                            tv_saturaday.setVisibility(View.GONE);
                            tv_sunday.setVisibility(View.GONE);
                        }
                        else if (workdaysize == 6) {
                            tv_saturaday.setVisibility(View.VISIBLE);
                            tv_sunday.setVisibility(View.GONE);
                        }
                    }

                    // week data

                    if (jsonObject.has("weekly_data")) {
                        // Missing or empty weekly_data means there are no more pages, so
                        // doPagination is cleared and the scroll listener stops requesting.
                        JSONArray weekly_data = jsonObject.getJSONArray("weekly_data");


                        if (weekly_data.length() > 0) {
                            // Clearing isLoading here, only when data arrived, lets the scroll
                            // listener fetch the next page.
                            isLoading=false;
                            for (int i = 0; i < weekly_data.length(); i++) {
                                JSONObject whole = weekly_data.getJSONObject(i);
                                String week_number = whole.getString("week_number");
                                JSONArray week_days = whole.getJSONArray("week_days");
                                int datesize = week_days.length();
                                // The week's label range is built from its first and last dates.
                                // An empty week_days array makes get(0) throw, which is caught by
                                // the outer handler and stops pagination.
                                String from = week_days.get(0).toString();
                                String to = week_days.get(datesize - 1).toString();

                                String stringDateFrom = "";
                                String stringDateTO = "";

                                // Parses yyyy-MM-dd and reformats it as an uppercase month
                                // abbreviation plus day. If either date fails to parse, its part
                                // of the label stays empty, giving a label such as " - ".
                                try {
                                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(from);
                                    stringDateFrom = new SimpleDateFormat("MMM dd", Locale.US).format(date).toUpperCase(Locale.ROOT);

                                    Date date2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(to);
                                    stringDateTO = new SimpleDateFormat("MMM dd", Locale.US).format(date2).toUpperCase(Locale.ROOT);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // set into arraylist for week
                                WeekDataPOjo weekDataPOjo = new WeekDataPOjo();
                                weekDataPOjo.setWeek_number(week_number);
                                weekDataPOjo.setWeek(true);
                                weekDataPOjo.setSingle_date("");
                                weekDataPOjo.setStartDate(standard_start_time);
                                weekDataPOjo.setEndDate(standard_end_time);
                                weekDataPOjo.setWeek_fromTo(stringDateFrom + " - " + stringDateTO);

                                weekDataPOjoList.add(weekDataPOjo);

                                // One day entry is added per date in week_days. Each day's object
                                // sits in the week object under its index as a string key, "0",
                                // "1" and so on.
                                for (int j = 0; j < datesize; j++) {
                                    JSONObject no = whole.getJSONObject(j + "");
                                    String single_date = no.getString("single_date");
                                    // optJSONArray returns null when single_data is missing or is
                                    // not an array; in that case the entry keeps no data string.
                                    JSONArray single_data = no.optJSONArray("single_data");

                                    WeekDataPOjo weekDataPOjo2 = new WeekDataPOjo();
                                    weekDataPOjo2.setWeek_number(week_number);
                                    weekDataPOjo2.setWeek(false);
                                    weekDataPOjo2.setSingle_date(single_date);
                                    weekDataPOjo2.setStartDate(standard_start_time);
                                    weekDataPOjo2.setEndDate(standard_end_time);
                                    if (single_data != null)
                                        weekDataPOjo2.setSingle_data(single_data.toString());

                                    weekDataPOjoList.add(weekDataPOjo2);

                                }

                            }
                        }
                        else{
                            doPagination=false;
                        }
                    } else {
                        doPagination=false;
                    }


                    // The layout manager and adapter are created only once, and the span count is
                    // fixed from workdaysize at that moment. Later pages reuse them and only
                    // notify the adapter.
                    if (timeScheduleAdapter == null) {
                        Log.d("AdapterNull", "true");
                        mLayoutManager = new GridLayoutManager(getActivity(), (workdaysize + 1));
                        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        timeschecdule_recycler.setLayoutManager(mLayoutManager);
                        timeScheduleAdapter = new TimeScheduleAdapter(getActivity(), weekDataPOjoList, parentDetails, parentDetails_ret, studentId, standard_start_time, standard_end_time, your_s);
                        timeschecdule_recycler.setAdapter(timeScheduleAdapter);
                    } else {
                        Log.d("AdapterNull", "false");
                        timeScheduleAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    dialog.dismiss();
                    doPagination=false;
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("getForumn_res", "error");
                requestQueue.stop();
                dialog.dismiss();
                doPagination=false;

            }
        });
        // Add the request to the RequestQueue.
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Lighter version of the page request, used from onResume. It updates only approve_status, the
     * header text and colour, and the changes row alpha, and it does not touch the week list or
     * the pagination flags.
     */
    private void getTimeSchedule_onresume() {

        // Instantiate the RequestQueue.
        final com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        String url_final = Base_url + "lms_api/retrievers/calendar_report";

        // No month or year is sent, so the server picks which period's status it reports.
        JSONObject json = new JSONObject();
        try {
            json.put("securityKey", Security);
            json.put("loginUserID", studentId);
            json.put("authentication_token", auth_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_final, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                // On a JSON error here the old header stays, and the dialog and pagination are not
                // affected.
                requestQueue.stop();
                try {
                    approve_status = jsonObject.getString("approve_status");

                    if (approve_status != null && !approve_status.equalsIgnoreCase("") && !approve_status.equalsIgnoreCase("null") && !approve_status.equalsIgnoreCase("0")) {
                        if (approve_status.equalsIgnoreCase("1")) {
                            header_name_text.setTextColor(Color.parseColor("#84C77F"));
                            header_name_text.setText("Approved");

                            if (lang.equalsIgnoreCase("sw")) {
                                header_name_text.setText("Godkänd");
                            }

                        } else {
                            header_name_text.setTextColor(Color.parseColor("#EC838F"));
                            header_name_text.setText("Disapproved");

                            if (lang.equalsIgnoreCase("sw")) {
                                header_name_text.setText("ej godkänd");
                            }

                        }
                    } else {
                        approve_status = "0";
                        header_name_text.setTextColor(Color.parseColor("#969696"));
                        header_name_text.setText("Changes sent in");

                        if (lang.equalsIgnoreCase("sw")) {
                            header_name_text.setText("Ändringar skickade in");
                        }
                    }


                    Drawable background3 = lin_changes_sent_in.getBackground();
                    background3.setAlpha(Integer.parseInt(currentAlpha_value));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("getForumn_res", "error");
                requestQueue.stop();
            }
        });
        // Add the request to the RequestQueue.
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Triggers the next page when the last item becomes visible. For example, with 12 visible
     * items starting at position 30 out of 42 total, 12 + 30 >= 42, so a request is sent.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Positions come from the grid layout manager, so counts are in items (week headers
            // plus days), not rows.
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();


            Log.d("INside","pagination");

            Log.d("doPagination",""+doPagination);

            Log.d("isLoading",""+isLoading);

            Log.d("visibleItemCount",""+visibleItemCount);

            Log.d("totalItemCount",""+totalItemCount);

            Log.d("firstVisibleItemPos",""+firstVisibleItemPosition);

            // isLoading blocks repeated requests while one is in flight, and doPagination blocks
            // them after the last page or a failure.
            if (!isLoading && doPagination) {
                // Setting isLoading before the call keeps the further scroll events that arrive
                // during the request from sending duplicates.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 0) {
                    Log.d("INside","paginationcalled");
                    isLoading = true;

                    getTimeSchedule();
                }
            }

        }
    };

}
