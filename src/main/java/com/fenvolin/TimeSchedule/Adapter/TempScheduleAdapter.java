/*
 * Binds a list of schedule entries to RecyclerView rows, each row showing either one day or one
 * week. The constructor keeps the entry and parent lists and reads display settings from the
 * default shared preferences. onCreateViewHolder inflates a row whose child views MyViewHolder
 * looks up once, and onBindViewHolder fills that row on every bind. A bind reads the session for
 * the language, copies the entry's times and drop-in/drop-out ids into fields shared by all binds,
 * then sets texts and visibilities. Parent photos for matching drop-in and drop-out ids are
 * fetched over HTTP by ImageLoadTaskclip, which sets the bitmap when the download finishes.
 */
package com.fenvolin.TimeSchedule.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.TimeSchedule.pojo.ParentDetails;
import com.fenvolin.TimeSchedule.pojo.TempSchedulePojo;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TempScheduleAdapter extends RecyclerView.Adapter<TempScheduleAdapter.MyViewHolder> {

    private Context context;
    /**
     * Replaced by the caller's list in the constructor, so the adapter shows that same list and
     * getItemCount follows any changes made to it.
     */
    private List<TempSchedulePojo> weekDataPOjoList = new ArrayList<>();
    /**
     * Parents whose ids are compared with each entry's drop-in and drop-out values to pick the
     * photo to show.
     */
    private List<ParentDetails> parentDetails = new ArrayList<>();

    /**
     * Scratch values overwritten from the bound entry at the start of every onBindViewHolder call,
     * so they only ever hold the last bound row's data.
     */
    private String dropofftime_add, retrivertime_add, drop_in, drop_out;
    /**
     * retriver and absnet are checked on each bind; a null or empty value hides the matching icon.
     */
    private String selectuser, retriver, absnet;
    /**
     * Filled from the session on every bind; lang chooses the "V"/"W" week prefix and the "F"
     * absent label.
     */
    private String lang,auth_key,user_id,Base_url;
    private UserSessionManager session;
    private String Security = "SECURITY_KEY_PLACEHOLDER";
    SharedPreferences sprefs;
    /**
     * Keeps references to both caller lists and reads the display preferences once, up front.
     */
    public TempScheduleAdapter(Context c, List<TempSchedulePojo> listdata, List<ParentDetails> parentDetails,String selectuser) {
        weekDataPOjoList = listdata;
        this.parentDetails = parentDetails;
        context = c;
        this.selectuser = selectuser;

        // Field initializers, including those declared further down, run before this body, so
        // these reads win: with no stored value the row alpha becomes 225, not the initializer's
        // 1.
        sprefs = PreferenceManager.getDefaultSharedPreferences(context);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_timescedule, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    String select_status, select_path;

    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // The session is read again on each bind, so a language change shows on the next rows
        // bound.
        session = new UserSessionManager(context);
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        user_id = user.get("user_id");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        Drawable background3 = myViewHolder.row_time_whole_row.getBackground();
        // The stored string is parsed as an int for Drawable.setAlpha, whose range is 0 to 255; a
        // non-numeric preference throws here.
        background3.setAlpha(Integer.parseInt(currentAlpha_value));


        dropofftime_add=weekDataPOjoList.get(position).getStd_left_time();
        retrivertime_add=weekDataPOjoList.get(position).getStd_retrieval_time();
        drop_in=weekDataPOjoList.get(position).getDrop_in();
        drop_out=weekDataPOjoList.get(position).getDrop_out();
        Log.d("Date", "" + weekDataPOjoList.get(position).getSingle_date());
        Log.d("dropoff_time",""+dropofftime_add);
        Log.d("retrivaltime",""+retrivertime_add);
        Log.d("drop_in",""+drop_in);
        Log.d("drop_out",""+drop_out);
        Log.d("retriver",""+retriver);
        Log.d("absnet",""+absnet);
        // Both icons are reset before the checks below because a reused holder may still show them
        // from an earlier row.
        myViewHolder.im_retriver.setVisibility(View.INVISIBLE);
        myViewHolder.im_absent.setVisibility(View.INVISIBLE);


        if (retriver != null && !retriver.equalsIgnoreCase("")) {
            Log.d("retriver_visible","true");
            myViewHolder.im_retriver.setVisibility(View.VISIBLE);
        } else {
            Log.d("retriver_visible","false");
            myViewHolder.im_retriver.setVisibility(View.INVISIBLE);

        }
        if (absnet != null && !absnet.equalsIgnoreCase("")) {
            Log.d("absnet_visible","true");
            myViewHolder.im_absent.setVisibility(View.VISIBLE);
        } else {
            Log.d("absnet_visible","false");
            myViewHolder.im_absent.setVisibility(View.INVISIBLE);
        }

        // startDate and endDate keep the raw values cut to hours and minutes, e.g. "08:30:00"
        // becomes "08:30"; a non-empty value shorter than five characters would throw.
        String startDate = dropofftime_add;
        String endDate =retrivertime_add;

        if (startDate != null && !startDate.equalsIgnoreCase("")) {
            startDate = startDate.substring(0, 5);}
        if (endDate != null && !endDate.equalsIgnoreCase("")) {
            endDate = endDate.substring(0, 5);
        }

        // Both branches show startDate, so a "00:00:00" time still appears as "00:00".
        if (dropofftime_add != null && !dropofftime_add.equalsIgnoreCase("") && !dropofftime_add.equalsIgnoreCase("00:00:00")) {
            dropofftime_add = dropofftime_add.trim().substring(0, 5);
            myViewHolder.start_date.setText(startDate);
        } else {
            myViewHolder.start_date.setText(startDate);
        }



        // This branch trims before cutting, so " 15:45:00" shows "15:45"; the fallback shows
        // endDate, which is cut without trimming, e.g. "00:00:00" gives "00:00".
        if (retrivertime_add != null && !retrivertime_add.equalsIgnoreCase("") && !retrivertime_add.equalsIgnoreCase("00:00:00")) {
            retrivertime_add = retrivertime_add.trim().substring(0, 5);
            myViewHolder.end_date.setText(retrivertime_add);

        } else {
            myViewHolder.end_date.setText(endDate);
        }

        // Hidden first and shown only when a parent's id equals drop_in, ignoring case; "0" means
        // no one is set. Each matching parent starts its own download into the same view.
        myViewHolder.im_dropin.setVisibility(View.INVISIBLE);
        if (drop_in != null && !drop_in.equalsIgnoreCase("0")) {
            for(int p=0;p<parentDetails.size();p++){
                if(drop_in.equalsIgnoreCase(parentDetails.get(p).getId())){
                    Log.d("Dropin_visible","true");
                    myViewHolder.im_dropin.setVisibility(View.VISIBLE);
                    String img =parentDetails.get(p).getUSR_image();
                    new TempScheduleAdapter.ImageLoadTaskclip(img, myViewHolder.im_dropin).execute();
                }
            }

        }else {
            myViewHolder.im_dropin.setVisibility(View.INVISIBLE);
        }
        // Same lookup as above, using the drop-out id and its image view.
        myViewHolder.im_dropout.setVisibility(View.INVISIBLE);
        if (drop_out != null && !drop_out.equalsIgnoreCase("0")) {
            for(int p=0;p<parentDetails.size();p++){
                if(drop_out.equalsIgnoreCase(parentDetails.get(p).getId())){
                    Log.d("Dropout_visible","true");
                    myViewHolder.im_dropout.setVisibility(View.VISIBLE);
                    String img =parentDetails.get(p).getUSR_image();
                    new TempScheduleAdapter.ImageLoadTaskclip(img, myViewHolder.im_dropout).execute();
                }
            }
        }else {
            myViewHolder.im_dropout.setVisibility(View.INVISIBLE);
        }


        // The day label comes straight from the entry's single date.
        myViewHolder.textView.setText(weekDataPOjoList.get(position).getSingle_date());

        if (weekDataPOjoList.get(position).getWeek_fromTo() != null && !weekDataPOjoList.get(position).getWeek_fromTo().equalsIgnoreCase("")) {
            String spliter = weekDataPOjoList.get(position).getWeek_fromTo();
            spliter.split("-");

            // The range text is shown as stored, only trimmed.
            myViewHolder.week_from_to.setText(spliter.trim());
        }



        // With lang "sw", week 12 reads "V 12"; any other language gives "W 12".
        if (lang.equalsIgnoreCase("sw")) {
            myViewHolder.week_no.setText("V " + weekDataPOjoList.get(position).getWeek_number());
        } else {
            myViewHolder.week_no.setText("W " + weekDataPOjoList.get(position).getWeek_number());
        }

        // Week rows show only the week block and day rows only the date block. Both visibilities
        // are set every time because holders are reused.
        if (weekDataPOjoList.get(position).getWeek()) {
            myViewHolder.lin_dates.setVisibility(View.GONE);
            myViewHolder.lin_weeks.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.lin_dates.setVisibility(View.VISIBLE);
            myViewHolder.lin_weeks.setVisibility(View.GONE);

        }
        Log.d("StartDate",""+weekDataPOjoList.get(position).getStartDate());
        Log.d("EndtDate",""+weekDataPOjoList.get(position).getEndDate());

        String left_status = weekDataPOjoList.get(position).getLeft_status();
        if (lang.equalsIgnoreCase("sw")) {
            myViewHolder.tv_absnet_end.setText("F");
            myViewHolder.tv_absnet.setText("F");
        }

        // Status "3" swaps both times for the absent labels, which read "F" when lang is "sw" and
        // otherwise keep the layout's text.
        if (left_status != null && left_status.equalsIgnoreCase("3")) {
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

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return weekDataPOjoList.size();
    }

    /**
     * Downloads one image off the main thread and sets it on the given view when done. Being
     * static, it holds no reference to the adapter.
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
            Log.d("ImageLoadTaskclip_url",""+url);
            super.onPreExecute();
        }


        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                URL urlConnection = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();
                try {
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    try {
                        Bitmap myBitmap = BitmapFactory.decodeStream(input);
                        return myBitmap;
                    } finally {
                        input.close();
                    }
                } finally {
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
            imageView.setImageBitmap(result);
        }
    }

    //here we have to load this rows to our viewholder class
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView, start_date, end_date, week_to, week_from_to, week_no,tv_absnet,tv_absnet_end;
        LinearLayout lin_dates, lin_weeks, row_time_whole_row;
        ImageView im_absent, im_retriver;
        CircleImageView im_dropin, im_dropout;


        /**
         * Each child view is looked up once per inflated row, so later binds reuse these
         * references instead of searching the view tree again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.name);
            start_date = (TextView) itemView.findViewById(R.id.start_date);
            end_date = (TextView) itemView.findViewById(R.id.end_date);
            tv_absnet_end= (TextView) itemView.findViewById(R.id.tv_absnet_end);
            tv_absnet = (TextView) itemView.findViewById(R.id.tv_absnet);
            week_to = (TextView) itemView.findViewById(R.id.week_to);
            week_from_to = (TextView) itemView.findViewById(R.id.week_from_to);
            week_no = (TextView) itemView.findViewById(R.id.week_no);
            lin_dates = (LinearLayout) itemView.findViewById(R.id.lin_dates);
            lin_weeks = (LinearLayout) itemView.findViewById(R.id.lin_weeks);
            row_time_whole_row = (LinearLayout) itemView.findViewById(R.id.row_time_whole_row);
            im_dropin = (CircleImageView) itemView.findViewById(R.id.im_dropin);
            im_dropout = (CircleImageView) itemView.findViewById(R.id.im_dropout);

            im_absent = (ImageView) itemView.findViewById(R.id.im_absent);
            im_retriver = (ImageView) itemView.findViewById(R.id.im_retriver);

        }
    }
}
