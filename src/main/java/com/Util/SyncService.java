/*
 * Uploads a saved blog draft in the background and notifies the user when the server accepts it.
 * Each start request reaches onHandleIntent, which loads the session values (language, token, base
 * URL) and, when the stored draft JSON is non-empty, posts it synchronously through
 * save_edu_retro. A "true" status clears the draft keys in the session and raises a notification
 * through createNotification. The session and notification manager are fields shared by the
 * handler and the callbacks, so onHandleIntent must run before they are used. background_Term
 * separately fetches today's info and opens the terms screen when a new term is reported, and
 * Save_post_draft posts the same draft as form data.
 */
package com.Util;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.Util.Interface.InterfaceService;
import com.Util.Model.Service.TermListService;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MainActivity;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.TermsOfUseActivity;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.nortenix.elar.scm_secure.app.service.FormDataWebservice;
import com.nortenix.elar.scm_secure.app.util.Const;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SyncService extends IntentService {
    String auth_token;
    String lang;
    String Base_url;
    String loginUserID_new;
    String otherResponse;
    String dates;
    String user_typ;
    String user_id;
    /**
     * Only background_Term assigns this, from the "abc" entry of the user map.
     */
    String auth_token_new = null;
    HashMap<String, String> user;
    UserSessionManager session;
    TermListService scalarService;
    InterfaceService interfaceService;
    private NotificationManager notificationManager;
    private Bitmap icon;
    String json;
    /**
     * Sent as the first argument of getTodaysInfo in background_Term.
     */
    String Security = "YOUR_SECURITY_KEY";
    JSONObject blogJson_s;
    private NotificationCompat.Builder notificationBuilder;
    // Notification title.
    private String notificationTitle = "Edu Blog Post Uploaded Sucessfully";

    // Notification text.
    private String notificationText = "file is being uploaded";
    /**
     * Counter behind sendNotification's ids; it starts at 0, so the first id issued is 1, and it
     * lasts only as long as this service instance.
     */
    private int currentNotificationID = 0;

    public SyncService() {
        // Names the worker thread that IntentService creates; intents are handled on it one after
        // another, never in parallel.
        super("name");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.d("REceived_service", "called");

        // Session and user map are reloaded on every intent, so the Base_url and token read later
        // by save_edu_retro reflect the latest stored login.
        session = new UserSessionManager(getApplicationContext());
        user = session.getUserDetails();
        lang = user.get("language");
        auth_token = user.get("token");
        Base_url = user.get("Base_url");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Decoded on each intent; only setDataForSimpleNotification uses it, as the large icon.
        icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.edublg);
        json = "";
        json = session.getPublish_EduBlog();
        Log.d("sync_values", "" + json);
        // An empty draft means nothing is queued; the service only logs and leaves the session
        // untouched.
        if (!session.getPublish_EduBlog().equalsIgnoreCase("")) {

            save_edu_retro();

            Log.d("sync_values", "" + json);
        } else {
            Log.d("REceived_service", "no_no_no_no_no");

        }
    }

    /**
     * Decodes the whole array; BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }


    /**
     * Base_url must already be loaded by onHandleIntent and, per Retrofit's rule, end with a
     * slash, or build() throws.
     */
    private void save_edu_retro() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(Base_url)
                .build();
        interfaceService = retrofit.create(InterfaceService.class);
        // The draft JSON text is sent unchanged as the request body through the scalars converter.
        Call<String> stringCall = interfaceService.post_edublog_background(json);
        // The call runs on this worker thread, so the reply is handled before the next start reads
        // the draft. The callback reuses the session assigned in onHandleIntent.
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit gives a null body for non-2xx replies, so the draft stays stored and is
                // sent again on the next start.
                if (response.body() == null) {
                    return;
                }
                Log.d("final_value", "" + response.body().toString());
                try {
                    // A reply that is not JSON, or that lacks "status", throws JSONException here;
                    // it is logged and the draft stays in place.
                    JSONObject blogJson = new JSONObject(response.body());
                    String status = blogJson.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        session.putPublish_EduBlog("");
                        session.putHTML_TEXT("");
                        session.putGroupEdu_id("");
                        session.putGroupEdu("");
                        session.putTAG_user_EDU_sel_name("");
                        session.putTAG_user_EDU_sek_ID("");
                        session.putTAG_user_EDU_sek_ID("");
                        session.putPusblish_stu_list_boolean("");
                        session.putPusblish_stu_list_id("");
                        session.putPusblish_stu_list("");
                        session.putCurriEdu("");
                        session.putTAG_EDUSTEP_ID_EDIT("[]");
                        session.putTAG_EDUSTEPS_EDIT("");
                        session.putTAG_EDUSTEP_ID("[]");
                        session.putTAG_EDUSTEPS("");
                        session.putTAG_POSTS_ID("");
                        session.putTAG_POST_ARRY("");
                        session.putTAG_POSTS_ID_EDIT("");
                        session.putTAG_POST_ARRY_EDIT("");
                        session.putPartlyProtected("");
                        session.putWholeProtected("");
                        session.putProtected_stu_list_id("");

                        // Only an accepted post raises the user-visible notification, with a fixed
                        // id so each success replaces the last one.
                        createNotification(notificationTitle, getApplicationContext());

                    } else {
                        // Any other status also discards the draft, so it is not retried; this
                        // branch leaves the three protection keys set and raises no notification.
                        session.putPublish_EduBlog("");
                        session.putHTML_TEXT("");
                        session.putGroupEdu_id("");
                        session.putGroupEdu("");
                        session.putTAG_user_EDU_sel_name("");
                        session.putTAG_user_EDU_sek_ID("");
                        session.putTAG_user_EDU_sek_ID("");
                        session.putPusblish_stu_list_boolean("");
                        session.putPusblish_stu_list_id("");
                        session.putPusblish_stu_list("");
                        session.putCurriEdu("");
                        session.putTAG_EDUSTEP_ID_EDIT("[]");
                        session.putTAG_EDUSTEPS_EDIT("");
                        session.putTAG_EDUSTEP_ID("[]");
                        session.putTAG_EDUSTEPS("");
                        session.putTAG_POSTS_ID("");
                        session.putTAG_POST_ARRY("");
                        session.putTAG_POSTS_ID_EDIT("");
                        session.putTAG_POST_ARRY_EDIT("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network errors end here with no action, so the draft stays in the session for the
            // next start.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        };
        try {
            // execute blocks until the reply arrives; feeding its result or its IOException into
            // the callback keeps one handling path for both outcomes.
            callback.onResponse(stringCall, stringCall.execute());
        } catch (IOException e) {
            callback.onFailure(stringCall, e);
        }
    }

    /**
     * Sends the same draft as URL-encoded form data on an AsyncTask thread and clears the draft
     * fields when the reply status is "true". saveBlogUrl is read from Base_url at construction,
     * so that field must be loaded before an instance is created.
     */
    class Save_post_draft extends AsyncTask<String, String, String> {
        JSONObject blogJson;
        String status;
        private String saveBlogUrl = Base_url + "lms_api/picture_diary/save_blog";
        JSONObject json = null;
        private static final String TAG_staus = "status";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("started", "started");

        }

        @Override
        protected String doInBackground(String... args) {

            String result = "";

            try {
                String value = session.getPublish_EduBlog();
                blogJson = new JSONObject(value);
                try {
                    // The body is one form pair; for a draft {"k":1} the value part is
                    // %7B%22k%22%3A1%7D, the JSON text percent-encoded as UTF-8.
                    String jsonString = "&" + Const.Params.JsonData
                            + "="
                            + URLEncoder.encode(String.valueOf(blogJson),
                            "UTF-8");
                    String jsonFormattedString = jsonString.replaceAll(
                            "\\\\", "");
                    result = FormDataWebservice
                            .excutePost(saveBlogUrl, jsonFormattedString,
                                    Const.MethodType.POST);
                    Log.d("blog_json", "" + blogJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
            }

            return result;

        }

        @Override
        protected void onPostExecute(String results) {

            try {
                // status is set only when the reply carries the status key; with an empty or
                // keyless reply it stays null, the comparison below throws into the empty catch,
                // and nothing is cleared.
                json = new JSONObject();
                Log.d("results", "" + results);
                if (results != null && !results.isEmpty()) {
                    json = new JSONObject(results);
                    if (json.has(Const.Params.Status)) {
                        status = json.getString("status");
                    }
                }
                if (status.equalsIgnoreCase("true")) {
                    session.putPublish_EduBlog("");
                    session.putHTML_TEXT("");
                    session.putGroupEdu_id("");
                    session.putGroupEdu("");
                    session.putTAG_user_EDU_sel_name("");
                    session.putTAG_user_EDU_sek_ID("");
                    session.putTAG_user_EDU_sek_ID("");
                    session.putPusblish_stu_list_boolean("");
                    session.putPusblish_stu_list_id("");
                    session.putPusblish_stu_list("");
                    session.putCurriEdu("");
                    session.putTAG_EDUSTEP_ID_EDIT("[]");
                    session.putTAG_EDUSTEPS_EDIT("");
                    session.putTAG_EDUSTEP_ID("[]");
                    session.putTAG_EDUSTEPS("");
                    session.putTAG_POSTS_ID("");
                    session.putTAG_POST_ARRY("");
                    session.putTAG_POSTS_ID_EDIT("");
                    session.putTAG_POST_ARRY_EDIT("");

                }
            } catch (Exception e) {
            }
        }

    }


    /**
     * Builds a notification from the title and text fields and hands it to sendNotification, which
     * requires notificationBuilder to be set here first.
     */
    private void setDataForSimpleNotification() {

        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.edublg)
                .setLargeIcon(icon)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText);
        sendNotification();

    }

    private void sendNotification() {
        // Tapping opens Drawer with the extra type=local; FLAG_UPDATE_CURRENT makes an existing
        // pending intent with request code 0 take these extras.
        Intent notificationIntent = new Intent(this, Drawer.class);
        notificationIntent.putExtra("type", "local");
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Set the Notification UI parameters
        notificationBuilder.setContentIntent(intent);


        // Notification build
        Notification notification = notificationBuilder.build();
        // Auto cancel.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Set notification sound
        notification.defaults |= Notification.DEFAULT_SOUND;

        currentNotificationID++;
        int notificationId = currentNotificationID;
        // Ids run 1, 2, 3 and so on; when the counter reaches Integer.MAX_VALUE - 1, that one
        // notification is issued with id 0 instead, while the counter itself keeps counting.
        if (notificationId == Integer.MAX_VALUE - 1)
            notificationId = 0;

        // Issue the notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the channel with id "id" is created before notify; creating an
            // existing id again only updates its name and description.
            NotificationChannel notificationChannel = new NotificationChannel("id", "an", NotificationManager.IMPORTANCE_LOW);

            // Configure the notification channel.
            notificationChannel.setDescription("Edu Blog Post Uploaded Sucessfully");

            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.BLUE);

            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);

        }

        notificationManager.notify(notificationId, notification);


    }


    /**
     * Uses the fixed id 0, so each call replaces the previous notification. When the manager field
     * is still null, as when called before onHandleIntent, it is fetched from the given context.
     */
    public void createNotification(String aMessage, Context context) {
        final int NOTIFY_ID = 0; // ID of notification
        String id = "channel-01";
        String title = "Channel Name";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is looked up first so it is created once; its importance and vibration
            // pattern are fixed at creation and later calls do not change them.
            NotificationChannel mChannel = notificationManager.getNotificationChannel(id);

            if (mChannel == null) {
                mChannel = new NotificationChannel(id, title, importance);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }
            builder = new NotificationCompat.Builder(context, id);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // On API 26 and above the pending intent is marked immutable; both branches open
            // MainActivity, reusing an existing instance at the top of the stack.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            builder.setContentTitle(aMessage)
                    // required
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)  // required
                    .setContentText(notificationText)  // required
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        } else {
            builder = new NotificationCompat.Builder(context, id);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // No pending-intent flags are passed on versions below 26.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            builder.setContentTitle(aMessage)                           // required
                    .setSmallIcon(android.R.drawable.ic_popup_reminder) // required
                    .setContentText(context.getString(droidninja.filepicker.R.string.app_name))  // required
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        Notification notification = builder.build();

        notificationManager.notify(NOTIFY_ID, notification);

    }


    /**
     * Reloads the session and fetches today's info for the stored user, then opens the terms
     * screen when the reply reports a new term. It builds its own Retrofit client, so it only
     * needs a session with Base_url present.
     */
    public void background_Term() {
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        auth_token = user.get("token");
        auth_token_new = user.get("abc");
        user_id = user.get("user_id");
        loginUserID_new = user.get("user_id");
        Base_url = user.get("Base_url");

        // Formats today's date in the device time zone, with US digits, as a four-digit year,
        // month and day joined by hyphens.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dateobj = new Date();
        System.out.println(df.format(dateobj));
        Calendar cal = Calendar.getInstance();
        System.out.println(df.format(cal.getTime()));
        dates = df.format(cal.getTime());


        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(Base_url)

                .build();
        scalarService = retrofit.create(TermListService.class);
        // The same date is passed three times and the user id three times, twice as user_id and
        // once as loginUserID_new.
        Call<String> stringCall = scalarService.getTodaysInfo(Security, auth_token, lang, user_id, dates, user_id, dates, dates, loginUserID_new);
        // enqueue returns at once; on Android, Retrofit delivers the callback on the main thread,
        // where the Toast and startActivity below run.
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.d("onSuccess_body", response.body().toString());
                        // The raw reply replaces whatever today-info text was stored before,
                        // whether or not it parses as JSON.
                        session.putSave_todayinfo("");
                        session.putSave_todayinfo(response.body().toString());

                        Log.d("called_by_back", "yes");
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());


                            // Only a "Terms" object whose status is "true" triggers the term flow;
                            // other replies are just stored.
                            if (jsonObject.has("Terms")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("Terms");
                                String status = jsonObject1.getString("status");
                                if (status.equalsIgnoreCase("true")) {

                                    Toast.makeText(getApplicationContext(), "New Term Available", Toast.LENGTH_SHORT).show();
                                    otherResponse = "";
                                    String size_t = "1";
                                    // Records a term size of "1" in the session before the terms
                                    // screen opens.
                                    session.setTermSize(size_t);

                                    Intent i = new Intent(getApplicationContext(), TermsOfUseActivity.class);
                                    // Started from a non-activity context, so a new task is required
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("user_type", "" + user_typ);
                                    i.putExtra("user_id", "" + user_id);
                                    getApplicationContext().startActivity(i);

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Do something when response body is null
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("eroor", "error");
            }
        });

    }


}
