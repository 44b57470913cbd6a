/*
 * Binds a list of day rows, one per WeekDataPOjo. Each row shows a date or week header, drop-off
 * and pick-up times, absence or recovery marks, and pictures of the people chosen for that day. On
 * every bind the row's single_data string is parsed into shared scratch fields: it is a JSON array
 * whose first object may hold "u", "rt", "w", "re" and an "absent" flag, and the standard start
 * and end times given to the constructor fill any gap. Tapping a row opens a dialog with two time
 * pickers and two nested person pickers, whose choices reach the save handler through one-element
 * arrays. Saving writes a rebuilt single_data into that row, and into every seventh later row or
 * every later row when a "set for days" choice was made, then refreshes the list and reports to
 * the hosting ChangeAttendanceTimes. Labels come from a language JSON kept in the session, and
 * person pictures are fetched over HTTP by a small AsyncTask.
 */
package com.fenvolin.TimeSchedule.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenvolin.TimeSchedule.ChangeAttendanceTimes;
import com.fenvolin.TimeSchedule.pojo.ParentDetails;
import com.fenvolin.TimeSchedule.pojo.WeekDataPOjo;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.nortenix.elar.scm_secure.app.util.CustomWidgets;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter keeps the caller's lists rather than copies, so every edit made in the dialog
 * changes the WeekDataPOjo objects the caller also holds.
 */
public class ChangeScheduleAdapter extends RecyclerView.Adapter<ChangeScheduleAdapter.MyViewHolder>{
    /**
     * Replaced by the constructor with the caller's list. Row count, binding and all dialog edits
     * read and write this list by position.
     */
    private List<WeekDataPOjo> weekDataPOjoList = new ArrayList<>();
    /**
     * People offered in the drop-off picker. On bind, the saved "drop_in" and "drop_out" ids are
     * both looked up here. An empty list hides the whole picker section of the dialog.
     */
    private List<ParentDetails> parentDetails = new ArrayList<>();
    /**
     * People offered in the retriever picker. It is shown only when parentDetails is non-empty,
     * because both pickers are built inside the same size check.
     */
    private List<ParentDetails> parentDetails_ret = new ArrayList<>();
    Context context;
    /**
     * Sent as the "securityKey" field of the request body built in SaveDropRetri.
     */
    String Security = "YOUR_SECURITY_KEY";
    /**
     * user_id, auth_key and Base_url are reread from the session on each bind. dropofftime_add and
     * retrivertime_add hold the standard start and end times used when a row has no time of its
     * own.
     */
    String auth_key, Base_url, user_id, selectuser, dropofftime_add, retrivertime_add;
    SharedPreferences sprefs;
    /**
     * Display settings read from the default shared preferences in the constructor. Of these, only
     * currentAlpha_value is applied in this class, as the row background alpha.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    String select_status, select_path, user_typ;
    /**
     * Scratch values for the row being bound. They are fields shared by all rows, so
     * onBindViewHolder clears them first on every call.
     */
    String absnet,drop_in,drop_out,retriver;
    String recovered = "",dropoff_time,retrivaltime;
    String absent_end_s;
    List<WeekDataPOjo> single_day = new ArrayList<>();
    /**
     * Each row rewritten by a "same weekday" save is appended here. Nothing in this class clears
     * the list, so repeated saves can add the same row more than once.
     */
    List<WeekDataPOjo> for_all_upcoming = new ArrayList<>();
    /**
     * Each row rewritten by an "all following days" save is appended here, with the same
     * append-only behaviour as for_all_upcoming.
     */
    List<WeekDataPOjo> for_all_upcoming_days = new ArrayList<>();
//String variablse
    String _TSACT_PAGE_HEADER_;
    /**
     * English label texts. Each is filled on every bind from the session's language JSON by
     * matching the key spelled like the field, and stays null if no entry matches.
     */
    String _TSACT_CHANGE_ATTENDANCE_TIMES_ ;
    String _TSACT_USER_OF_RELEVANCE_ ;
    String _TSACT_FROM_;
    String _TSACT_TO_;
    String _TSACT_CANCEL_ ;
    String _TSACT_DONE_ ;
    String _TSACT_MON_ ;
    String _TSACT_TUE_;
    String _TSACT_WED_ ;
    String _TSACT_THU_;
    String _TSACT_FRI_ ;
    String _TSACT_SAT_;
    String _TSACT_SUN_ ;
    String _TSACT_WEEK_ ;
    String _TSACT_SET_AS_ABSENT_;
    String _TSACT_DROPOFF_ ;
    String _TSACT_RETRIEVER_ ;
    String _TSACT_SET_FOR_DAYS_;
    String _TSACT_FOR_ALL_SAME_UPCOMING_DAYS_;
    String _TSACT_FOR_ALL_SAME_DAYS_;
    String _TSACT_SAVE_;
    String _TSACT_ABSENT_;
//String Varaibles Swedish


    String _TSACT_PAGE_HEADER_sw;
    /**
     * Swedish counterparts of the English labels, filled from the "swedish" value of the same JSON
     * entries and used whenever lang is "sw".
     */
    String _TSACT_CHANGE_ATTENDANCE_TIMES_sw ;
    String _TSACT_USER_OF_RELEVANCE_sw ;
    String _TSACT_FROM_sw;
    String _TSACT_TO_sw;
    String _TSACT_CANCEL_sw ;
    String _TSACT_DONE_sw ;
    String _TSACT_MON_sw;
    String _TSACT_TUE_sw;
    String _TSACT_WED_sw ;
    String _TSACT_THU_sw;
    String _TSACT_FRI_sw;
    String _TSACT_SAT_sw;
    String _TSACT_SUN_sw;
    String _TSACT_WEEK_sw;
    String _TSACT_SET_AS_ABSENT_sw;
    String _TSACT_DROPOFF_sw;
    String _TSACT_RETRIEVER_sw;
    String _TSACT_SET_FOR_DAYS_sw;
    String _TSACT_FOR_ALL_SAME_UPCOMING_DAYS_sw;
    String _TSACT_FOR_ALL_SAME_DAYS_sw;
    String _TSACT_SAVE_sw;
    String _TSACT_ABSENT_sw;

    /**
     * Raw JSON array text from the session, parsed again on every bind.
     */
    String app_lang_variables;
    /**
     * Language code from the session. "sw" selects Swedish labels and the "V" and "F" letters, and
     * any other value selects English. It is compared with equalsIgnoreCase in several places, so
     * it must not be null.
     */
    String lang;
    UserSessionManager session;

