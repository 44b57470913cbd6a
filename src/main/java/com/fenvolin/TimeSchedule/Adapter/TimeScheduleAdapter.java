/*
 * Shows a list of week headers and days, each day with drop-off and pick-up times, the parents
 * chosen to drop in and drop out, and retriever, absence and recovery markers, all parsed from a
 * JSON string kept on each row item. Parsed values go into adapter fields that are reset at the
 * start of every bind. Tapping a day row opens a dialog with two nested single-choice parent lists
 * whose clicks write into one-element arrays. Done sends those ids with the standard times through
 * SaveDropRetri, which on a "true" status rebuilds that row's JSON with a new "re" object and
 * redraws the list. Parent photos are fetched by ImageLoadTaskclip.
 */
package com.fenvolin.TimeSchedule.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row is a week header when its item's getWeek() is true and a day otherwise; both layouts live
 * in one row view and only their visibility changes.
 */
public class TimeScheduleAdapter extends RecyclerView.Adapter<TimeScheduleAdapter.MyViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference, so setSingle_data
     * in SaveDropRetri changes the caller's items too.
     */
    private List<WeekDataPOjo> weekDataPOjoList = new ArrayList<>();
    /**
     * Parents matched against drop_in and drop_out ids when binding, and listed in the dialog's
     * drop-off chooser.
     */
    private List<ParentDetails> parentDetails = new ArrayList<>();
    /**
     * Parents listed in the dialog's retriever chooser.
     */
    private List<ParentDetails> parentDetails_ret = new ArrayList<>();
    Context context;
    SharedPreferences sprefs;
    /**
     * When true, tapping a row does nothing.
     */
    Boolean your_s;
    /**
     * Sent as "securityKey" in the save request body.
     */
    String Security = "YOUR_SECURITY_KEY";
    String select_status, select_path;
    /**
     * selectuser is sent as student_id; the two standard times are shown when a day has no time of
     * its own, and they are the times sent on save.
     */
    String selectuser, dropofftime_add, retrivertime_add;
    UserSessionManager session;
    /**
     * Refilled from the session on every bind; lang must not be null, because bind and the dialog
     * call equalsIgnoreCase on it.
     */
    String lang, user_id, auth_key, Base_url;
    String app_lang_variables;
    /**
     * English and Swedish text pairs, refilled from app_lang_variables on every bind; the dialog
     * reads the drop-off, retriever, close and done pairs.
     */
    String _TSM_PAGE_HEADER_, _TSM_PAGE_HEADER_sw, _TSM_CHANGES_SENT_IN_, _TSM_CHANGES_SENT_IN_sw, _TSM_ATTEND_TIME_DISAPPROVED_, _TSM_ATTEND_TIME_DISAPPROVED_sw, _TSM_ATTEND_TIME_APPROVED_, _TSM_ATTEND_TIME_APPROVED_sw, _TSM_MON_, _TSM_MON_sw, _TSM_TUE_, _TSM_TUE_sw, _TSM_WED_, _TSM_WED_sw, _TSM_THU_, _TSM_THU_sw, _TSM_FRI_, _TSM_FRI_sw, _TSM_SAT_, _TSM_SAT_sw, _TSM_SUN_, _TSM_SUN_sw, _TSM_WEEK_, _TSM_WEEK_sw, _TSM_CHANGE_ATTENDANCE_TIMES_, _TSM_CHANGE_ATTENDANCE_TIMES_sw, _TSM_DROPOFF_, _TSM_DROPOFF_sw, _TSM_RETRIEVER_, _TSM_RETRIEVER_sw, _TSM_OPTIONAL_, _TSM_OPTIONAL_sw, _TSM_CLOSE_, _TSM_CLOSE_sw, _TSM_DONE_, _TSM_DONE_sw, _TSM_ABSENT_, _TSM_ABSENT_sw;
    /**
     * Results of parsing one row, kept in fields and cleared at the start of each bind so nothing
     * from the row bound before leaks into the next.
     */
    String retriver = "", absnet = "", recovered = "";
    /**
     * The constructor overwrites all three from preferences; bind uses only currentAlpha_value.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";

    /**
     * Lists are stored by reference, not copied. Both standard times must be non-null and at least
     * five characters long, because bind trims them and takes substring(0, 5); "08:00:00" becomes
     * "08:00".
     */
    public TimeScheduleAdapter(Context c, List<WeekDataPOjo> listdata, List<ParentDetails> parentDetails, List<ParentDetails> parentDetails_ret, String selectuser, String standard_start_time, String standard_end_time, Boolean your_s) {
        this.weekDataPOjoList = listdata;
        this.parentDetails = parentDetails;
        this.parentDetails_ret = parentDetails_ret;
        context = c;
        this.selectuser = selectuser;
        dropofftime_add = standard_start_time;
        retrivertime_add = standard_end_time;
        this.your_s = your_s;

        // Read once here, so preference changes made later reach only adapters built after them.
        sprefs = PreferenceManager.getDefaultSharedPreferences(context);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");  // ALPHA TRANSPARENCY
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

    }

    /**
     * Every row, week or day, uses the same layout.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_timescedule, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never hands a
     * holder built for one position to another; each position inflates its own holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The id is the index, so it follows position, not content.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the session, loads the label texts, parses the row's JSON into the per-row fields,
     * then sets times, parent icons, absence or recovery state, the date or week header, and the
     * click handler, in that order.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        // A new session is read on each bind, so user_id, auth_key and Base_url hold the latest
        // values when the dialog later saves.
        session = new UserSessionManager(context);
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        user_id = user.get("user_id");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        Drawable background3 = myViewHolder.row_time_whole_row.getBackground();
        // The stored string must parse as an integer, or this throws NumberFormatException;
        // Drawable alpha runs from 0 to 255.
        background3.setAlpha(Integer.parseInt(currentAlpha_value));
        app_lang_variables = session.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);
        // A null, empty or literal "null" string skips parsing, and the labels keep whatever
        // earlier binds set.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {
            try {
                // Each array entry needs a "LanguageApp" object with "app_variables", "english"
                // and "swedish"; a missing key throws, the catch ends the loop, and entries after
                // it are not read.
                JSONArray jsonArray = new JSONArray(app_lang_variables);
                for (int langIndex = 0; langIndex < jsonArray.length(); langIndex++) {
                    JSONObject jo = jsonArray.getJSONObject(langIndex);
                    JSONObject LanguageApp = jo.getJSONObject("LanguageApp");
                    // Each entry is checked against every key, ignoring case; if a key repeats,
                    // the later entry wins.
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_PAGE_HEADER_")) {
                        _TSM_PAGE_HEADER_ = LanguageApp.getString("english");
                        _TSM_PAGE_HEADER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_CHANGES_SENT_IN_")) {
                        _TSM_CHANGES_SENT_IN_ = LanguageApp.getString("english");
                        _TSM_CHANGES_SENT_IN_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_ATTEND_TIME_DISAPPROVED_")) {
                        _TSM_ATTEND_TIME_DISAPPROVED_ = LanguageApp.getString("english");
                        _TSM_ATTEND_TIME_DISAPPROVED_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_ATTEND_TIME_APPROVED_")) {
                        _TSM_ATTEND_TIME_APPROVED_ = LanguageApp.getString("english");
                        _TSM_ATTEND_TIME_APPROVED_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_MON_")) {
                        _TSM_MON_ = LanguageApp.getString("english");
                        _TSM_MON_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_TUE_")) {
                        _TSM_TUE_ = LanguageApp.getString("english");
                        _TSM_TUE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_WED_")) {
                        _TSM_WED_ = LanguageApp.getString("english");
                        _TSM_WED_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_THU_")) {
                        _TSM_THU_ = LanguageApp.getString("english");
                        _TSM_THU_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_FRI_")) {
                        _TSM_FRI_ = LanguageApp.getString("english");
                        _TSM_FRI_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_SAT_")) {
                        _TSM_SAT_ = LanguageApp.getString("english");
                        _TSM_SAT_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_SUN_")) {
                        _TSM_SUN_ = LanguageApp.getString("english");
                        _TSM_SUN_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_WEEK_")) {
                        _TSM_WEEK_ = LanguageApp.getString("english");
                        _TSM_WEEK_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_CHANGE_ATTENDANCE_TIMES_")) {
                        _TSM_CHANGE_ATTENDANCE_TIMES_ = LanguageApp.getString("english");
                        _TSM_CHANGE_ATTENDANCE_TIMES_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_DROPOFF_")) {
                        _TSM_DROPOFF_ = LanguageApp.getString("english");
                        _TSM_DROPOFF_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_RETRIEVER_")) {
                        _TSM_RETRIEVER_ = LanguageApp.getString("english");
                        _TSM_RETRIEVER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_OPTIONAL_")) {
                        _TSM_OPTIONAL_ = LanguageApp.getString("english");
                        _TSM_OPTIONAL_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_CLOSE_")) {
                        _TSM_CLOSE_ = LanguageApp.getString("english");
                        _TSM_CLOSE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_DONE_")) {
                        _TSM_DONE_ = LanguageApp.getString("english");
                        _TSM_DONE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TSM_ABSENT_")) {
                        _TSM_ABSENT_ = LanguageApp.getString("english");
                        _TSM_ABSENT_sw = LanguageApp.getString("swedish");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reset before parsing because these fields outlive a single bind.
        retriver = "";
        drop_in = "";
        drop_out = "";
        absnet = "";
        recovered = "";
        dropoff_time = "";
        retrivaltime = "";
        left_status = "";

        // single_data is JSON array text and only element 0 is read. With null or "[]" every field
        // stays empty, so the row shows the standard times and no icons. A missing key inside a
        // present object throws, and the catch leaves the later fields empty.
        try {
            Log.d("Single_data_Adapter", "" + weekDataPOjoList.get(position).getSingle_data());
            if (weekDataPOjoList.get(position).getSingle_data() != null && !weekDataPOjoList.get(position).getSingle_data().equalsIgnoreCase("[]")) {
                JSONArray array = new JSONArray(weekDataPOjoList.get(position).getSingle_data());
                JSONObject single_data = array.getJSONObject(0);

                // "rt" holds the retriever group id that drives the retriever icon.
                if (single_data.has("rt")) {
                    JSONObject rto = single_data.getJSONObject("rt");
                    retriver = rto.getString("retrivers_notegroup_id");
                }
                // User times in "u"; a time of "00:00:00" or "" counts as not set.
                if (single_data.has("u")) {
                    JSONObject u = single_data.getJSONObject("u");
                    String temp = u.getString("userleft");
                    String temp_ret = u.getString("userret");
                    if (temp != null && !temp.equalsIgnoreCase("00:00:00") && !temp.equalsIgnoreCase("")) {
                        Log.d("Temp_drop", "called");
                        dropoff_time = u.getString("userleft");
                    }
                    if (temp_ret != null && !temp_ret.equalsIgnoreCase("00:00:00") && !temp_ret.equalsIgnoreCase("")) {
                        Log.d("Temp_ret", "called");
                        retrivaltime = u.getString("userret");
                    }
                }
                // "w" holds the absence group id and the recovered flag.
                if (single_data.has("w")) {
                    JSONObject w = single_data.getJSONObject("w");
                    absnet = w.getString("absence_notegroup_id");
                    recovered = w.getString("recovered");
                }
                // "re" is parsed after "u", so its times win when set. For example userleft
                // "07:30:00" with retleft "08:15:00" gives dropoff_time "08:15:00", while retleft
                // "00:00:00" or "null" keeps "07:30:00".
                if (single_data.has("re")) {
                    JSONObject re = single_data.getJSONObject("re");
                    drop_in = re.getString("drop_in");
                    drop_out = re.getString("drop_out");
                    if (re.has("left_status")) {
                        left_status = re.getString("left_status");
                    } else {
                        left_status = "";
                    }
                    String temp = re.getString("retleft");
                    String temp_ret = re.getString("retret");
                    if (temp != null && !temp.equalsIgnoreCase("null") && !temp.equalsIgnoreCase("")) {
                        Log.d("Temp_re_drop", "called");
                        if (!re.getString("retleft").equalsIgnoreCase("00:00:00")) {
                            dropoff_time = re.getString("retleft");
                        }
                    }
                    if (temp_ret != null && !temp_ret.equalsIgnoreCase("null") && !temp_ret.equalsIgnoreCase("")) {
                        Log.d("Temp_re_ret", "called");
                        if (!re.getString("retret").equalsIgnoreCase("00:00:00")) {
                            retrivaltime = re.getString("retret");
                        }
                    }
                }
                Log.d("Final_drop", "" + dropoff_time);
                Log.d("Final_Ret", "" + retrivaltime);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Date", "" + weekDataPOjoList.get(position).getSingle_date());
        Log.d("dropoff_time", "" + dropoff_time);
        Log.d("retrivaltime", "" + retrivaltime);

        Log.d("drop_in", "" + drop_in);
        Log.d("drop_out", "" + drop_out);
        Log.d("retriver", "" + retriver);
        Log.d("absnet", "" + absnet);
        myViewHolder.im_retriver.setVisibility(View.INVISIBLE);
        myViewHolder.im_absent.setVisibility(View.INVISIBLE);
        // Standard times cut to hours and minutes: "16:30:00" becomes "16:30"; a string shorter
        // than five characters throws StringIndexOutOfBoundsException.
        String startDate = dropofftime_add.trim();
        String endDate = retrivertime_add.trim();
        startDate = startDate.substring(0, 5);
        endDate = endDate.substring(0, 5);

        // The day's own time wins over the standard one. It is also cut to five characters, so it
        // must be at least that long.
        if (dropoff_time != null && !dropoff_time.equalsIgnoreCase("00:00:00") && !dropoff_time.equalsIgnoreCase("")) {
            dropoff_time = dropoff_time.trim().substring(0, 5);
            myViewHolder.start_date.setText(dropoff_time);
        } else {
            myViewHolder.start_date.setText(startDate);
        }
        if (retrivaltime != null && !retrivaltime.equalsIgnoreCase("00:00:00") && !retrivaltime.equalsIgnoreCase("")) {
            retrivaltime = retrivaltime.trim().substring(0, 5);
            myViewHolder.end_date.setText(retrivaltime);
        } else {
            myViewHolder.end_date.setText(endDate);
        }
        Log.d("StartDate", "" + startDate);
        Log.d("EndtDate", "" + endDate);

        // "0" means no drop-in user. The id is compared without case against every parent. Each
        // match makes the icon visible and starts its own image download. If no parent matches,
        // the icon stays hidden.
        myViewHolder.im_dropin.setVisibility(View.INVISIBLE);
        if (drop_in != null && !drop_in.equalsIgnoreCase("0")) {
            for (int parentIndex = 0; parentIndex < parentDetails.size(); parentIndex++) {
                if (drop_in.equalsIgnoreCase(parentDetails.get(parentIndex).getId())) {
                    Log.d("Dropin_visible", "true");
                    myViewHolder.im_dropin.setVisibility(View.VISIBLE);
                    String img = parentDetails.get(parentIndex).getUSR_image();
                    new ImageLoadTaskclip(img, myViewHolder.im_dropin).execute();
                }
            }

        } else {
            myViewHolder.im_dropin.setVisibility(View.INVISIBLE);
        }
        // Same rule as drop-in: "0" means none, and each parent whose id matches shows the icon
        // and starts a download.
        myViewHolder.im_dropout.setVisibility(View.INVISIBLE);
        if (drop_out != null && !drop_out.equalsIgnoreCase("0")) {
            for (int parentIndex = 0; parentIndex < parentDetails.size(); parentIndex++) {
                if (drop_out.equalsIgnoreCase(parentDetails.get(parentIndex).getId())) {
                    Log.d("Dropout_visible", "true");
                    myViewHolder.im_dropout.setVisibility(View.VISIBLE);
                    String img = parentDetails.get(parentIndex).getUSR_image();
                    new ImageLoadTaskclip(img, myViewHolder.im_dropout).execute();
                }
            }

        } else {
            myViewHolder.im_dropout.setVisibility(View.INVISIBLE);
        }

        if (retriver != null && !retriver.equalsIgnoreCase("") && !absnet.equalsIgnoreCase("null")) {
            Log.d("retriver_visible", "true");
            myViewHolder.im_retriver.setVisibility(View.VISIBLE);
        } else {
            Log.d("retriver_visible", "false");
            myViewHolder.im_retriver.setVisibility(View.INVISIBLE);
        }

        // The absence icon shows when absnet is neither empty nor the text "null"; the recovery
        // branch below can still change it.
        if (absnet != null && !absnet.equalsIgnoreCase("") && !absnet.equalsIgnoreCase("null")) {
            Log.d("absnet_visible", "true");
            myViewHolder.im_absent.setVisibility(View.VISIBLE);
        } else {
            Log.d("absnet_visible", "false");
            myViewHolder.im_absent.setVisibility(View.INVISIBLE);
        }
        // Only Swedish sets both absence labels to "F"; other languages keep the layout's text.
        if (lang.equalsIgnoreCase("sw")) {
            myViewHolder.tv_absnet_end.setText("F");
            myViewHolder.tv_absnet.setText("F");
        }
        // recovered "1" wins over absence: the icon switches to the recovery image, both times
        // show and the absence labels hide. Any other value falls to the else branch.
        if (recovered != null && !recovered.equalsIgnoreCase("null") && !recovered.equalsIgnoreCase("") && recovered.equalsIgnoreCase("1")) {
            if (recovered.equalsIgnoreCase("1")) {
                myViewHolder.im_absent.setVisibility(View.VISIBLE);
                myViewHolder.im_absent.setImageResource(R.drawable.new_recovery);
                myViewHolder.start_date.setVisibility(View.VISIBLE);
                myViewHolder.end_date.setVisibility(View.VISIBLE);
                myViewHolder.tv_absnet.setVisibility(View.GONE);
                myViewHolder.tv_absnet_end.setVisibility(View.GONE);
            }
        } else {
            // The image is reset to the absent drawable because this holder may have shown the
            // recovery image before.
            myViewHolder.im_absent.setVisibility(View.INVISIBLE);
            myViewHolder.im_absent.setImageResource(R.drawable.new_absent);
            // An absence with no recovery hides both drop icons and both times and shows the two
            // absence labels instead. The else branch below brings the times back, which matters
            // because the holder may last have been bound as absent.
            if (absnet != null && !absnet.equalsIgnoreCase("null") && !absnet.equalsIgnoreCase("")) {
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

        // The day label comes straight from the item; the week range is trimmed and shown only
        // when it is non-empty.
        myViewHolder.textView.setText(weekDataPOjoList.get(position).getSingle_date());
        if (weekDataPOjoList.get(position).getWeek_fromTo() != null && !weekDataPOjoList.get(position).getWeek_fromTo().equalsIgnoreCase("")) {
            String spliter = weekDataPOjoList.get(position).getWeek_fromTo();
            String[] spliter_Array = spliter.split("-");
            myViewHolder.week_from_to.setText(spliter.trim());
        }
        // Week number with a language prefix, such as "V 12" for Swedish and "W 12" otherwise.
        if (lang.equalsIgnoreCase("sw")) {
            myViewHolder.week_no.setText("V " + weekDataPOjoList.get(position).getWeek_number());
        } else {
            myViewHolder.week_no.setText("W " + weekDataPOjoList.get(position).getWeek_number());
        }
        // Week rows show only the week block and day rows only the date block.
        if (weekDataPOjoList.get(position).getWeek()) {
            myViewHolder.lin_dates.setVisibility(View.GONE);
            myViewHolder.lin_weeks.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.lin_dates.setVisibility(View.VISIBLE);
            myViewHolder.lin_weeks.setVisibility(View.GONE);

        }
        // A new listener is set on every bind; it captures this bind's position and reads the item
        // again when tapped.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing happens when your_s is true or there are no parents.
                if (!your_s) {
                    if (parentDetails.size() > 0) {
                        String Temp_dropin = "";
                        String Temp_Dropout = "";
                        // Parsed again from the item's current JSON, which SaveDropRetri may have
                        // replaced. A missing "re" object throws, the catch leaves both ids empty,
                        // and neither chooser starts with a selection.
                        try {
                            Log.d("Single_data_Adapter", "" + weekDataPOjoList.get(position).getSingle_data());
                            if (weekDataPOjoList.get(position).getSingle_data() != null && !weekDataPOjoList.get(position).getSingle_data().equalsIgnoreCase("[]")) {
                                JSONArray array = new JSONArray(weekDataPOjoList.get(position).getSingle_data());
                                JSONObject single_data = array.getJSONObject(0);
                                JSONObject re = single_data.getJSONObject("re");
                                Temp_dropin = re.getString("drop_in");
                                Temp_Dropout = re.getString("drop_out");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // One-element arrays let the anonymous listeners change the chosen ids.
                        // They start as the current ids, so Done with no taps sends the existing
                        // choice again.
                        final String[] dropoffId = new String[]{Temp_dropin};
                        final String[] RetriverId = new String[]{Temp_Dropout};

                        final Dialog dialogs = CustomWidgets.getInstance().getDialogBox_below(R.layout.time_schedule_dropselect, "Alert", context);
                        RecyclerView retriver_recycler = dialogs.findViewById(R.id.retriver_recycler);
                        RecyclerView dropoff_recycler = dialogs.findViewById(R.id.dropoff_recycler);
                        TextView tv_noitem_ret = dialogs.findViewById(R.id.tv_noitem_ret);
                        TextView tv_noitem_drop = dialogs.findViewById(R.id.tv_noitem_drop);

                        final TextView date_header = dialogs.findViewById(R.id.date_header);
                        TextView tv_dropoff = dialogs.findViewById(R.id.tv_dropoff);
                        TextView tv_retriver = dialogs.findViewById(R.id.tv_retriver);
                        TextView tv_close = dialogs.findViewById(R.id.tv_close);
                        TextView tv_save = dialogs.findViewById(R.id.tv_save);
                        date_header.setText(weekDataPOjoList.get(position).getSingle_date());
                        // Both lists scroll sideways in reversed order, so the first parent sits
                        // at the far end of the row.
                        retriver_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
                        dropoff_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
                        if (parentDetails.size() > 0) {

                            Log.d("Selected_DropIn", "" + Temp_dropin);
                            // The two choosers keep their marks in separate flags on ParentDetails
                            // (selected and selected_ret), so a parent in both lists can be picked
                            // in each without one clearing the other.
                            final SingleRecyclerViewAdapter adapter = new SingleRecyclerViewAdapter(context, parentDetails, Temp_dropin, new SingleRecyclerViewAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(ParentDetails item) {
                                    dropoffId[0] = item.getId();
                                }

                                @Override
                                public void onItemRemove(ParentDetails item) {
                                    dropoffId[0] = "";
                                }
                            });
                            Log.d("Selected_DropOut", "" + Temp_Dropout);
                            final SingleRecyclerViewAdapter_Retriver adapter_new = new SingleRecyclerViewAdapter_Retriver(context, parentDetails_ret, Temp_Dropout, new SingleRecyclerViewAdapter_Retriver.OnItemClickListener() {
                                @Override
                                public void onItemClick(ParentDetails item) {
                                    RetriverId[0] = item.getId();
                                }

                                @Override
                                public void onItemRemove(ParentDetails item) {
                                    RetriverId[0] = "";
                                }
                            });

                            retriver_recycler.setAdapter(adapter_new);
                            dropoff_recycler.setAdapter(adapter);
                        } else {
                            tv_noitem_drop.setVisibility(View.VISIBLE);
                            tv_noitem_ret.setVisibility(View.VISIBLE);
                            dropoff_recycler.setVisibility(View.GONE);
                            retriver_recycler.setVisibility(View.GONE);
                        }

                        // Labels come from the language pairs loaded during bind; Swedish uses the
                        // "sw" variants.
                        if (lang.equalsIgnoreCase("sw")) {
                            tv_dropoff.setText(_TSM_DROPOFF_sw);
                            tv_retriver.setText(_TSM_RETRIEVER_sw);
                            tv_close.setText(_TSM_CLOSE_sw);
                            tv_save.setText(_TSM_DONE_sw);
                        } else {
                            tv_dropoff.setText(_TSM_DROPOFF_);
                            tv_retriver.setText(_TSM_RETRIEVER_);
                            tv_close.setText(_TSM_CLOSE_);
                            tv_save.setText(_TSM_DONE_);
                        }
                        tv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogs.dismiss();
                            }
                        });
                        // Done sends the date shown in the header, the standard times rather than
                        // the row's own times, and the chosen ids, where "" means the choice was
                        // removed. The dialog closes at once while the request runs.
                        tv_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //Calling API
                                SaveDropRetri(position, user_id, auth_key, selectuser, date_header.getText().toString(), dropofftime_add, retrivertime_add, dropoffId[0], RetriverId[0]);
                                dialogs.dismiss();

                            }
                        });
                        dialogs.show();
                    }
                }
            }
        });
    }

    /**
     * A single-choice list of parents. The chosen parent's id lives in dropout_user; every bind
     * rebuilds each item's selected flag from that id, so at most one id counts as selected, and
     * all matching items are marked.
     */
    public static class SingleRecyclerViewAdapter extends RecyclerView.Adapter<SingleRecyclerViewAdapter.DataObjectHolder> {
        private SingleClickListener sClickListener;
        private int sSelected = -1;
        String Temp_dropout_user = null;
        private List<ParentDetails> parentDetails;
        Context c;
        private OnItemClickListener listener;
        String dropout_user;

        void setOnItemClickListener(SingleClickListener clickListener) {
            this.sClickListener = clickListener;
        }

        /**
         * selelcted must not be null, because bind calls equalsIgnoreCase on it; "" means nothing
         * is chosen.
         */
        public SingleRecyclerViewAdapter(Context c, List<ParentDetails> mData, String selelcted, OnItemClickListener onItemClickListener) {
            this.parentDetails = mData;
            this.c = c;
            this.listener = onItemClickListener;
            this.dropout_user = selelcted;
        }

        /**
         * Redraws every item, which recomputes the selection from dropout_user.
         */
        public void selectedItem() {
            notifyDataSetChanged();
        }

        @Override
        public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_schdule, parent, false);
            DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
            return dataObjectHolder;
        }

        @Override
        public void onBindViewHolder(DataObjectHolder holder, int position) {
            // Names go through Html.fromHtml, so HTML entities and tags in names show as formatted
            // text.
            holder.text_item.setText(Html.fromHtml(parentDetails.get(position).getUSR_FirstName()));
            holder.text_lastname.setText(Html.fromHtml(parentDetails.get(position).getUSR_LastName()));

            // The id is compared ignoring case. The chosen parent is drawn at full opacity and
            // every other one at 0.3.
            if (dropout_user.equalsIgnoreCase(parentDetails.get(position).getId())) {
                Log.d("DropIn_user  " + dropout_user, "" + position);
                sSelected = position;
                parentDetails.get(position).setSelected(true);
            } else {
                parentDetails.get(position).setSelected(false);
            }
            if (parentDetails.get(position).getSelected()) {
                holder.lin_sch.setAlpha(1.00f);
            } else {
                holder.lin_sch.setAlpha(.30f);

            }

            // Each bind, including the full redraw after every tap, starts a new download of the
            // photo.
            String img = parentDetails.get(position).getUSR_image();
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

            CircleImageView im_new_image;
            TextView text_item, text_lastname;
            LinearLayout lin_sch;

            public DataObjectHolder(View itemView) {
                super(itemView);

                this.im_new_image = itemView.findViewById(R.id.im_new_image);
                this.text_item = itemView.findViewById(R.id.text_item);
                this.text_lastname = itemView.findViewById(R.id.text_lastname);
                this.lin_sch = itemView.findViewById(R.id.lin_sch);
                itemView.setOnClickListener(this);
            }

            /**
             * Tapping toggles. On a selected parent it clears the flag, reports onItemRemove and
             * empties dropout_user. Otherwise it sets the flag, reports onItemClick and stores the
             * id. The redraw then rebuilds every flag from dropout_user. For example, with A
             * chosen, tapping B stores B's id and the redraw fades A to 0.3. The 0.90 alpha set on
             * removal is replaced by 0.3 on the redraw.
             */
            @Override
            public void onClick(View view) {
                sSelected = getAdapterPosition();
                Log.d("Called", "" + parentDetails.get(getAdapterPosition()).getSelected());
                if (parentDetails.get(getAdapterPosition()).getSelected()) {
                    parentDetails.get(sSelected).setSelected(false);
                    listener.onItemRemove(parentDetails.get(sSelected));
                    lin_sch.setAlpha(.90f);
                    Log.d("Called", "ItemRemove");
                    dropout_user = "";
                } else {
                    parentDetails.get(sSelected).setSelected(true);
                    listener.onItemClick(parentDetails.get(sSelected));
                    lin_sch.setAlpha(1.00f);
                    Log.d("Called", "ItemAdded");
                    dropout_user = parentDetails.get(getAdapterPosition()).getId();
                }
                notifyDataSetChanged();
            }
        }

        public interface OnItemClickListener {
            void onItemClick(ParentDetails item);

            void onItemRemove(ParentDetails item);
        }
    }

    /**
     * Same single-choice behaviour as the drop-off chooser, but it keeps its mark in the
     * selected_ret flag.
     */
    public static class SingleRecyclerViewAdapter_Retriver extends RecyclerView.Adapter<SingleRecyclerViewAdapter_Retriver.DataObjectHolder> {
        private SingleClickListener sClickListener;
        private int sSelected = -1;
        private List<ParentDetails> parentDetails;
        Context c;
        private OnItemClickListener listener;
        String dropout_user;

        /**
         * selelcted must not be null, because bind calls equalsIgnoreCase on it; "" means no
         * retriever is chosen.
         */
        public SingleRecyclerViewAdapter_Retriver(Context c, List<ParentDetails> mData, String selelcted, OnItemClickListener onItemClickListener) {
            this.parentDetails = mData;
            this.c = c;
            this.listener = onItemClickListener;
            this.dropout_user = selelcted;
        }


        @Override
        public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_schdule, parent, false);
            DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
            return dataObjectHolder;
        }

        @Override
        public void onBindViewHolder(DataObjectHolder holder, int position) {

            holder.text_item.setText(Html.fromHtml(parentDetails.get(position).getUSR_FirstName()));
            holder.text_lastname.setText(Html.fromHtml(parentDetails.get(position).getUSR_LastName()));
            // The chosen retriever is drawn at full opacity and the others at 0.3, rebuilt from
            // dropout_user on each bind.
            if (dropout_user.equalsIgnoreCase(parentDetails.get(position).getId())) {
                Log.d("DropOut_user" + "  " + dropout_user, "" + position);
                sSelected = position;
                parentDetails.get(position).setSelected_ret(true);

            } else {
                parentDetails.get(position).setSelected_ret(false);
            }
            if (parentDetails.get(position).getSelected_ret()) {
                holder.lin_sch.setAlpha(1.00f);
            } else {
                holder.lin_sch.setAlpha(.30f);

            }

            String img = parentDetails.get(position).getUSR_image();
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
            LinearLayout lin_sch;
            CircleImageView im_new_image;

            public DataObjectHolder(View itemView) {
                super(itemView);
                this.im_new_image = itemView.findViewById(R.id.im_new_image);
                this.text_item = itemView.findViewById(R.id.text_item);
                this.text_lastname = itemView.findViewById(R.id.text_lastname);
                this.lin_sch = itemView.findViewById(R.id.lin_sch);
                itemView.setOnClickListener(this);
            }

            /**
             * Toggles as the drop-off chooser does, but through selected_ret. The full redraw
             * clears the mark from any other parent in this list.
             */
            @Override
            public void onClick(View v) {

                sSelected = getAdapterPosition();
                Log.d("Called", "" + parentDetails.get(getAdapterPosition()).getSelected_ret());
                if (parentDetails.get(getAdapterPosition()).getSelected_ret()) {
                    parentDetails.get(sSelected).setSelected_ret(false);
                    listener.onItemRemove(parentDetails.get(sSelected));
                    lin_sch.setAlpha(.90f);
                    Log.d("Called", "ItemRemove");
                    dropout_user = "";
                } else {
                    parentDetails.get(sSelected).setSelected_ret(true);
                    listener.onItemClick(parentDetails.get(sSelected));
                    lin_sch.setAlpha(1.00f);
                    Log.d("Called", "ItemAdded");
                    dropout_user = parentDetails.get(getAdapterPosition()).getId();
                }

                notifyDataSetChanged();
            }
        }

        public interface OnItemClickListener {
            void onItemClick(ParentDetails item);

            void onItemRemove(ParentDetails item);

        }
    }

    /**
     * Looks up each row view once; bind then only changes text, images and visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView, start_date, end_date, tv_absnet_end, tv_absnet, week_to, week_from_to, week_no;
        LinearLayout lin_dates, lin_weeks, row_time_whole_row;
        CircleImageView im_dropin, im_dropout;
        ImageView im_absent, im_retriver;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.name);
            start_date = (TextView) view.findViewById(R.id.start_date);
            end_date = (TextView) view.findViewById(R.id.end_date);
            tv_absnet_end = (TextView) view.findViewById(R.id.tv_absnet_end);
            tv_absnet = (TextView) view.findViewById(R.id.tv_absnet);
            week_to = (TextView) view.findViewById(R.id.week_to);
            week_from_to = (TextView) view.findViewById(R.id.week_from_to);
            week_no = (TextView) view.findViewById(R.id.week_no);
            lin_dates = (LinearLayout) view.findViewById(R.id.lin_dates);
            lin_weeks = (LinearLayout) view.findViewById(R.id.lin_weeks);
            row_time_whole_row = (LinearLayout) view.findViewById(R.id.row_time_whole_row);
            im_dropin = (CircleImageView) view.findViewById(R.id.im_dropin);
            im_dropout = (CircleImageView) view.findViewById(R.id.im_dropout);
            im_absent = (ImageView) view.findViewById(R.id.im_absent);
            im_retriver = (ImageView) view.findViewById(R.id.im_retriver);


        }
    }

    /**
     * One row for each week or day item.
     */
    @Override
    public int getItemCount() {
        return weekDataPOjoList.size();
    }

    /**
     * Shows a progress dialog the user cannot cancel, then POSTs the choice as JSON. On a "true"
     * status it writes the choice into the row's local JSON, so the list shows it without a
     * reload. Every path through the callbacks dismisses the dialog.
     */
    private void SaveDropRetri(final int pos, String loginUserID, String auth, String student_id, final String retrive_date, final String drop_in_time, final String drop_out_time, final String drop_in_user_id, final String drop_out_user_id) {
        final MyCustomProgressDialog pDialog = new MyCustomProgressDialog(context);
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();
        // Each call builds its own queue; both callbacks stop it once the single request ends.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Base_url is the value the most recent bind read from the session.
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
        // Credentials are kept out of the log
        Log.d("SaveDropRetri_param", "student_id=" + student_id + ", retrive_date=" + retrive_date);
        // Volley runs the callbacks on the main thread, which is why they can dismiss the dialog
        // and touch the list.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_final, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("SaveDropRetri_res", "" + jsonObject);
                requestQueue.stop();
                pDialog.dismiss();

                try {
                    // A missing "status" throws JSONException; the catch below dismisses the
                    // dialog, and the list is left unchanged.
                    String status = jsonObject.getString("status");
                    // The check ignores case, so "TRUE" also passes; any other status leaves the
                    // row as it was.
                    if (status.equalsIgnoreCase("true")) {
                        //for updating the changes

                        WeekDataPOjo weekDataPOjo = weekDataPOjoList.get(pos);
                        weekDataPOjo.getWeek_number();
                        String single_datas = weekDataPOjo.getSingle_data();
                        String json_rt = null;
                        String json_u = null;
                        String json_w = null;

                        // Copies the existing "u", "rt" and "w" objects as text. If the row had no
                        // data, all three stay null and the new entry holds only "re".
                        if (single_datas != null && !single_datas.equalsIgnoreCase("[]")) {
                            try {
                                JSONArray array = new JSONArray(single_datas);
                                JSONObject single_data = array.getJSONObject(0);
                                if (single_data.has("rt")) {
                                    JSONObject rto = single_data.getJSONObject("rt");
                                    json_rt = rto.toString();
                                } else {
                                    json_rt = "";
                                }
                                if (single_data.has("u")) {
                                    JSONObject u = single_data.getJSONObject("u");
                                    json_u = u.toString();
                                } else {
                                    json_u = "";
                                }
                                if (single_data.has("w")) {
                                    JSONObject w = single_data.getJSONObject("w");
                                    json_w = w.toString();
                                } else {
                                    json_w = "";
                                }
                                if (single_data.has("re")) {
                                    JSONObject re = single_data.getJSONObject("re");
                                    String currentString = re.toString();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //Making new array
                        JSONArray newJsonArry = new JSONArray();
                        JSONObject em = null;
                        JSONObject u = null;
                        JSONObject rt = null;
                        JSONObject w = null;
                        // "re" is built fresh rather than merged, so left_status and any other old
                        // "re" keys are gone after a save.
                        JSONObject re = new JSONObject();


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
                            // The times stored are the standard times passed in, so the next bind
                            // shows them for this day. An empty drop id matches no parent unless
                            // one has an empty id, so that icon stays hidden.
                            re.put("retleft", drop_in_time);
                            re.put("retret", drop_out_time);
                            re.put("attendance_date", retrive_date);
                            re.put("drop_in", drop_in_user_id);
                            re.put("drop_out", drop_out_user_id);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The rebuilt entry keeps whichever of "u", "rt" and "w" existed and
                        // always has "re", so bind's parsing reads it the same way as server data.
                        em = new JSONObject();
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
                        // Replaces the item's JSON string, and the full redraw re-parses it for
                        // the updated icons and times.
                        weekDataPOjoList.get(pos).setSingle_data(newJsonArry.toString());
                        notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On any network or server error only the queue and dialog are closed; the row keeps
            // its old data.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("getForumn_res", "error");
                requestQueue.stop();
                pDialog.dismiss();
            }
        });
        // Each save goes to the network, with no cached reply.
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * More per-row parse results; with those declared near the top, they are cleared at the start
     * of every bind.
     */
    String drop_in, drop_out, dropoff_time, retrivaltime, left_status;



    /**
     * Fetches one image URL on a worker thread, decodes it and puts the bitmap on the given view.
     * With execute(), AsyncTask tasks run one after another on a shared serial executor, so each
     * bind's downloads queue behind earlier ones.
     */
    static class ImageLoadTaskclip extends AsyncTask<Void, Void, Bitmap> {
        private String url;
        private ImageView imageView;
        ProgressDialog pDialog;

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

            // The stream and the connection are closed in finally, so they close on success, on
            // any failure, and after the early return.
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                // Any failure, including a malformed or null url, is caught below and ends in a
                // null result.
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
            } finally {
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
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            imageView.setImageBitmap(result);
        }
    }
}
