/*
 * Shows one student's temporary attendance schedule and lets a teacher set its approval state.
 * onCreate reads the session and intent, then shows a progress dialog and calls getTimeSchedule,
 * which POSTs to the server. The response fills a user list, a status label, parent details and a
 * flat list of week header and day rows, and that list feeds a grid whose column count comes from
 * the number of working days. A teacher tapping the status row picks one of three codes, and
 * setStatusChanges sends that code together with the NoteGroupID taken from the earlier fetch.
 * Labels come from a language JSON held in the session and switch to Swedish when the language is
 * "sw", while onResume reapplies a background chosen in shared preferences.
 */
package com.fenvolin.TimeSchedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.fenvolin.TimeSchedule.Adapter.TempScheduleAdapter;
import com.fenvolin.TimeSchedule.pojo.ParentDetails;
import com.fenvolin.TimeSchedule.pojo.TempSchedulePojo;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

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
 * The response callbacks read the label fields that onCreate fills after it starts the request.
 * This works because Volley delivers responses on the main thread, so no callback can run before
 * onCreate has returned.
 */
public class TempScheduler extends AppCompatActivity {
    ListView user_list;
    CircleImageView img2;
    /**
     * Compared case-insensitively with "teacher" to decide whether tapping the status row opens
     * the approval chooser.
     */
    String user_typ;
    MyCustomProgressDialog dialog;
    TextView tv_status, tv_mon, MYAccount, txt2, txtFor, tv_tue, tv_wed, tv_thu, tv_fri, tv_saturaday, tv_sunday, tv_year;
    ViewGroup actionBarLayout;
    LinearLayout top, lay1, lay2, whole_lay, actionbar;
    ImageView img, refresh, serhc;
    UserSessionManager session;
    /**
     * Security is sent as "securityKey" in both POST bodies, and Base_url is the prefix for both
     * endpoints and for parent image paths.
     */
    String user_id, lang, customer_id, auth_key, Base_url, Security = "YOUR_SECURITY_KEY";
    RecyclerView timeschecdule_recycler;
    /**
     * Filled by the schedule response and passed to TempScheduleAdapter. It is only appended to
     * and never cleared, so a second fetch would add duplicate parents.
     */
    List<ParentDetails> parentDetails = new ArrayList<>();
    /**
     * Number of entries in the response's working_days array. It decides whether the weekend
     * headers are hidden and sets the grid span to this value plus one.
     */
    int workdaysize = 0;
    /**
     * One flat list with a header item (week flag true) for each week, followed by that week's day
     * items (week flag false), kept in response order for the grid adapter.
     */
    List<TempSchedulePojo> weekDataPOjoList = new ArrayList<>();
    TextView sub_header;
    RelativeLayout status_change;
    TextView tv_selected_status;
    /**
     * Approval code: "0" means changes sent in, "1" approved, "2" not approved. It starts from the
     * intent extra, is overwritten by the fetch response, and drives the preselected dialog item
     * and showCurrentStatus.
     */
    String approve_status = "0";
    /**
     * Each key read from the language JSON fills two fields, the plain one from "english" and the
     * _sw one from "swedish". A key absent from the JSON leaves both fields null.
     */
    String _TSAP_HEADER_, _TSAP_HEADER_sw, _TSAP_STATUS_, _TSAP_STATUS_sw, _TSAP_CHANGES_SENT_IN_, _TSAP_CHANGES_SENT_IN_sw, _TSAP_CANCEL_, _TSAP_CANCEL_sw, _TSAP_FRI_, _TSAP_FRI_sw, _TSAP_SAT_, _TSAP_SAT_sw, _TSAP_SUN_, _TSAP_SUN_sw, _TSAP_WED_, _TSAP_WED_sw, _TSAP_TUE_, _TSAP_TUE_sw, _TSAP_THU_, _TSAP_THU_sw, _TSAP_MON_, _TSAP_MON_sw;
    String _TSAP_APPROVED_, _TSAP_APPROVED_sw, _TSAP_NOT_APPROVED_, _TSAP_NOT_APPROVED_sw;
    String app_lang_variables;
    String _TSAP_ATTEND_TIME_DISAPPROVED_, _TSAP_ATTEND_TIME_DISAPPROVED_sw;
    String _TSAP_ATTEND_TIME_APPROVED_, _TSAP_ATTEND_TIME_APPROVED_sw;
    String _TSAP_USER_OF_RELEVANCE_, _TSAP_USER_OF_RELEVANCE_sw;
    String studentId;
    /**
     * Kept index-aligned with list_name, because both are appended in the same loop over
     * user_details.
     */
    ArrayList<String> list_id = new ArrayList<>();
    ArrayList<String> list_name = new ArrayList<>();
    /**
     * Read from the fetch response and sent back by setStatusChanges, so a status change must come
     * after a successful fetch.
     */
    String NoteGroupID;
    SharedPreferences sprefs;
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    /**
     * currentAlpha_value is parsed as an int alpha (0 to 255) for several backgrounds.
     * select_status and select_path together pick the screen background in setAlphaandTextColor.
     */
    String currentAlpha_value = "1", select_status, select_path;