    /**
     * Takes the lists by reference and reads display preferences once. The two standard times are
     * kept whole and cut to "HH:mm" only at bind time, so "08:00:00" shows as "08:00".
     */
    public ChangeScheduleAdapter(Context c, List<WeekDataPOjo> listdata,
                                 List<ParentDetails> parentDetails, List<ParentDetails> parentDetails_ret,
                                 String selectuser, String standard_start_time,
                                 String standard_end_time, List<WeekDataPOjo> single_Date,
                                 List<WeekDataPOjo> for_upcomig, List<WeekDataPOjo> for_upcoming_days) {
        weekDataPOjoList = listdata;
        this.parentDetails = parentDetails;
        this.parentDetails_ret = parentDetails_ret;
        context = c;
        this.selectuser = selectuser;
        dropofftime_add = standard_start_time;
        retrivertime_add = standard_end_time;
        single_day = single_day;
        for_all_upcoming = for_upcomig;
        for_all_upcoming_days = for_upcoming_days;
        // Preferences are read once here, so changes made to them later show only in a newly built
        // adapter.
        sprefs = PreferenceManager.getDefaultSharedPreferences(context);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // The fallback "225" applies when nothing is stored. The bind parses this with
        // Integer.parseInt, so a stored non-numeric value throws there.
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_timescedule, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list and not its
        // content.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position gets its own view type, so RecyclerView's pool hands a recycled holder
        // back only to the same position. onCreateViewHolder ignores the type and always inflates
        // the same layout.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        // Session values are fetched again on every bind, so language or login changes show on the
        // next rebind.
        session=new UserSessionManager(context);
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        user_id = user.get("user_id");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        user_typ = user.get("user_type");
        Drawable background3 = myViewHolder.row_time_whole_row.getBackground();
        // Drawable alpha runs from 0 (transparent) to 255 (opaque), so the default "225" leaves
        // the background mostly opaque.
        background3.setAlpha(Integer.parseInt(currentAlpha_value));//0 to 255
        app_lang_variables = session.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);
        // Parsing is skipped for null, for the literal text "null" and for an empty string, which
        // leaves every label as it was.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables
            .equalsIgnoreCase("")) {
            try {
                // Each element must look like {"LanguageApp": {"app_variables", "english",
                // "swedish"}}. Keys are matched case-insensitively, and a later duplicate
                // overwrites an earlier one. A missing field throws out of the whole loop, so
                // later labels stay unset.
                JSONArray jsonArray = new JSONArray(app_lang_variables);
                for (int jj = 0; jj < jsonArray.length(); jj++) {
                    JSONObject jo = jsonArray.getJSONObject(jj);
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
                // A malformed language array is only logged, and binding goes on with whatever
                // labels were set.
                e.printStackTrace();
            }
        }

        // Cleared so that values parsed for the previously bound row cannot show up on this one.
        retriver = "";
        drop_in = "";
        drop_out = "";
        absnet = "";
        recovered = "";
        dropoff_time = "";
        retrivaltime = "";
        absent_end_s = "";

        //if timing exist then use else set as default time
        try {
            Log.d("Single_data_Adapter", "" + weekDataPOjoList.get(i).getSingle_data());
            // Only the first object of the array is read. A null value or the exact text "[]"
            // skips parsing, so the row shows the standard times and no icons.
            if (weekDataPOjoList.get(i).getSingle_data() != null && !weekDataPOjoList.get(i)
                .getSingle_data().equalsIgnoreCase("[]")) {
                JSONArray array = new JSONArray(weekDataPOjoList.get(i).getSingle_data());
                JSONObject single_data = array.getJSONObject(0);
                // A non-empty "rt" id, other than "null", makes the retriever icon visible further
                // down.
                if (single_data.has("rt")) {
                    JSONObject rto = single_data.getJSONObject("rt");
                    retriver = rto.getString("retrivers_notegroup_id");
                }

                // Kept as text. Only the value "1" later hides the times and shows the absent
                // labels.
                if (single_data.has("absent")) {
                    absent_end_s = single_data.getString("absent");
                }

                // "u" supplies the row's own times. "00:00:00" and empty count as unset. A missing
                // "userleft" or "userret" throws and skips the "w" and "re" parts as well.
                if (single_data.has("u")) {
                    JSONObject u = single_data.getJSONObject("u");
                    String temp = u.getString("userleft");
                    String temp_ret = u.getString("userret");
                    if (temp != null && !temp.equalsIgnoreCase("00:00:00") && !temp
                        .equalsIgnoreCase("")) {
                        Log.d("Temp_drop", "called");
                        dropoff_time = u.getString("userleft");
                    }

                    if (temp_ret != null && !temp_ret.equalsIgnoreCase("00:00:00") && !temp_ret
                        .equalsIgnoreCase("")) {
                        Log.d("Temp_ret", "called");
                        retrivaltime = u.getString("userret");
                    }
                }

                // The absence id decides the absent icon and view, and "recovered" = "1" marks a
                // recovered day.
                if (single_data.has("w")) {
                    JSONObject w = single_data.getJSONObject("w");
                    absnet = w.getString("absence_notegroup_id");
                    recovered = w.getString("recovered");
                }

                // Parsed after "u", so set "re" times override the "u" times. With userleft
                // "07:30:00" and retleft "08:15:00", the row shows "08:15". A JSON null comes back
                // from getString as the text "null" and counts as unset.
                if (single_data.has("re")) {
                    JSONObject re = single_data.getJSONObject("re");
                    drop_in = re.getString("drop_in");//dropin
                    drop_out = re.getString("drop_out");//dropout
                    String temp = re.getString("retleft");//dropoff
                    String temp_ret = re.getString("retret");//retrival
                    if (temp != null && !temp.equalsIgnoreCase("null") && !temp.equalsIgnoreCase("00:00:00")) {
                        Log.d("Temp_re_drop", "called");
                        if (!re.getString("retleft").equalsIgnoreCase("00:00:00")) {
                            dropoff_time = re.getString("retleft");
                        }
                    }

                    if (temp_ret != null && !temp_ret.equalsIgnoreCase("null") && !temp_ret
                        .equalsIgnoreCase("00:00:00")) {
                        Log.d("Temp_re_ret", "called");
                        if (!re.getString("retret").equalsIgnoreCase("00:00:00")) {
                            retrivaltime = re.getString("retret");
                        }
                    }
                }

                Log.d("Final_drop", "" + dropoff_time);
                Log.d("Final_Ret", "" + dropoff_time);

            }
        } catch (JSONException e) {
            // A parse error keeps whatever scratch values were filled before it.
            e.printStackTrace();
        }

        Log.d("Date", "" + weekDataPOjoList.get(i).getSingle_date());
        Log.d("dropoff_time", "" + dropoff_time);
        Log.d("retrivaltime", "" + retrivaltime);
        Log.d("drop_in", "" + drop_in);
        Log.d("drop_out", "" + drop_out);
        Log.d("retriver", "" + retriver);
        Log.d("absnet", "" + absnet);

        // Both icons are hidden first, so a recycled holder never keeps an icon from an earlier
        // bind.
        myViewHolder.im_retriver.setVisibility(View.INVISIBLE);
        myViewHolder.im_absent.setVisibility(View.INVISIBLE);

        // The text "null" is treated like an empty id.
        if (retriver != null && !retriver.equalsIgnoreCase("") && !retriver.equalsIgnoreCase("null")) {
            Log.d("retriver_visible", "true");
            myViewHolder.im_retriver.setVisibility(View.VISIBLE);
        } else {
            Log.d("retriver_visible", "false");
            myViewHolder.im_retriver.setVisibility(View.INVISIBLE);
        }

        // This visibility can still be replaced by the recovery and absence block below.
        if (absnet != null && !absnet.equalsIgnoreCase("") && !absnet.equalsIgnoreCase("null")) {
            Log.d("absnet_visible", "true");
            myViewHolder.im_absent.setVisibility(View.VISIBLE);
        } else {
            Log.d("absnet_visible", "false");
            myViewHolder.im_absent.setVisibility(View.INVISIBLE);
        }

        // Defaults used when the row has no time of its own.
        String startDate = dropofftime_add;
        String endDate = retrivertime_add;

        // Keeps "HH:mm" from "HH:mm:ss". A non-blank value shorter than five characters would
        // throw StringIndexOutOfBoundsException. A blank value is left as it is.
        if (startDate != null && startDate.trim().length() != 0) {
            startDate = startDate.substring(0, 5);

        }

        if (endDate != null && endDate.trim().length() != 0) {
            endDate = endDate.substring(0, 5);
        }

        // The row's own time wins over the default. "09:10:00" shows "09:10", while an empty or
        // "00:00:00" value shows the standard start time instead.
        if (dropoff_time != null && !dropoff_time.equalsIgnoreCase("00:00:00") && !dropoff_time
            .equalsIgnoreCase("")) {
            dropoff_time = dropoff_time.substring(0, 5);
            myViewHolder.start_date.setText(dropoff_time);
        } else {
            myViewHolder.start_date.setText(startDate);
        }

        if (retrivaltime != null && !retrivaltime.equalsIgnoreCase("00:00:00") && !
            retrivaltime.equalsIgnoreCase("")) {
            retrivaltime = retrivaltime.substring(0, 5);
            myViewHolder.end_date.setText(retrivaltime);
        } else {
            myViewHolder.end_date.setText(endDate);
        }
        //drop_in
        //drop_out
        myViewHolder.im_dropin.setVisibility(View.INVISIBLE);
        // "0" means no drop-in person. Every person whose id matches shows the icon and starts a
        // picture load, so with duplicate ids the load that finishes last sets the image.
        if (drop_in != null && !drop_in.equalsIgnoreCase("0")) {
            for (int p = 0; p < parentDetails.size(); p++) {
                if (drop_in.equalsIgnoreCase(parentDetails.get(p).getId())) {
                    Log.d("Dropin_visible", "true");
                    myViewHolder.im_dropin.setVisibility(View.VISIBLE);
                    String img = parentDetails.get(p).getUSR_image();
                    // The picture arrives asynchronously and is set on this holder's view when the
                    // download ends.
                    new ImageLoadTaskclip(img, myViewHolder.im_dropin).execute();
                }
            }
        } else {
            myViewHolder.im_dropin.setVisibility(View.INVISIBLE);
        }

        myViewHolder.im_dropout.setVisibility(View.INVISIBLE);
        // The drop-out id is also looked up in parentDetails, the same list used for drop-in.
        if (drop_out != null && !drop_out.equalsIgnoreCase("0")) {

            for (int p = 0; p < parentDetails.size(); p++) {
                if (drop_out.equalsIgnoreCase(parentDetails.get(p).getId())) {
                    Log.d("Dropout_visible", "true");
                    myViewHolder.im_dropout.setVisibility(View.VISIBLE);
                    String img = parentDetails.get(p).getUSR_image();
                    new ImageLoadTaskclip(img, myViewHolder.im_dropout).execute();

                }
            }
        } else {
            myViewHolder.im_dropout.setVisibility(View.INVISIBLE);
        }

        // The row's date text is shown as stored.
        myViewHolder.textView.setText(weekDataPOjoList.get(i).getSingle_date());

        // Shown only when the week range text is non-empty, with surrounding whitespace trimmed.
        if (weekDataPOjoList.get(i).getWeek_fromTo() != null && !weekDataPOjoList.get(i)
            .getWeek_fromTo().equalsIgnoreCase("")) {
            String spliter = weekDataPOjoList.get(i).getWeek_fromTo();
            spliter.split("-");
            myViewHolder.week_from_to.setText(spliter.trim());
        }

        // The prefix letter depends on language, so week 12 shows "V 12" in Swedish and "W 12"
        // otherwise.
        if (lang.equalsIgnoreCase("sw")) {
            myViewHolder.week_no.setText("V " + weekDataPOjoList.get(i).getWeek_number());
        } else {
            myViewHolder.week_no.setText("W " + weekDataPOjoList.get(i).getWeek_number());
        }

        // Week rows show the week header block and hide the day block, and day rows do the
        // reverse.
        if (weekDataPOjoList.get(i).getWeek()) {
            myViewHolder.lin_dates.setVisibility(View.GONE);
            myViewHolder.lin_weeks.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.lin_dates.setVisibility(View.VISIBLE);
            myViewHolder.lin_weeks.setVisibility(View.GONE);

        }

        // Swedish sets "F" in both absent labels. Other languages keep the layout's own text.
        if (lang.equalsIgnoreCase("sw")) {
            myViewHolder.tv_absnet_end.setText("F");
            myViewHolder.tv_absnet.setText("F");
        }

        // A recovered day shows the recovery image together with the times and hides the absent
        // labels. The extra null and empty checks add nothing beyond the final "1" test.
        if (recovered != null && !recovered.equalsIgnoreCase("null") && !recovered
            .equalsIgnoreCase("") && recovered.equalsIgnoreCase("1")) {
            if (recovered.equalsIgnoreCase("1")) {
                myViewHolder.im_absent.setVisibility(View.VISIBLE); //RECOVERED DAY
                myViewHolder.im_absent.setImageResource(R.drawable.new_recovery);
                myViewHolder.start_date.setVisibility(View.VISIBLE);
                myViewHolder.end_date.setVisibility(View.VISIBLE);
                myViewHolder.tv_absnet.setVisibility(View.GONE);
                myViewHolder.tv_absnet_end.setVisibility(View.GONE);
            }
        } else {
            // The image is set back to the absent drawable because this holder may have shown the
            // recovery image on an earlier bind.
            myViewHolder.im_absent.setVisibility(View.INVISIBLE);
            myViewHolder.im_absent.setImageResource(R.drawable.new_absent);//ABSENT DAY
            // With an absence id, the person icons and times are hidden and the absent labels
            // shown. Without one, the times come back.
            if (absnet != null && !absnet.equalsIgnoreCase("null") && !absnet
                .equalsIgnoreCase("")) {
                myViewHolder.im_dropin.setVisibility(View.GONE);
                myViewHolder.im_dropout.setVisibility(View.GONE);
                myViewHolder.im_absent.setVisibility(View.VISIBLE);
                myViewHolder.im_absent.setImageResource(R.drawable.new_absent);
                myViewHolder.start_date.setVisibility(View.GONE);
                myViewHolder.end_date.setVisibility(View.GONE);
                myViewHolder.tv_absnet.setVisibility(View.VISIBLE);
                myViewHolder.tv_absnet_end.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.start_date.setVisibility(View.VISIBLE);
                myViewHolder.end_date.setVisibility(View.VISIBLE);
                myViewHolder.tv_absnet.setVisibility(View.GONE);
                myViewHolder.tv_absnet_end.setVisibility(View.GONE);
            }
        }

        Log.d("StartDate", "" + weekDataPOjoList.get(i).getStartDate());
        Log.d("EndtDate", "" + weekDataPOjoList.get(i).getEndDate());

        if (lang.equalsIgnoreCase("sw")) {
            myViewHolder.tv_absnet_end.setText("F");
            myViewHolder.tv_absnet.setText("F");
        }

        // This runs last, so the "absent" flag alone decides whether the times or the absent
        // labels are visible. With recovered "1" but absent "0", for example, the times stay
        // visible.
        if (absent_end_s != null && absent_end_s.equalsIgnoreCase("1")) {
            myViewHolder.start_date.setVisibility(View.GONE);
            myViewHolder.end_date.setVisibility(View.GONE);
            myViewHolder.tv_absnet.setVisibility(View.VISIBLE);
            myViewHolder.tv_absnet_end.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.start_date.setVisibility(View.VISIBLE);
            myViewHolder.end_date.setVisibility(View.VISIBLE);
            myViewHolder.tv_absnet.setVisibility(View.GONE);
            myViewHolder.tv_absnet_end.setVisibility(View.GONE);
        }

        // The listener captures the bind-time position i. Every save ends with
        // notifyDataSetChanged, which rebinds each row with a fresh listener.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any stored value other than null, empty or "0" starts the dialog in the absent
                // state.
                String abs = weekDataPOjoList.get(i).getAbsent();
                // One-element arrays let the anonymous listeners below change values that the save
                // handler then reads, since captured locals must stay effectively final.
                final String absent[] = new String[1];
                Log.d("absent[1]", "" + absent[0]);
                if (abs != null && !abs.equalsIgnoreCase("") && !abs
                    .equalsIgnoreCase("0")) {
                    absent[0] = "1";
                } else {
                    absent[0] = "0";
                }
                Log.d("absent[1]", "" + absent[0]);

                String Temp_dropin = "";
                String Temp_Dropout = "";
                try {
                    Log.d("Single_data_Adapter", "" + weekDataPOjoList.get(i).getSingle_data());
                    if (weekDataPOjoList.get(i).getSingle_data() != null && !weekDataPOjoList.get(i)
                        .getSingle_data()
                        .equalsIgnoreCase("[]")) {
                        JSONArray array = new JSONArray(weekDataPOjoList.get(i).getSingle_data());
                        JSONObject single_data = array.getJSONObject(0);
                        // An "absent" key in single_data overrides the value from getAbsent. A
                        // missing "re" object then throws, but only after this line, so
                        // Temp_dropin and Temp_Dropout stay empty while the absent value is kept.
                        absent[0] = single_data.optString("absent", absent[0]);
                        JSONObject re = single_data.getJSONObject("re");
                        Temp_dropin = re.getString("drop_in");//dropin
                        Temp_Dropout = re.getString("drop_out");//dropout
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Start from the saved people. Picker taps replace these, and removals set them to
                // "".
                final String[] dropoffId = {Temp_dropin};
                final String[] RetriverId = {Temp_Dropout};
                final String[] dropTime = new String[1];
                final String[] retriveTime = new String[1];
                final String previous_DropOff[] = {""};

                // All views looked up below come from the row_change_timescedule layout this
                // dialog is built from.
                final Dialog dialogs = CustomWidgets.getInstance().getDialogBox_below(R.layout
                    .row_change_timescedule, "Alert", context);
                final TimePicker dropTimePicker = dialogs.findViewById(R.id.datePicker1);
                final TimePicker retriveTimePicker = dialogs.findViewById(R.id.datePicker2);
                // 24-hour mode keeps hours in 0-23, matching the "HH:mm" text that save writes.
                dropTimePicker.setIs24HourView(true);
                retriveTimePicker.setIs24HourView(true);
                // The pickers start from what the row currently displays, meaning the row's own
                // time or the standard one.
                String drop_tv = myViewHolder.start_date.getText().toString();
                String retr_tv = myViewHolder.end_date.getText().toString();

                if (drop_tv != null && !drop_tv.equalsIgnoreCase("")) {
                    Log.d("dropofftime_add_h", "" + drop_tv);
                    // "07:45" splits into hour 7 and minute 45. Text without ":" or with
                    // non-digits would throw here.
                    String[] separated = drop_tv.split(":");
                    String temphour = separated[0];
                    String tempmint = separated[1];
                    dropTimePicker.setCurrentHour(Integer.valueOf(temphour));
                    dropTimePicker.setCurrentMinute(Integer.valueOf(tempmint));
                    Log.d("Temp_TimePicker_h", "" + temphour);
                    Log.d("Temp_TimePicker_m", "" + tempmint);
                }

                if (retr_tv != null && !retr_tv.equalsIgnoreCase("")) {
                    Log.d("retrivertime_add_h", "" + retr_tv);
                    String[] separated = retr_tv.split(":");
                    String temphour = separated[0];
                    String tempmint = separated[1];
                    retriveTimePicker.setCurrentHour(Integer.valueOf(temphour));
                    retriveTimePicker.setCurrentMinute(Integer.valueOf(tempmint));
                    Log.d("retr_TimePicker_h", "" + temphour);
                    Log.d("retr_TimePicker_m", "" + tempmint);
                }

                LinearLayout drp_ret_layout = dialogs.findViewById(R.id.drp_ret_layout);
                RecyclerView retriver_recycler = dialogs.findViewById(R.id.retriver_recycler);
                RecyclerView dropoff_recycler = dialogs.findViewById(R.id.dropoff_recycler);
                final TextView tv_setabsent = dialogs.findViewById(R.id.tv_setabsent);
                TextView date_header = dialogs.findViewById(R.id.date_header);
                TextView tv_dropoff = dialogs.findViewById(R.id.tv_dropoff);
                TextView tv_retriver = dialogs.findViewById(R.id.tv_retriver);
                TextView tv_close = dialogs.findViewById(R.id.tv_close);
                TextView tv_setfordays = dialogs.findViewById(R.id.tv_setfordays);
                final TextView tv_setfordays_id = dialogs.findViewById(R.id.tv_setfordays_id);
                TextView tv_save = dialogs.findViewById(R.id.tv_save);

                date_header.setText(weekDataPOjoList.get(i).getSingle_date());
                // The third argument reverses the layout, so the first person in each list appears
                // at the far end of the row.
                retriver_recycler.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, true));
                dropoff_recycler.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, true));

                // The retriever picker is built inside this same check, so an empty parentDetails
                // hides both pickers even if parentDetails_ret has entries.
                if (parentDetails.size() > 0) {
                    drp_ret_layout.setVisibility(View.VISIBLE);
                    Log.d("Selected_DropIn", "" + Temp_dropin);
                    // The saved drop-in id is passed as the pre-selected person.
                    dropoff_recycler.setAdapter(new SingleRecyclerViewAdapter(context, parentDetails,
                        Temp_dropin, new SingleRecyclerViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ParentDetails item) {

                            // The latest tapped person becomes the drop-in id that save writes.
                            dropoffId[0] = item.getId();//select main selected item

                            if (previous_DropOff[0] != null && previous_DropOff[0].equalsIgnoreCase(item
                                .getId())) {
                                previous_DropOff[0] = "";
                            } else {
                                previous_DropOff[0] = item.getId();
                            }
                        }

                        @Override
                        public void onItemRemove(ParentDetails item) {

                            // Deselecting leaves no drop-in person, which is saved as "".
                            dropoffId[0] = "";

                        }
                    }));
                    Log.d("Selected_DropOut", "" + Temp_Dropout);
                    // The saved "drop_out" id pre-selects the retriever.
                    retriver_recycler.setAdapter(new SingleRecyclerViewAdapter_Retriver(context,
                        parentDetails_ret, Temp_Dropout, new SingleRecyclerViewAdapter_Retriver
                                .OnItemClickListener
                            () {

                        @Override
                        public void onItemClick(ParentDetails item) {
                            RetriverId[0] = item.getId();
                        }

                        @Override
                        public void onItemRemove(ParentDetails item) {
                            RetriverId[0] = "";
                        }
                    }));
                } else {
                    drp_ret_layout.setVisibility(View.GONE);

                }

                // Dialog labels follow the same language rule as the rows.
                if (lang.equalsIgnoreCase("sw")) {
                    tv_dropoff.setText(_TSACT_DROPOFF_sw);
                    tv_retriver.setText(_TSACT_RETRIEVER_sw);
                    tv_close.setText(_TSACT_CANCEL_sw);
                    tv_save.setText(_TSACT_SAVE_sw);
                    tv_setfordays.setText(_TSACT_SET_FOR_DAYS_sw);
                    tv_setabsent.setText(_TSACT_SET_AS_ABSENT_sw);
                } else {
                    tv_dropoff.setText(_TSACT_DROPOFF_);
                    tv_retriver.setText(_TSACT_RETRIEVER_);
                    tv_close.setText(_TSACT_CANCEL_);
                    tv_save.setText(_TSACT_SAVE_);
                    tv_setfordays.setText(_TSACT_SET_FOR_DAYS_);
                    tv_setabsent.setText(_TSACT_SET_AS_ABSENT_);
                }

                tv_setabsent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle is two-state: "0" becomes "1", and any other value becomes
                        // "0". A dialog opened on an absent day goes to "0" on the first press.
                        if (absent[0].equalsIgnoreCase("0")) {
                            tv_setabsent.setTextColor(Color.parseColor("#5abb54"));
                            absent[0] = "1";
                        } else {
                            tv_setabsent.setTextColor(Color.parseColor("#F68B1F"));
                            absent[0] = "0";
                        }
                        Log.d("Absnet_Status", "" + absent[0]);
                    }
                });

                tv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing discards every dialog change. Nothing is written back to the
                        // row.
                        dialogs.dismiss();
                    }
                });

                tv_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        JSONArray newJsonArry = new JSONArray();

                        String d_hours, r_hours, d_mint, r_mint;
                        // getHour and getMinute exist only from API 23. Older versions use the
                        // deprecated getCurrentHour and getCurrentMinute.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            d_hours = String.valueOf(dropTimePicker.getHour());
                            r_hours = String.valueOf(retriveTimePicker.getHour());
                            d_mint = String.valueOf(dropTimePicker.getMinute());
                            r_mint = String.valueOf(retriveTimePicker.getMinute());

                        } else {
                            d_hours = String.valueOf(dropTimePicker.getCurrentHour());
                            r_hours = String.valueOf(retriveTimePicker.getCurrentHour());
                            d_mint = String.valueOf(dropTimePicker.getCurrentMinute());
                            r_mint = String.valueOf(retriveTimePicker.getCurrentMinute());
                        }

                        // Single-digit parts get a leading zero, so hour 7 and minute 5 become
                        // "07:05".
                        if (d_hours.trim().length() == 1) {
                            d_hours = "0" + d_hours;
                        }
                        Log.d("d_hours", "" + d_hours);

                        if (r_hours.trim().length() == 1) {
                            r_hours = "0" + r_hours;
                        }
                        Log.d("r_hours", "" + r_hours);

                        if (d_mint.trim().length() == 1) {
                            d_mint = "0" + d_mint;
                        }
                        Log.d("d_mint", "" + d_mint);

                        if (r_mint.trim().length() == 1) {
                            r_mint = "0" + r_mint;
                        }
                        Log.d("r_mint", "" + r_mint);


                        dropTime[0] = String.format("%s:%s", d_hours, d_mint);
                        retriveTime[0] = String.format("%s:%s", r_hours, r_mint);

                        Log.d("dropTime", "" + dropTime[0]);
                        Log.d("retriveTime", "" + retriveTime[0]);

                        // The row's absent value is updated before single_data is rebuilt, so the
                        // two stay in step.
                        if (absent[0] != null && !absent[0].equalsIgnoreCase("")) {
                            weekDataPOjoList.get(i).setAbsent(absent[0]);
                        }

                        try {
                            WeekDataPOjo weekDataPOjo = weekDataPOjoList.get(i);
                            weekDataPOjo.getWeek_number();
                            String single_datas = weekDataPOjo.getSingle_data();

                            String json_rt = null;
                            String json_u = null;
                            String json_w = null;

                            // Only "u", "rt" and "w" are carried over from the old entry. Its "re"
                            // and "absent" are replaced by the dialog's values below.
                            if (single_datas != null && !single_datas.equalsIgnoreCase("[]")) {
                                try {
                                    JSONArray array = new JSONArray(single_datas);
                                    JSONObject single_data = array.getJSONObject(0);

                                    if (single_data.has("rt")) {
                                        JSONObject rto = single_data.getJSONObject("rt");
                                        json_rt = rto.toString();
                                    }

                                    if (single_data.has("u")) {
                                        JSONObject u = single_data.getJSONObject("u");
                                        json_u = u.toString();
                                    }

                                    if (single_data.has("w")) {
                                        JSONObject w = single_data.getJSONObject("w");
                                        json_w = w.toString();
                                    }

                                    if (single_data.has("re")) {
                                        JSONObject re = single_data.getJSONObject("re");
                                        re.toString();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // "re" is always written fresh. Its attendance_date is the dialog
                            // header, which holds the row's own date.
                            JSONObject u = null, rt = null, w = null, re = new JSONObject();
                            JSONObject em = new JSONObject();

                            if (json_u != null && !json_u.equalsIgnoreCase("")) {
                                u = new JSONObject(json_u);
                            }

                            if (json_rt != null && !json_rt.equalsIgnoreCase("")) {
                                rt = new JSONObject(json_rt);
                            }

                            if (json_w != null && !json_w.equalsIgnoreCase("")) {
                                w = new JSONObject(json_w);
                            }

                            try {
                                re.put("retleft", dropTime[0]);
                                re.put("retret", retriveTime[0]);
                                re.put("attendance_date", date_header.getText().toString());
                                re.put("drop_in", dropoffId[0]);
                                re.put("drop_out", RetriverId[0]);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Absence is stored only as "absent": "1". A toggle back to "0" drops
                            // the key, so the next bind shows the times again.
                            if (absent[0] != null && !absent[0].equalsIgnoreCase("") && !
                                absent[0].equalsIgnoreCase("0")) {
                                em.put("absent", "1");
                            }

                            if (u != null) {
                                em.put("u", u);
                            }

                            if (rt != null) {
                                em.put("rt", rt);
                            }

                            if (w != null) {
                                em.put("w", w);
                            }

                            em.put("re", re);
                            // The result is a one-element array, the same shape the bind expects.
                            // For example:
                            // [{"u":{...},"re":{"retleft":"07:05","retret":"16:30",...}}].
                            newJsonArry.put(em);

                            Log.d("NewJSONArry_Form", "" + newJsonArry.toString());
                            weekDataPOjoList.get(i).setSingle_data(newJsonArry.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The dialog closes before other rows are updated, and the edited row is
                        // already rewritten at this point.
                        dialogs.dismiss();
                        int id;
                        // The choice index sits as text in a hidden view. Empty, and "-1" (written
                        // when the choice list opens), both mean this row only.
                        if (tv_setfordays_id.getText().toString().equalsIgnoreCase("")) {
                            id = -1;
                        } else {
                            id = Integer.parseInt(tv_setfordays_id.getText().toString());
                        }

                        //0 same weekday in the following weeks
                        //1 all following days
                        //otherwise only this day

                        if (id == 0) {
                            // Rows seven apart are treated as the same weekday. With i = 3 and 20
                            // rows, rows 3, 10 and 17 are rebuilt, each keeping its own "u", "rt",
                            // "w" and date.
                            for (int k = i; k < weekDataPOjoList.size(); k += 7) {// same positions
                                Log.d("Called_Upcoming", "k_pos" + k);
                                Log.d("Called_Upcoming", "k_pos" + newJsonArry.toString());
                                for_all_upcoming.add(weekDataPOjoList.get(k));
                                weekDataPOjoList.get(k).setSingle_data(rebuildEntry(weekDataPOjoList.get(k),
                                    absent[0], dropTime[0], retriveTime[0], dropoffId[0], RetriverId[0]));
                            }

                        } else if (id == 1) {
                            // Every row from the edited one to the end gets the dialog's times,
                            // people and absence, keeping its own "u", "rt", "w" and date. With i
                            // = 2 and 20 rows that is 18 rows, the edited row included.
                            for (int k = i; k < weekDataPOjoList.size(); k++) {
                                Log.d("Called_All_days", "k_pos" + k);
                                for_all_upcoming_days.add(weekDataPOjoList.get(k));
                                weekDataPOjoList.get(k).setSingle_data(rebuildEntry(weekDataPOjoList.get(k),
                                    absent[0], dropTime[0], retriveTime[0], dropoffId[0], RetriverId[0]));
                            }
                        }

                        // The full refresh rebinds every row, so the rewritten single_data shows
                        // at once.
                        notifyDataSetChanged();
                        ((ChangeAttendanceTimes) context).enableButton(String.valueOf(id),
                            weekDataPOjoList.get(i), i);
                    }
                });

                // Opens a single-choice list: index 0 is the same weekday in later weeks, and
                // index 1 is all following days.
                tv_setfordays.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] listItems = new String[2];
                        if (lang.equalsIgnoreCase("sw")) {
                            listItems[0] = _TSACT_FOR_ALL_SAME_UPCOMING_DAYS_sw; //index 0
                            listItems[1] = _TSACT_FOR_ALL_SAME_DAYS_sw; //index 1
                        } else {
                            listItems[0] = _TSACT_FOR_ALL_SAME_UPCOMING_DAYS_; //index 0
                            listItems[1] = _TSACT_FOR_ALL_SAME_DAYS_; //index 1
                        }

                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context,
                            AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        if (lang.equalsIgnoreCase("sw")) {
                            mBuilder.setTitle(_TSACT_SET_FOR_DAYS_sw);
                        } else {
                            mBuilder.setTitle(_TSACT_SET_FOR_DAYS_);
                        }

                        mBuilder.setCancelable(true);
                        String chcked = tv_setfordays_id.getText().toString();
                        int checkedPos;
                        // The last choice is shown as checked again, and -1 checks nothing.
                        if (chcked != null && !chcked.equalsIgnoreCase("")) {
                            checkedPos = Integer.parseInt(chcked);
                        } else {
                            checkedPos = -1;
                        }
                        // Writing the index back turns an empty text into "-1", which save reads
                        // the same way as empty.
                        tv_setfordays_id.setText("" + checkedPos);
                        mBuilder.setSingleChoiceItems(listItems, checkedPos, new DialogInterface
                            .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                tv_setfordays_id.setText("" + i);
                                tv_setfordays.setText(listItems[i]);
                                dialogInterface.dismiss();
                                // Picking an option saves at once through the save handler, which
                                // also closes the edit dialog.
                                tv_save.callOnClick();
                            }
                        });
                        AlertDialog mDialog = mBuilder.create();
                        mDialog.show();
                    }
                });
                // The dialog is shown only after every view and listener is set up.
                dialogs.show();
            }
        });

    }

    /**
     * Downloads one picture off the main thread and puts it into the given ImageView when done.
     * Any failure gives a null bitmap.
     */
    static class ImageLoadTaskclip extends AsyncTask<Void, Void, Bitmap> {
        ProgressDialog pDialog;
        /**
         * The picture URL, used as given. A null or malformed value fails inside the background
         * step.
         */
        private String url;
        private ImageView imageView;

        public ImageLoadTaskclip(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            Log.d("ImageLoadTaskclip_url", "" + url);
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            // Kept outside the try so that the finally block can release both the stream and the
            // connection.
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                // new URL throws MalformedURLException for null or bad text. The generic catch
                // turns that into a null result.
                URL urlConnection = new URL(url);
                connection = (HttpURLConnection) urlConnection
                    .openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // The stream is closed and the connection released on success and failure alike.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // Runs on the main thread. A null result clears the image.
            imageView.setImageBitmap(result);

        }

    }

    /**
     * Caches the row's view lookups so that each bind avoids findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView, start_date, end_date, week_from_to, week_to, week_no, tv_absnet,
            tv_absnet_end;
        LinearLayout lin_dates, lin_weeks;
        LinearLayout row_time_whole_row;

        CircleImageView im_dropin, im_dropout;
        ImageView im_absent, im_retriver;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name);//date
            start_date = itemView.findViewById(R.id.start_date);
            end_date = itemView.findViewById(R.id.end_date);

            tv_absnet_end = itemView.findViewById(R.id.tv_absnet_end);
            tv_absnet = itemView.findViewById(R.id.tv_absnet);
            week_from_to = itemView.findViewById(R.id.week_from_to);
            week_to = itemView.findViewById(R.id.week_to);
            week_no = itemView.findViewById(R.id.week_no);

            lin_dates = itemView.findViewById(R.id.lin_dates);
            lin_weeks = itemView.findViewById(R.id.lin_weeks);

            // The whole-row container whose background alpha each bind sets.
            row_time_whole_row = itemView.findViewById(R.id.row_time_whole_row);

            // The circular views that show the drop-in and drop-out people's pictures.
            im_dropin = itemView.findViewById(R.id.im_dropin);
            im_dropout = itemView.findViewById(R.id.im_dropout);
            im_absent = itemView.findViewById(R.id.im_absent);
            im_retriver = itemView.findViewById(R.id.im_retriver);

        }
    }

    /**
     * Returns the current time as 12-hour "hh:mm:ss a" in the device locale, for example "02:05:09
     * PM" in English. A new formatter is built on each call, so no SimpleDateFormat instance is
     * shared between threads.
     */
    public static String getStrTime() {
        SimpleDateFormat dd = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
        return dd.format(new Date());
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12". Any value below 10, including a negative
     * one, gets the zero, so -3 gives "0-3".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    //Parses a time in 'hh:mm:ss a' format to millis, -1 if it cannot be parsed
    public static long getLongFromyyyyMMdd(String time) {

        // The AM/PM marker must match the device locale's text, or parsing fails and -1 is
        // returned.
        SimpleDateFormat mFormat = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());

        Date parse = null;
        try {
            parse = mFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parse != null ? parse.getTime() : -1;

    }

    // Builds a row's entry from the dialog values, keeping that row's own "u", "rt" and "w" and
    // its own date.
    private String rebuildEntry(WeekDataPOjo row, String absentFlag, String dropTime,
                                String retTime, String dropIn, String dropOut) {
        JSONObject em = new JSONObject();
        try {
            // Only a flag other than empty or "0" writes "absent": "1". Otherwise the key is left
            // out.
            if (absentFlag != null && !absentFlag.equalsIgnoreCase("") && !absentFlag
                .equalsIgnoreCase("0")) {
                em.put("absent", "1");
            }
            String single_datas = row.getSingle_data();
            if (single_datas != null && !single_datas.equalsIgnoreCase("[]")) {
                try {
                    // If the old text is not valid JSON, the error is logged and the entry is
                    // built without "u", "rt" and "w".
                    JSONObject old = new JSONArray(single_datas).getJSONObject(0);
                    for (String key : new String[]{"u", "rt", "w"}) {
                        if (old.has(key)) {
                            em.put(key, old.getJSONObject(key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject re = new JSONObject();
            re.put("retleft", dropTime);
            re.put("retret", retTime);
            // The row's own date goes here, so each rewritten row keeps its date while taking the
            // dialog's times and people.
            re.put("attendance_date", row.getSingle_date());
            re.put("drop_in", dropIn);
            re.put("drop_out", dropOut);
            em.put("re", re);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always returns a one-element array text, even if an error stopped the object part-way.
        return new JSONArray().put(em).toString();
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list, so changes to its size show after the next notify.
        return weekDataPOjoList.size();
    }

    /**
     * Drop-off person picker. A person counts as selected only when their id equals dropout_user.
     * Each bind recomputes every ParentDetails "selected" flag from that id, so at most ids equal
     * to it are highlighted.
     */
    public static class SingleRecyclerViewAdapter extends RecyclerView.Adapter<SingleRecyclerViewAdapter.DataObjectHolder> {

        private SingleClickListener sClickListener;
        /**
         * Position of the last matched or tapped person, or -1 before either.
         */
        private int sSelected = -1;
        private List<ParentDetails> parentDetails;
        Context c;
        private OnItemClickListener listener;
        /**
         * Id of the currently selected person, or "" for none. It is compared with
         * equalsIgnoreCase on every bind, so it must not be null.
         */
        String dropout_user;

        public SingleRecyclerViewAdapter(Context c, List<ParentDetails> mData, String selelcted, OnItemClickListener onItemClickListener) {
            this.parentDetails = mData;
            this.c = c;
            this.listener = onItemClickListener;
            this.dropout_user = selelcted;
        }


        /**
         * Only redraws the list, and selection still comes from dropout_user.
         */
        public void selectedItem() {
            notifyDataSetChanged();
        }

        void setOnItemClickListener(final SingleClickListener clickListener) {
            this.sClickListener = clickListener;
        }

        @Override
        public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_schdule, parent, false);

            DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
            return dataObjectHolder;
        }

        @Override
        public void onBindViewHolder(final DataObjectHolder holder, final int position) {

            // Names pass through Html.fromHtml, so entities such as "&amp;" show as their
            // characters.
            holder.text_item.setText(Html.fromHtml(parentDetails.get(position).getUSR_FirstName()));
            holder.text_lastname.setText(Html.fromHtml(parentDetails.get(position).getUSR_LastName()));
            // This flag lives on the shared ParentDetails objects, so it stays after the dialog
            // closes. The next bind in any picker built from this list sets it again.
            if (dropout_user.equalsIgnoreCase(parentDetails.get(position).getId())) {
                Log.d("DropIn_user  " + dropout_user, "" + position);
                sSelected = position;
                parentDetails.get(position).setSelected(true);
            } else {
                parentDetails.get(position).setSelected(false);
            }
            // Selected people show at full opacity, and the rest are dimmed to 0.3.
            if (parentDetails.get(position).getSelected()) {
                holder.lin_sch.setAlpha(1.0f);
            } else {
                holder.lin_sch.setAlpha(0.3f);
            }

            String img = parentDetails.get(position).getUSR_image();
            // Each bind starts a fresh download for the person's picture.
            new ImageLoadTaskclip(img, holder.im_new_image).execute();
            Log.d("Image_parent", "" + parentDetails.get(position).getUSR_image());
            Log.d("Image_parent", "" + img);

        }

        @Override
        public int getItemCount() {
            return parentDetails.size();
        }

        interface SingleClickListener {
            void onItemClickListener(int position, View v);
        }

        class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView text_item, text_lastname;
            CircleImageView im_new_image;
            LinearLayout lin_sch;

            public DataObjectHolder(View itemView) {
                super(itemView);
                im_new_image = itemView.findViewById(R.id.im_new_image);
                text_item = itemView.findViewById(R.id.text_item);
                text_lastname = itemView.findViewById(R.id.text_lastname);
                lin_sch = itemView.findViewById(R.id.lin_sch);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                sSelected = getAdapterPosition();
                Log.d("Called", "" + parentDetails.get(getAdapterPosition()).getSelected());
                if (parentDetails.get(getAdapterPosition()).getSelected()) {
                    parentDetails.get(sSelected).setSelected(false);
                    listener.onItemRemove(parentDetails.get(sSelected));
                    // The 0.9 alpha lasts only until the refresh rebinds this row at 0.3.
                    lin_sch.setAlpha(0.9f);
                    Log.d("Called", "ItemRemove");
                    dropout_user = "";
                } else {
                    parentDetails.get(sSelected).setSelected(true);
                    listener.onItemClick(parentDetails.get(sSelected));
                    lin_sch.setAlpha(1.0f);
                    Log.d("Called", "ItemAdded");
                    // Becoming the single selected id is what un-highlights the previously chosen
                    // person on the rebind.
                    dropout_user = parentDetails.get(getAdapterPosition()).getId();
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Implemented by the outer dialog to copy picks into its one-element arrays.
         */
        public interface OnItemClickListener {

            void onItemClick(ParentDetails item);

            void onItemRemove(ParentDetails item);
        }
    }


    /**
     * Retriever picker with the same single-selection rules as the drop-off picker. It keeps its
     * state in the separate "selected_ret" flag, so where both lists hold the same ParentDetails
     * objects the two pickers do not overwrite each other's highlight.
     */
    public static class SingleRecyclerViewAdapter_Retriver extends RecyclerView.Adapter<SingleRecyclerViewAdapter_Retriver.DataObjectHolder> {

        private SingleClickListener sClickListener;
        private int sSelected = -1;
        private List<ParentDetails> parentDetails;
        Context c;
        private OnItemClickListener listener;
        /**
         * dropout_user holds the selected retriever id or "". It must be non-null, because each
         * bind compares it with equalsIgnoreCase.
         */
        String dropout_user, last_dropout_user;

        public SingleRecyclerViewAdapter_Retriver(Context c, List<ParentDetails> mData, String selelcted, OnItemClickListener onItemClickListener) {
            this.parentDetails = mData;
            this.c = c;
            this.listener = onItemClickListener;
            this.dropout_user = selelcted;
            this.last_dropout_user = selelcted;
        }

        @Override
        public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_schdule, parent, false);

            DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
            return dataObjectHolder;
        }

        @Override
        public void onBindViewHolder(final DataObjectHolder holder, final int position) {

            holder.text_item.setText(Html.fromHtml(parentDetails.get(position).getUSR_FirstName()));
            holder.text_lastname.setText(Html.fromHtml(parentDetails.get(position).getUSR_LastName()));

            // Only the person whose id matches the current retriever id gets the flag, and all
            // others are cleared.
            if (dropout_user.equalsIgnoreCase(parentDetails.get(position).getId())) {//if retriver exists
                Log.d("DropOut_user  " + dropout_user, "" + position);
                sSelected = position;
                parentDetails.get(position).setSelected_ret(true);
            } else {
                parentDetails.get(position).setSelected_ret(false);
            }
            // Full opacity marks the chosen retriever, and 0.3 dims the rest.
            if (parentDetails.get(position).getSelected_ret()) {
                holder.lin_sch.setAlpha(1.0f);
            } else {
                holder.lin_sch.setAlpha(0.3f);
            }

            String img = parentDetails.get(position).getUSR_image();
            // Each bind starts a new picture download for this person.
            new ImageLoadTaskclip(img, holder.im_new_image).execute();
            Log.d("Image_parent", "" + parentDetails.get(position).getUSR_image());
            Log.d("Image_parent", "" + img);


        }


        @Override
        public int getItemCount() {
            return parentDetails.size();
        }

        interface SingleClickListener {
            void onItemClickListener(int position, View v);
        }

        class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView text_item, text_lastname;
            CircleImageView im_new_image;
            LinearLayout lin_sch;

            public DataObjectHolder(View itemView) {
                super(itemView);
                im_new_image = itemView.findViewById(R.id.im_new_image);
                text_item = itemView.findViewById(R.id.text_item);
                text_lastname = itemView.findViewById(R.id.text_lastname);
                lin_sch = itemView.findViewById(R.id.lin_sch);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                sSelected = getAdapterPosition();
                Log.d("Called", "" + parentDetails.get(getAdapterPosition()).getSelected_ret());
                if (parentDetails.get(getAdapterPosition()).getSelected_ret()) {
                    parentDetails.get(sSelected).setSelected_ret(false);
                    listener.onItemRemove(parentDetails.get(sSelected));
                    lin_sch.setAlpha(0.9f);
                    Log.d("Called", "ItemRemove");
                    // An empty id means no retriever, and the dialog receives "" through
                    // onItemRemove.
                    dropout_user = "";

                } else {
                    parentDetails.get(sSelected).setSelected_ret(true);
                    listener.onItemClick(parentDetails.get(sSelected));
                    lin_sch.setAlpha(1.0f);
                    Log.d("Called", "ItemAdded");
                    // The tapped id replaces any previous retriever, so only one stays highlighted
                    // after the refresh.
                    dropout_user = parentDetails.get(getAdapterPosition()).getId();
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Implemented by the outer dialog to set or clear its retriever id.
         */
        public interface OnItemClickListener {
            void onItemClick(ParentDetails item);

            void onItemRemove(ParentDetails item);
        }
    }

    /**
     * Posts one day's drop-off and pick-up data to the server and, only on a "true" status,
     * rewrites row pos from these same arguments. A blocking progress dialog stays up until a
     * response or an error arrives.
     */
    private void SaveDropRetri(final int pos, String loginUserID, final String auth, String
        student_id, final String retrive_date, final String drop_in_time, final String
                                   drop_out_time,
                               final String drop_in_user_id, final String drop_out_user_id) {

        final MyCustomProgressDialog dialog = new MyCustomProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // A new queue is made for each call and stopped in both callbacks.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Base_url comes from the session on each bind, so it is unset until a row has been bound.
        String url_final = Base_url + "/lms_api/retrievers/save_retriver";

        Log.d("SaveDropRetri_url", "" + url_final);
        JSONObject json = new JSONObject();

        try {
            json.put("securityKey", Security);
            json.put("loginUserID", loginUserID);
            json.put("authentication_token", auth);
            json.put("student_id", student_id);
            json.put("retrive_date", retrive_date);
            json.put("drop_in_time", drop_in_time);
            json.put("drop_out_time", drop_out_time);
            json.put("drop_in_user_id", drop_in_user_id);
            json.put("drop_out_user_id", drop_out_user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("SaveDropRetri_param", "" + json.toString());
        // Volley runs the listeners below on the main thread, so they can touch the dialog and the
        // list.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_final, json,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {

                    Log.d("SaveDropRetri_res", "" + jsonObject);
                    requestQueue.stop();
                    dialog.dismiss();

                    try {
                        // getString turns a boolean true into "true", so both a string and a
                        // boolean status pass. A missing status throws and lands in the catch
                        // below.
                        String status = jsonObject.getString("status");
                        if (status.equalsIgnoreCase("true")) {
                            WeekDataPOjo weekDataPOjo = weekDataPOjoList.get(pos);
                            weekDataPOjo.getWeek_number();
                            String single_datas = weekDataPOjo.getSingle_data();

                            String json_rt = null;
                            String json_u = null;
                            String json_w = null;

                            if (single_datas != null && !single_datas.equalsIgnoreCase("[]")) {
                                try {
                                    JSONArray array = new JSONArray(single_datas);
                                    JSONObject single_data = array.getJSONObject(0);

                                    // These reads use getJSONObject without has() checks. A
                                    // missing "rt" throws before "u" and "w" are read, leaving all
                                    // three out of the rebuilt entry.
                                    JSONObject rto = single_data.getJSONObject("rt");
                                    json_rt = rto.toString();

                                    JSONObject u = single_data.getJSONObject("u");
                                    json_u = u.toString();

                                    JSONObject w = single_data.getJSONObject("w");
                                    json_w = w.toString();

                                    JSONObject re = single_data.getJSONObject("re");
                                    re.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            JSONArray newJsonArry = new JSONArray();
                            // "re" is built only from this call's arguments. The old "re" and any
                            // "absent" flag are not carried over.
                            JSONObject u = null, rt = null, w = null, re = new JSONObject();

                            if (json_u != null && !json_u.equalsIgnoreCase("")) {
                                u = new JSONObject(json_u);
                            }

                            if (json_rt != null && !json_rt.equalsIgnoreCase("")) {
                                rt = new JSONObject(json_rt);
                            }

                            if (json_w != null && !json_w.equalsIgnoreCase("")) {
                                w = new JSONObject(json_w);
                            }

                            try {
                                re.put("retleft", drop_in_time);
                                re.put("retret", drop_out_time);
                                re.put("attendance_date", retrive_date);
                                re.put("drop_in", drop_in_user_id);
                                re.put("drop_out", drop_out_user_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONObject em = new JSONObject();
                            if (u != null) {
                                em.put("u", u);
                            }

                            if (rt != null) {
                                em.put("rt", rt);
                            }

                            if (w != null) {
                                em.put("w", w);
                            }

                            em.put("re", re);
                            newJsonArry.put(em);

                            Log.d("NewJSONArry_Form", "" + newJsonArry.toString());
                            // Stored as a one-element array, the same shape the bind parses.
                            weekDataPOjoList.get(pos).setSingle_data(newJsonArry.toString());
                            notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        // Closes the progress dialog again and leaves the row unchanged.
                        dialog.dismiss();
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error, the request is dropped and the row left as it was.
                Log.d("getForumn_res", "error");
                requestQueue.stop();
                dialog.dismiss();
            }
        });

        // Turns off Volley's response cache for this request.
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
    }


}
