/*
 * Shows a two-level notification list: each outer row is a NotificationPojo group with a title and
 * a nested list of Notificationdetails, which NotificationSubAdapter renders. The outer
 * constructor reads the session (token, base URL, user id) and the stored preferences once, and
 * the nested rows read those fields from the outer instance. Binding a nested row starts a
 * background image download for that row. A tap posts the seen status through Volley, resolves the
 * target screen with pageFor, grays the row text and starts that screen. pageFor is static, so it
 * can build an Intent without any adapter.
 */
package com.fenvolin.Notification.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenvolin.Forum.ForumNotification;
import com.fenvolin.Notification.model.NotificationPojo;
import com.fenvolin.Notification.model.Notificationdetails;
import com.fenvolin.TimeSchedule.TempScheduler;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages.AttedancePushActivity;
import com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages.BlogPushActivity;
import com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages.DropInOutPushActivity;
import com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages.NewsPushActivity;
import com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages.NotesActivity;
import com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages.RecoveryandTodaysPush;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private List<NotificationPojo> groups;
    private final Context ctx;
    /**
     * Sent as the securityKey form parameter with every seen-status request.
     */
    String Security = "YOUR_SECURITY_KEY";
    UserSessionManager session;
    /**
     * Filled from UserSessionManager in the constructor; Base_url is joined to endpoint and image
     * paths with no separator added, and user_id is sent as seen_by.
     */
    String lang, auth_key, Base_url,user_typ,user_id;
    /**
     * These three defaults are overwritten in the constructor; of them only currentAlpha_value
     * affects drawing, being parsed as the row background alpha, while the other two are only
     * logged.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    SharedPreferences sprefs;
    String select_status, select_path ;

    /**
     * The list is held, not copied, so a caller that changes it must notify the adapter for the
     * rows to follow.
     */
    public NotificationAdapter(List<NotificationPojo> groups, Context c) {
        this.groups = groups;
        ctx=c;
        session = new UserSessionManager(ctx);
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        user_typ= user.get("user_type");
        user_id = user.get("user_id");
        sprefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Preferences are read once here, so a change saved later shows only in an adapter built
        // after it; the alpha default "225" lies inside the 0 to 255 range that Drawable.setAlpha
        // takes.
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NotificationPojo group = groups.get(position);
        holder.title.setText(group.getName());



        // A fresh nested adapter is built on every bind, so a recycled outer row drops the
        // previous group's items and shows this group's list.
        NotificationSubAdapter mAdapter= new NotificationSubAdapter(group.getNotificationlist(),ctx);
        holder.notification_row_recyclerview.setAdapter(mAdapter);

    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        RecyclerView notification_row_recyclerview;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(android.support.v4.R.id.title);
            notification_row_recyclerview = (RecyclerView)view.findViewById(R.id.notification_row_recyclerview);

            // Each nested RecyclerView needs its own layout manager; setting it here, once per
            // holder, keeps it across rebinds.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ctx);
            notification_row_recyclerview.setLayoutManager(mLayoutManager);
            notification_row_recyclerview.setItemAnimator(new DefaultItemAnimator());

        }
    }

    /**
     * Marks one notice as seen on the server, using a new request queue for this single call; both
     * callbacks stop that queue, so its threads end once the one response or error arrives.
     */
    private void setseenStatus(String rowid)
    {
        RequestQueue requestQueue = Volley.newRequestQueue(ctx);

        String url_final = Base_url+"lms_api/news/set_notice_center_seenby";
        Log.d("Response_seen_url",""+url_final);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_final,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response_seenby",""+response);
                        requestQueue.stop();
                        JSONObject jsonObject = null;
                        try {
                            // The parsed object is not read further; a body that is not JSON only
                            // prints a stack trace.
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Response_noti", "eroroorro");
                        requestQueue.stop();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("securityKey", Security);
                params.put("authentication_token", auth_key);
                params.put("row_id", rowid );
                params.put("seen_by", user_id);
                Log.d("Response_noti_param", "" + params.toString());
                return params;
            }
        };
        // Caching is off so that each tap reaches the network and is not answered from a stored
        // response.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * The page that opens for a notification of this type, with what it needs, or null for a type
     * that opens nothing. The message center's rows and the Drawer (for a push message) open pages
     * through it.
     */
    public static Intent pageFor(Context ctx, String type, String id, String auth, String note_data,
                                 String user_id, String approve_status) {
        // Matching ignores case, so "Dropout" and "dropout" both pick DropInOutPushActivity; type
        // must not be null, since equalsIgnoreCase is called on it. For example, "news" gives
        // NewsPushActivity carrying auth, id, type and note_data, while an unmatched type such as
        // "event" leaves page null and returns null.
        Class<?> page = null;
        if (type.equalsIgnoreCase("picture_diary")) {
            page = BlogPushActivity.class;
        } else if (type.equalsIgnoreCase("news")) {
            page = NewsPushActivity.class;
        } else if (type.equalsIgnoreCase("absent_note") || type.equalsIgnoreCase("retriver_note")) {
            page = NotesActivity.class;
        } else if (type.equalsIgnoreCase("attendance_list")) {
            page = AttedancePushActivity.class;
        } else if (type.equalsIgnoreCase("recovery_notice") || type.equalsIgnoreCase("todays_note")) {
            page = RecoveryandTodaysPush.class;
        } else if (type.equalsIgnoreCase("dropin") || type.equalsIgnoreCase("dropout")) {
            page = DropInOutPushActivity.class;
        } else if (type.equalsIgnoreCase("forum") || type.equalsIgnoreCase("forum_comment")) {
            // Forum screens get only topics_id, taken from the id argument; the shared extras
            // below are not added.
            return new Intent(ctx, ForumNotification.class).putExtra("topics_id", id);
        } else if (type.equalsIgnoreCase("timescheduler")) {
            Log.d("Stu_id_addapter",""+user_id);
            Log.d("approve_status_addapter",""+approve_status);

            // The scheduler gets user_id as keyForStudentId, the approve status and a fixed "from"
            // extra, but not auth, id or note_data.
            Intent i = new Intent(ctx, TempScheduler.class);
            i.putExtra("from","from");
            i.putExtra("keyForStudentId",user_id);
            i.putExtra("approve_status",approve_status);
            return i;
        }
        if (page == null) {
            return null;
        }
        Intent i = new Intent(ctx, page);
        i.putExtra("auth", auth);
        i.putExtra("id", id);
        i.putExtra("type", type);
        i.putExtra("note_data", note_data);
        return i;
    }

    /**
     * Downloads one image off the main thread. The constructor tags the ImageView with the task,
     * so when a recycled row starts a newer task the older one finds the tag changed and drops its
     * result.
     */
    class ImageLoadTaskcliptwo extends AsyncTask<Void, Void, Bitmap> {

        private String url;
        private ImageView imageView;

        public ImageLoadTaskcliptwo(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
            this.imageView.setTag(this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                URL urlConnection = new URL(url);
                connection = (HttpURLConnection) urlConnection.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);

                    return myBitmap;
                } finally {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A recycled row shows only the image of the task started last for it.
            if (imageView.getTag() != this) {
                return;
            }
            // FIT_XY stretches the bitmap to the view bounds without keeping its aspect ratio; a
            // null result clears the image.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setImageBitmap(result);
        }
    }

    /**
     * Non-static inner class that reads ctx, currentAlpha_value and setseenStatus from the outer
     * adapter. Its own lang, auth_key and Base_url shadow the outer fields of the same names, so
     * image URLs and the auth extra come from these copies.
     */
    class NotificationSubAdapter extends RecyclerView.Adapter<NotificationSubAdapter.MyViewHolder> {

        private List<Notificationdetails> notifications;
        Context c;
        UserSessionManager session;
        String lang, auth_key, Base_url;

        public NotificationSubAdapter(List<Notificationdetails> notifications, Context c) {
            this.notifications = notifications;
            this.c = c;
            session = new UserSessionManager(c);
            HashMap<String, String> user = session.getUserDetails();
            lang = user.get("language");
            auth_key = user.get("token");
            Base_url = user.get("Base_url");

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_sub_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        @SuppressLint("Range")
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final Notificationdetails notification = notifications.get(position);


            Log.d("currentBackgroundColor", "" + currentBackgroundColor);
            Log.d("currentAlpha", "" + currentAlpha);
            Log.d("currentAlpha_value", "" + currentAlpha_value);

            Drawable background = holder.whole_row.getBackground();
            // Applies the stored alpha to the row background; a stored value that is not an
            // integer throws NumberFormatException here.
            background.setAlpha(Integer.parseInt(currentAlpha_value));

            // The image path is appended to Base_url as it is, and a task is started on every
            // bind, including rebinds of recycled rows.
            new ImageLoadTaskcliptwo(Base_url + notification.getImage(), holder.im_image).execute();

            Log.d("Image_url", "" + Base_url + notification.getImage());

            Log.d("NOte_dtat", "" + notification.getNote_data());

            // Only absent_note rows show the colored strip: the border value gets "#" prepended
            // and Color.parseColor needs RRGGBB or AARRGGBB, so "FF0000" becomes "#FF0000", while
            // a malformed value throws IllegalArgumentException.
            if (notification.getType().equalsIgnoreCase("absent_note"))
            {

                if (notification.getAbsent_border() != null)
                {
                    String colorcode = notification.getAbsent_border();

                    Log.d("Colorcode", "" + colorcode);

                    if (colorcode != null) {
                        holder.view_color.setVisibility(View.VISIBLE);
                    }

                    holder.view_color.setBackgroundColor(Color.parseColor("#" + colorcode));
                }

            } else {
                // Other types get white and are hidden, which resets a holder previously used by
                // an absent_note row.
                holder.view_color.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.view_color.setVisibility(View.GONE);

            }

            // Only a seen status of "1" grays time and description; null or any other value leaves
            // the colors as they are.
            if (notification.getSeen_status() !=null) {

                if (notification.getSeen_status().equalsIgnoreCase("1")) {

                    Log.d("SeenStatus", "" + notification.getSeen_status());

                    holder.tv_time.setTextColor(ctx.getResources().getColor(R.color.gray_color));
                    holder.tv_desc.setTextColor(ctx.getResources().getColor(R.color.gray_color));
                }
            }

            holder.tv_time.setText(notification.getTime());

            holder.tv_desc.setText(notification.getNames());
            holder.tv_type.setText(notification.getLanguage());


            // The click captures this position's notification, so a tap acts on the item bound at
            // the time the listener was set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("Range")
                public void onClick(View view) {
                    // The seen status is posted on every tap, before the page is resolved, so a
                    // type with no page is still marked seen.
                    setseenStatus(notification.getId());
                    Intent i = pageFor(ctx, notification.getType(), notification.getEntity_id(), auth_key, notification.getNote_data(),
                            notification.getUser_id(), notification.getApprove_status());
                    // Row text is grayed only when a page exists, so tapping a type that opens
                    // nothing changes no colors.
                    if (i != null) {
                        holder.tv_time.setTextColor(ctx.getResources().getColor(R.color.gray_color));
                        holder.tv_desc.setTextColor(ctx.getResources().getColor(R.color.gray_color));
                        // A dropout row does not gray tv_type.
                        if (!notification.getType().equalsIgnoreCase("dropout")) {
                            holder.tv_type.setTextColor(ctx.getResources().getColor(R.color.gray_color));
                        }
                        ctx.startActivity(i);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView notification_row_recyclerview;
            public TextView tv_time, tv_desc, tv_type;
            ImageView im_image;
            View view_color;
            LinearLayout whole_row;

            public MyViewHolder(View view) {
                super(view);

                im_image = (ImageView) view.findViewById(R.id.im_image);

                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                tv_type = (TextView) view.findViewById(R.id.tv_type);

                view_color=(View)view.findViewById(R.id.view_color);

                whole_row=(LinearLayout) view.findViewById(R.id.whole_row);

            }
        }
    }
}