    String standard_start_time, standard_end_time;
    String note_group_id;

    /**
     * Order matters here: inttview must bind the layouts before their backgrounds are changed, and
     * the intent extras must be read before getTimeSchedule puts studentId and approve_status into
     * the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_temp_scheduler);
        // The session map supplies language, token, base URL, user id and user type. Later code
        // calls methods on lang and user_typ, so both are expected to be non-null.
        session = new UserSessionManager(TempScheduler.this);
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        user_id = user.get("user_id");
        user_typ = user.get("user_type");
        customer_id = session.Get_USR_CUS_Rid();
        // Binds lay1, lay2 and the weekday views used just below. Calling any of the setAlpha
        // lines before this would dereference null fields.
        inttview();

        sprefs = PreferenceManager.getDefaultSharedPreferences(TempScheduler.this);

        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // A stored value that is not an integer makes each Integer.parseInt below throw
        // NumberFormatException, which ends onCreate.
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");


        // Applies the stored alpha to the day-header backgrounds and both layout backgrounds. Each
        // view needs a background drawable in the layout, or getBackground returns null here.
        Drawable background = lay1.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        background = lay2.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        background = tv_mon.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        background = tv_tue.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        background = tv_wed.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        background = tv_thu.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        background = tv_thu.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        background = tv_fri.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        background = tv_saturaday.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        background = tv_sunday.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));


        // The action bar shows this inflated custom view instead of a title. The home icon and
        // title are turned off so that only the custom view remains.
        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.actionbar, null);
        actionbar = (LinearLayout) findViewById(R.id.actionbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(actionBarLayout);

        int actionBarColor = getResources().getColor(R.color.action_bar);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(actionBarColor));
        img = (ImageView) findViewById(R.id.img);
        img2 = (CircleImageView) findViewById(R.id.img2);
        refresh = (ImageView) findViewById(R.id.refresh);
        serhc = (ImageView) findViewById(R.id.serhc);
        MYAccount = (TextView) findViewById(R.id.text1);
        txt2 = (TextView) findViewById(R.id.txt2);
        // The back image stays visible while the account text, refresh and search icons are
        // hidden, so this screen's bar offers only the back action and a title.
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
        // Default title. It is replaced by the localized header only if the language JSON is
        // present.
        txt2.setText("Attendance Schedule");

        sprefs = PreferenceManager.getDefaultSharedPreferences(TempScheduler.this);

        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");


        // Both branches read the same two extras. If they are missing, studentId and
        // approve_status stay null, and null is then what the request body carries.
        if (getIntent().hasExtra("from")) {
            studentId = getIntent().getStringExtra("keyForStudentId");
            approve_status = getIntent().getStringExtra("approve_status");
        } else {
            try {
                studentId = getIntent().getStringExtra("keyForStudentId");
                approve_status = getIntent().getStringExtra("approve_status");
            } catch (Exception ignore) {

            }
        }
        Log.d("Stu_id_from", studentId + "");
        Log.d("approve_status_from", approve_status + "");

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();

            }
        });
        // The dialog cannot be cancelled by the user, so it stays up until the fetch callback or
        // the error callback dismisses it.
        dialog = new MyCustomProgressDialog(TempScheduler.this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        dialog.show();


        getTimeSchedule();


        // Only teachers can change the approval status


        status_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user_typ.equalsIgnoreCase("teacher")) {
                    final String[] listItems = new String[3];
                    if (lang.equalsIgnoreCase("sw")) {
                        listItems[0] = _TSAP_CHANGES_SENT_IN_sw;
                        listItems[1] = _TSAP_APPROVED_sw;
                        listItems[2] = _TSAP_NOT_APPROVED_sw;
                    } else {
                        listItems[0] = _TSAP_CHANGES_SENT_IN_;
                        listItems[1] = _TSAP_APPROVED_;
                        listItems[2] = _TSAP_NOT_APPROVED_;
                    }
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(TempScheduler.this);
                    mBuilder.setCancelable(true);
                    // Selects the item for the current code: "1" selects index 1, "2" selects
                    // index 2, and anything else, including "0", leaves index 0 selected.
                    int checkedPos = 0;

                    if (approve_status.equalsIgnoreCase("1")) {
                        checkedPos = 1;
                    }
                    if (approve_status.equalsIgnoreCase("2")) {
                        checkedPos = 2;
                    }
                    mBuilder.setSingleChoiceItems(listItems, checkedPos, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Updates the label and its color before the server answers.
                            // setStatusChanges restores the previous state through
                            // showCurrentStatus if the request fails.
                            tv_selected_status.setText(listItems[i]);
                            if (i == 0) {
                                tv_selected_status.setTextColor(Color.parseColor("#969696"));
                            } else if (i == 1) {
                                tv_selected_status.setTextColor(Color.parseColor("#84C77F"));
                            } else {
                                tv_selected_status.setTextColor(Color.parseColor("#EC838F"));
                            }
                            // The index becomes the approval code string. For example, choosing
                            // the second item sends "1".
                            setStatusChanges(i + "");
                            dialogInterface.dismiss();
                        }
                    });

                    AlertDialog mDialog = mBuilder.create();
                    mDialog.show();
                }
            }
        });
        // Expected as a JSON array of objects, each with a "LanguageApp" object holding
        // "app_variables" (the key), "english" and "swedish". A null, "null" or empty value skips
        // all relabeling.
        app_lang_variables = session.getapp_lang_variables();
        Log.d("app_lang_variables", app_lang_variables + "");

        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {
            try {
                JSONArray jsonArray = new JSONArray(app_lang_variables);
                // Every entry is checked against every known key, so when a key repeats, the last
                // matching entry wins.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    JSONObject LanguageApp = jo.getJSONObject("LanguageApp");
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_HEADER_")) {
                        _TSAP_HEADER_ = LanguageApp.getString("english");
                        _TSAP_HEADER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_STATUS_")) {
                        _TSAP_STATUS_ = LanguageApp.getString("english");
                        _TSAP_STATUS_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_CHANGES_SENT_IN_")) {
                        _TSAP_CHANGES_SENT_IN_ = LanguageApp.getString("english");
                        _TSAP_CHANGES_SENT_IN_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_ATTEND_TIME_DISAPPROVED_")) {
                        _TSAP_ATTEND_TIME_DISAPPROVED_ = LanguageApp.getString("english");
                        _TSAP_ATTEND_TIME_DISAPPROVED_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_ATTEND_TIME_APPROVED_")) {
                        _TSAP_ATTEND_TIME_APPROVED_ = LanguageApp.getString("english");
                        _TSAP_ATTEND_TIME_APPROVED_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_CANCEL_")) {
                        _TSAP_CANCEL_ = LanguageApp.getString("english");
                        _TSAP_CANCEL_sw = LanguageApp.getString("swedish");
                    }

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_MON_")) {
                        _TSAP_MON_ = LanguageApp.getString("english");
                        _TSAP_MON_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_TUE_")) {
                        _TSAP_TUE_ = LanguageApp.getString("english");
                        _TSAP_TUE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_WED_")) {
                        _TSAP_WED_ = LanguageApp.getString("english");
                        _TSAP_WED_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_THU_")) {
                        _TSAP_THU_ = LanguageApp.getString("english");
                        _TSAP_THU_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_FRI_")) {
                        _TSAP_FRI_ = LanguageApp.getString("english");
                        _TSAP_FRI_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_SAT_")) {
                        _TSAP_SAT_ = LanguageApp.getString("english");
                        _TSAP_SAT_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_SUN_")) {
                        _TSAP_SUN_ = LanguageApp.getString("english");
                        _TSAP_SUN_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_APPROVED_")) {
                        _TSAP_APPROVED_ = LanguageApp.getString("english");
                        _TSAP_APPROVED_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSAP_NOT_APPROVED_")) {
                        _TSAP_NOT_APPROVED_ = LanguageApp.getString("english");
                        _TSAP_NOT_APPROVED_sw = LanguageApp.getString("swedish");
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Only the labels are chosen by language. The sub-header and "for" texts are fixed
            // strings in each branch and do not come from the JSON.
            if (lang.equalsIgnoreCase("sw")) {
                sub_header.setText("Skickade närvaroändringar");
                txt2.setText(_TSAP_HEADER_sw);
                txtFor.setText("Användare av relevans:");
                tv_status.setText(_TSAP_STATUS_sw);
                tv_mon.setText(_TSAP_MON_sw);
                tv_tue.setText(_TSAP_TUE_sw);
                tv_wed.setText(_TSAP_WED_sw);
                tv_thu.setText(_TSAP_THU_sw);
                tv_fri.setText(_TSAP_FRI_sw);
                tv_saturaday.setText(_TSAP_SAT_sw);
                tv_sunday.setText(_TSAP_SUN_sw);
            } else {
                sub_header.setText("Submitted attendance changes");
                txtFor.setText("User of relevance :");
                txt2.setText(_TSAP_HEADER_);
                tv_status.setText(_TSAP_STATUS_);
                tv_mon.setText(_TSAP_MON_);
                tv_tue.setText(_TSAP_TUE_);
                tv_wed.setText(_TSAP_WED_);
                tv_thu.setText(_TSAP_THU_);
                tv_fri.setText(_TSAP_FRI_);
                tv_saturaday.setText(_TSAP_SAT_);
                tv_sunday.setText(_TSAP_SUN_);
            }


        }


    }

    /**
     * Only sets the whole_lay background. When select_status is "path", select_path is an image
     * file decoded to a bitmap. Otherwise select_path must hold a drawable resource id as decimal
     * digits, and a non-numeric value throws NumberFormatException. An empty path leaves the
     * background unchanged.
     */
    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", select_path + "");
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                whole_lay.setBackground(ob);
            }
        } else {
            Log.d("drawable_path", select_path + "");
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                whole_lay.setBackgroundResource(Integer.parseInt(select_path));
            }

        }
    }

    /**
     * Looks up the activity's views. It must run after setContentView, because findViewById
     * searches the inflated content.
     */
    private void inttview() {
        top = (LinearLayout) findViewById(android.support.v4.R.id.top);
        whole_lay = (LinearLayout) findViewById(R.id.whole_lay);
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay2 = (LinearLayout) findViewById(R.id.lay2);
        status_change = (RelativeLayout) findViewById(R.id.status_change);
        tv_selected_status = (TextView) findViewById(R.id.tv_selected_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        txtFor = (TextView) findViewById(R.id.txtFor);
        sub_header = (TextView) findViewById(R.id.sub_header);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_mon = (TextView) findViewById(R.id.tv_mon);
        tv_tue = (TextView) findViewById(R.id.tv_tue);
        tv_wed = (TextView) findViewById(R.id.tv_wed);
        tv_thu = (TextView) findViewById(R.id.tv_thu);
        tv_fri = (TextView) findViewById(R.id.tv_fri);
        user_list = (ListView) findViewById(R.id.user_list);
        txt2 = (TextView) findViewById(R.id.txt2);
        tv_saturaday = (TextView) findViewById(R.id.tv_saturaday);
        tv_sunday = (TextView) findViewById(R.id.tv_sunday);
        timeschecdule_recycler = (RecyclerView) findViewById(R.id.timeschecdule_recycler);
        img = (ImageView) findViewById(R.id.img);
        // The year label shows the current year from the device calendar, not a year taken from
        // the schedule data.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        tv_year.setText(year + "");
    }

    /**
     * Runs on first start and on every return to this screen, so a background changed elsewhere in
     * preferences appears without restarting the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }

    /**
     * A new request queue is created for each call and stopped in whichever callback runs, so the
     * queue does not outlive the single request.
     */
    private void getTimeSchedule() {
        RequestQueue requestQueue = Volley.newRequestQueue(TempScheduler.this);
        String url_final = Base_url + "/mobile_api/get_temp_shedule";
        Log.d("getTimeSchedule_url", "" + url_final);
        JSONObject json = new JSONObject();
        try {
            json.put("securityKey", Security);
            // The same studentId is sent as both loginUserID and student_id.
            json.put("loginUserID", studentId);
            json.put("student_id", studentId);
            json.put("customer_id", customer_id);
            json.put("approved", approve_status);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_final, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("DragUserKeep_res", jsonObject + "");
                requestQueue.stop();
                dialog.dismiss();
                try {
                    // user_details is optional. When present, each User's id and username are
                    // appended and shown as a fixed checked list.
                    if (jsonObject.has("user_details")) {
                        JSONArray user_details = jsonObject.getJSONArray("user_details");
                        for (int i = 0; i < user_details.length(); i++) {
                            JSONObject js = user_details.getJSONObject(i);
                            JSONObject User = js.getJSONObject("User");
                            list_id.add(User.getString("id"));
                            list_name.add(User.getString("username"));
                        }

                        CustomAdapter customAdapter = new CustomAdapter(TempScheduler.this, list_name, list_id);
                        user_list.setAdapter(customAdapter);
                    }
                    // getString throws if approve_status or NoteGroupID is missing. The outer
                    // catch then skips the rest of the parsing and leaves the grid without an
                    // adapter.
                    approve_status = jsonObject.getString("approve_status");
                    NoteGroupID = jsonObject.getString("NoteGroupID");
                    // null, "null" and "0" all show the changes-sent label. Codes "1" and "2" get
                    // the approved or disapproved label, and any other value leaves the label
                    // unchanged. showCurrentStatus applies the same mapping.
                    if (approve_status != null && !approve_status.equalsIgnoreCase("null") && !approve_status.equalsIgnoreCase("0")) {
                        if (approve_status.equalsIgnoreCase("1")) {
                            tv_selected_status.setTextColor(Color.parseColor("#84C77F"));
                            tv_selected_status.setText(_TSAP_ATTEND_TIME_APPROVED_);
                            if (lang.equalsIgnoreCase("sw")) {
                                tv_selected_status.setText(_TSAP_ATTEND_TIME_APPROVED_sw);
                            }
                        } else if (approve_status.equalsIgnoreCase("2")) {
                            tv_selected_status.setTextColor(Color.parseColor("#EC838F"));

                            tv_selected_status.setText(_TSAP_ATTEND_TIME_DISAPPROVED_);
                            if (lang.equalsIgnoreCase("sw")) {
                                tv_selected_status.setText(_TSAP_ATTEND_TIME_DISAPPROVED_sw);
                            }

                        }
                    } else {
                        tv_selected_status.setTextColor(Color.parseColor("#969696"));
                        tv_selected_status.setText(_TSAP_CHANGES_SENT_IN_);
                        if (lang.equalsIgnoreCase("sw")) {
                            tv_selected_status.setText(_TSAP_CHANGES_SENT_IN_sw);
                        }
                    }
                    // parents_details has its own try block, so a missing or malformed parents
                    // array only drops those parents and the schedule still loads.
                    try {
                        JSONArray parents_details = jsonObject.getJSONArray("parents_details");
                        for (int i = 0; i < parents_details.length(); i++) {
                            JSONObject js = parents_details.getJSONObject(i);
                            JSONObject User = js.getJSONObject("User");
                            String id = User.getString("id");
                            String name = User.getString("username");
                            String USR_FirstName = User.getString("USR_FirstName");
                            String USR_LastName = User.getString("USR_LastName");
                            // The server returns a relative image path, which is made absolute by
                            // prefixing Base_url.
                            String USR_image = Base_url + User.getString("USR_image");
                            ParentDetails parentDetailspojo = new ParentDetails();
                            parentDetailspojo.setId(id);
                            parentDetailspojo.setUsername(name);
                            parentDetailspojo.setUsername(name);
                            parentDetailspojo.setUSR_image(USR_image);
                            parentDetailspojo.setUSR_FirstName(USR_FirstName);
                            parentDetailspojo.setUSR_LastName(USR_LastName);
                            parentDetails.add(parentDetailspojo);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONArray working_days = jsonObject.getJSONArray("working_days");
                    workdaysize = working_days.length();
                    // With 5 working days both weekend headers are hidden, and with 6 only Sunday
                    // is hidden. Any other count keeps the visibility set in the layout.
                    if (workdaysize == 5) {
                        tv_saturaday.setVisibility(View.GONE);
                        tv_sunday.setVisibility(View.GONE);

                    } else if (workdaysize == 6) {
                        tv_saturaday.setVisibility(View.VISIBLE);
                        tv_sunday.setVisibility(View.GONE);
                    }

                    // Each week adds one header item and then one item per entry in week_details.
                    // For example, a week with five details adds six list entries.
                    JSONArray weekly_data = jsonObject.getJSONArray("weekly_data");
                    for (int i = 0; i < weekly_data.length(); i++) {
                        JSONObject whole = weekly_data.getJSONObject(i);
                        String week_number = whole.getString("week_number");
                        JSONArray week_days = whole.getJSONArray("week_dates");
                        int datesize = week_days.length();

                        // The first and last entries of week_dates give the range. An empty
                        // week_dates array makes get(0) throw, and the outer catch stops the whole
                        // parse.
                        String from = week_days.get(0).toString();
                        String to = week_days.get(datesize - 1).toString();

                        String stringDateFrom = "", stringDateTO = "";

                        try {
                            // Dates are parsed as yyyy-MM-dd and shown as an uppercase short month
                            // and two-digit day. Month names are formatted with Locale.US so they
                            // stay English on any device. If parsing fails, both strings stay
                            // empty and the range reads " - ".
                            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(from);
                            stringDateFrom = new SimpleDateFormat("MMM dd", Locale.US).format(date).toUpperCase(Locale.ROOT);
                            Date date2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(to);
                            stringDateTO = new SimpleDateFormat("MMM dd", Locale.US).format(date2).toUpperCase(Locale.ROOT);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        TempSchedulePojo weekDataPOjo = new TempSchedulePojo();
                        weekDataPOjo.setWeek_number(week_number);
                        weekDataPOjo.setWeek(true);
                        // Header items get empty day fields so the adapter can treat them as blank
                        // where it reads day data.
                        weekDataPOjo.setSingle_date("");
                        weekDataPOjo.setStd_retrieval_time("");
                        weekDataPOjo.setEndDate("");
                        weekDataPOjo.setWeek_fromTo("" + stringDateFrom + " - " + stringDateTO);
                        weekDataPOjoList.add(weekDataPOjo);
                        Log.d("week_number", week_number + "");

                        JSONArray week_details = whole.getJSONArray("week_details");
                        for (int j = 0; j < week_details.length(); j++) {
                            JSONObject no = week_details.getJSONObject(j);
                            String single_date = no.getString("attendance_date");
                            String week_no = no.getString("week_no");
                            String std_left_time = no.getString("std_left_time");
                            String std_retrieval_time = no.getString("std_retrieval_time");
                            String approved = no.getString("approved");
                            String drop_in = no.getString("drop_in");
                            String drop_out = no.getString("drop_out");
                            String left_status = no.getString("left_status");


                            // Day items carry their own week_no from the detail object, not the
                            // enclosing week_number.
                            weekDataPOjo = new TempSchedulePojo();
                            weekDataPOjo.setWeek_number(week_no);
                            weekDataPOjo.setWeek(false);
                            weekDataPOjo.setSingle_date(single_date);
                            weekDataPOjo.setStd_left_time(std_left_time);
                            weekDataPOjo.setStd_retrieval_time(std_retrieval_time);
                            weekDataPOjo.setApproved(approved);
                            weekDataPOjo.setDrop_in(drop_in);
                            weekDataPOjo.setDrop_out(drop_out);
                            weekDataPOjo.setLeft_status(left_status);

                            Log.d("week_number", week_number + "");
                            Log.d("attendance_date", single_date + "");
                            Log.d("std_left_time", std_left_time + "");
                            Log.d("std_retrieval_time", std_retrieval_time + "");
                            Log.d("std_drop_in", drop_in + "");
                            Log.d("std_drop_out", drop_out + "");
                            Log.d("left_status", left_status + "");


                            weekDataPOjoList.add(weekDataPOjo);
                        }

                    }


                    // One column per working day plus one, so each row can hold a week header cell
                    // followed by that week's days. For example, 5 working days gives 6 spans. An
                    // empty working_days array gives a single column.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(TempScheduler.this, workdaysize + 1);
                    gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    timeschecdule_recycler.setLayoutManager(gridLayoutManager);
                    // The adapter receives the row list, the parents and studentId. Both lists are
                    // complete at this point because the parsing above runs before it.
                    TempScheduleAdapter timeScheduleAdapter = new TempScheduleAdapter(TempScheduler.this,
                            weekDataPOjoList, parentDetails, studentId);
                    timeschecdule_recycler.setAdapter(timeScheduleAdapter);

                } catch (JSONException e) {
                    // Dismisses the dialog here too, because the dismiss at the top of onResponse
                    // ran before parsing began. Dismissing an already dismissed dialog has no
                    // effect.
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
     * Adapter for the user_details names. Every row shows its checkbox checked and not clickable,
     * so the list is display-only.
     */
    public class CustomAdapter extends BaseAdapter {

        private Context context;
        public ArrayList<String> name, id;


        /**
         * Keeps references to the activity's list_name and list_id rather than copies, so later
         * changes to those lists show up here after a data change.
         */
        public CustomAdapter(Context context, ArrayList<String> name, ArrayList<String> id) {
            this.context = context;
            this.name = name;
            this.id = id;
        }


        @Override
        public int getItemViewType(int position) {
            // Returns the position itself as the view type.
            return position;
        }

        @Override
        public int getCount() {
            // The row count comes from the name list only. The id list is expected to have the
            // same size.
            return name.size();
        }

        @Override
        public Object getItem(int position) {

            return name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflates a new row only when no recycled view is passed in, and stores the
                // holder in the view's tag so recycled rows skip the lookups.
                convertView = inflater.inflate(R.layout.timeuser_row_layout, null, true);

                holder.chk = (CheckBox) convertView.findViewById(R.id.row_checkbox);

                holder.tv_Desc = (TextView) convertView.findViewById(R.id.tv_Desc);
                holder.tv_Id = (TextView) convertView.findViewById(R.id.tv_Id);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind, so a recycled row never keeps another row's checkbox state.
            holder.chk.setChecked(true);
            holder.chk.setClickable(false);


            holder.tv_Desc.setText(name.get(position));
            return convertView;


        }

        private class ViewHolder {
            protected CheckBox chk;
            private TextView tv_Id, tv_Desc;


        }

    }

    /**
     * Sends the chosen code with NoteGroupID from the fetch. On a "true" status the activity shows
     * a toast and closes. Any other answer, a malformed reply or an error restores the label from
     * approve_status, which still holds the code from before the choice.
     */
    private void setStatusChanges(String s) {
        RequestQueue requestQueue = Volley.newRequestQueue(TempScheduler.this);
        String url_final = Base_url + "/mobile_api/change_temp_approval_status";
        Log.d("setStatusChanges_url", "" + url_final);
        JSONObject json = new JSONObject();
        try {
            json.put("securityKey", Security);
            json.put("customer_id", customer_id);
            json.put("loginUserID", studentId);
            json.put("student_id", studentId);
            json.put("NoteGroupID", NoteGroupID);
            json.put("approved", s);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_final, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("setStatusChanges_res", jsonObject + "");
                // This request does not open a progress dialog of its own, so the success path has
                // nothing to dismiss.
                requestQueue.stop();
                try {
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        Toast.makeText(TempScheduler.this, "Status Changed", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // approve_status was not changed by the dialog, so this puts back the
                        // label and color that were shown before the selection.
                        showCurrentStatus();
                    }
                } catch (JSONException e) {
                    showCurrentStatus();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("getForumn_res", "error");
                requestQueue.stop();
                dialog.dismiss();
                showCurrentStatus();
            }
        });
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);


    }

    /**
     * Maps approve_status to label and color. Writing the constant first makes a null status fall
     * through to the changes-sent case. Code "1" gives approved, code "2" gives disapproved, and
     * anything else gives changes sent in, each label in Swedish when the language is "sw".
     */
    private void showCurrentStatus() {
        boolean sw = lang.equalsIgnoreCase("sw");
        if ("1".equalsIgnoreCase(approve_status)) {
            tv_selected_status.setTextColor(Color.parseColor("#84C77F"));
            tv_selected_status.setText(sw ? _TSAP_ATTEND_TIME_APPROVED_sw : _TSAP_ATTEND_TIME_APPROVED_);
        } else if ("2".equalsIgnoreCase(approve_status)) {
            tv_selected_status.setTextColor(Color.parseColor("#EC838F"));
            tv_selected_status.setText(sw ? _TSAP_ATTEND_TIME_DISAPPROVED_sw : _TSAP_ATTEND_TIME_DISAPPROVED_);
        } else {
            tv_selected_status.setTextColor(Color.parseColor("#969696"));
            tv_selected_status.setText(sw ? _TSAP_CHANGES_SENT_IN_sw : _TSAP_CHANGES_SENT_IN_);
        }
    }


}
