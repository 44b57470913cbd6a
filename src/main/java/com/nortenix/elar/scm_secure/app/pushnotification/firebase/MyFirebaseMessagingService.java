/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * Drawer with the message's data fields as extras. onMessageReceived first posts that notification
 * itself. If the message carries a notification payload, it then passes the body to
 * handleNotification. If it carries data, it passes the message to handleoffline, which posts a
 * near-identical notification under the same id 0, so it replaces the first. handleNotification
 * and handleDataMessage act through local broadcasts and NotificationUtils sounds. In the
 * background, handleDataMessage also calls sendNotification, which numbers its notifications with
 * the static notifyID counter.
 */
package com.nortenix.elar.scm_secure.app.pushnotification.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.SplashActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    NotificationCompat.Builder builder;
    /**
     * Set by each showNotificationMessage variant, each call replacing the previous instance.
     */
    private NotificationUtils notificationUtils;
    /**
     * Static, so one counter is shared by every instance of this service in the process and starts
     * again at 1 when the process restarts; sendNotification posts under it and then increments
     * it, so its notifications get ids 1, 2, 3 and do not replace one another.
     */
    public static int notifyID = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());


        // Keys missing from the data map give null, and putExtra then stores a null extra, so
        // Drawer sees an absent value rather than an empty string.
        Map<String, String> data = remoteMessage.getData();
        String typ = data.get("type");
        String id = data.get("id");
        String auth = data.get("auth");
        String message = data.get("message");
        String note_data = data.get("note_data");

        Intent intent = new Intent(getApplicationContext(), Drawer.class);
        intent.putExtra("type",typ);
        intent.putExtra("id", id);
        intent.putExtra("auth", auth);
        intent.putExtra("note_data", note_data);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Request code 0 is reused for every message, and PendingIntent matching ignores extras,
        // so these intents to Drawer all resolve to one PendingIntent, whose extras each message
        // updates.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // On Android O and later a notification is shown only if its channel exists, so the
        // channel with this same id is created before notify; repeating the creation for an
        // existing id leaves that channel's user settings in place.
        String channelId="Default";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.app_icon_trans)
                .setContentTitle("ScmSecure")
                .setSound(defaultSoundUri)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        // Id 0 is also used by handleoffline, so a data message's second notification replaces
        // this one instead of adding a second entry.
        manager.notify(0, builder.build());


        // Check if message contains a notification payload.
        if (remoteMessage != null) {

            // getNotification is non-null only when the sender included a notification payload;
            // data-only messages skip this branch.
            if (remoteMessage.getNotification() != null) {

                //if received data is notification
                Log.e(TAG, "Notification_Body: " + remoteMessage.getNotification().getBody());
                handleNotification(remoteMessage.getNotification().getBody());
            }

            // Check if message contains a data payload.

            if (remoteMessage.getData().size() > 0) {

                //if received data is not notification
                Log.e(TAG, "Data_Payload: " + remoteMessage.getData().toString());

                    // Runs for any non-empty data map, even when a notification payload was also
                    // handled above.
                    handleoffline(remoteMessage);


            }

        }


    }


    /**
     * Reads the same data keys as onMessageReceived and posts the same kind of notification, but
     * also passes "message" as an extra; with request code 0 and FLAG_UPDATE_CURRENT the shared
     * PendingIntent's extras are overwritten with this message's values.
     */
    private void handleoffline( RemoteMessage remoteMessage){

        Map<String, String> data = remoteMessage.getData();
        String typ = data.get("type");
        String id = data.get("id");
        String auth = data.get("auth");
        String message = data.get("message");
        String note_data = data.get("note_data");

        Intent intent = new Intent(getApplicationContext(), Drawer.class);
        intent.putExtra("type",typ);
        intent.putExtra("id", id);
        intent.putExtra("auth", auth);
        intent.putExtra("note_data", note_data);
        intent.putExtra("message", message);
        Log.d("data_message", ""+message);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // FLAG_ONE_SHOT lets the PendingIntent fire once, and FLAG_IMMUTABLE stops the sender from
        // altering its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String channelId="Default";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.app_icon_trans)
                .setContentTitle("ScmSecure")
                .setSound(defaultSoundUri)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        manager.notify(0, builder.build());



    }



    /**
     * FCM notification payload
     **/
    private void handleNotification(String message) {
        // Acts only when NotificationUtils.isAppIsInBackground returns false; otherwise the body
        // is dropped here and only the notification posted earlier remains.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {

            Intent resultIntent = new Intent(getApplicationContext(), Drawer.class);
            resultIntent.putExtra("message", message);
            resultIntent.putExtra("auth", message);

            // LocalBroadcastManager delivers by matching IntentFilters in this process; the Drawer
            // component on the intent does not pick the receiver.
            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);

            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();


        }

    }

    /**
     * Data message handling
     **/

    private void handleDataMessage(String types, String msg) {

        // msg is logged and later becomes the broadcast action, so it should be a plain action
        // string rather than a JSON body.
        Log.e(TAG, "push_json: " + msg);

        try {

            String type = types;
            String messageKey = msg;


            Log.d("type_type", "" + type);
            Log.e(TAG, "type_type: " + type);

            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push message
                Intent resultIntent = new Intent(getApplicationContext(), Drawer.class);
                resultIntent.putExtra("MsgType", type);
                // Only receivers registered for an action equal to msg get this broadcast, so each
                // receiver must register for the exact key string.
                resultIntent.setAction(messageKey);

                LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);

                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();


            } else {
                // Also a local broadcast, not an activity launch, so SplashActivity is not started
                // here; the visible effect is the notification from sendNotification below.
                Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                resultIntent.putExtra("MsgType", type);
                resultIntent.setAction(messageKey);
                LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);

                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();
                // The type, not the message, becomes the notification text and the MsgType extra.
                sendNotification(type);


            }
        } catch (Exception e) {
            // Any failure in either branch is logged and swallowed, so no notification is posted
            // for that message.
            Log.e(TAG, "Exception: " + e.getMessage());
        }

    }




    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context, and
        // CLEAR_TASK removes the existing task first; the caller's intent object is changed in
        // place.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("MsgType", title);
        notificationUtils.showNotificationMessage(title, message, intent);

    }


    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("MsgType", title);
        // Same as showNotificationMessage but passes imageUrl so NotificationUtils can show an
        // image.
        notificationUtils.showNotificationMessage(title, message, intent, imageUrl);

    }


    /**
     * Builds a notification titled "SCM" with greetMsg as text and opens Drawer on tap; failures
     * are printed and swallowed.
     */
    private void sendNotification(String greetMsg) {
        try {

            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mNotifyBuilder;
            Intent notificationIntent = null;
            PendingIntent resultPendingIntent;
            if (greetMsg != null) {
                notificationIntent = new Intent(getApplicationContext(), Drawer.class);
                notificationIntent.putExtra("MsgType", greetMsg);
                // PendingIntent matching ignores extras but compares actions, so setting the
                // action to greetMsg gives each message type its own PendingIntent; with flags 0
                // an existing one for that type is reused unchanged, still carrying the same
                // MsgType since the extra equals the action.
                notificationIntent.setAction(greetMsg);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            }
            resultPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Color and lock-screen visibility exist from Lollipop on; that branch also uses the
            // transparent icon and a BigTextStyle so long text expands.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mNotifyBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon_trans)
                        .setContentTitle("SCM")
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.lms_grey))
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setSound(defaultSoundUri)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(greetMsg))
                        .setContentIntent(resultPendingIntent)
                        .setContentText(greetMsg);
            } else {
                mNotifyBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle("SCM")
                        .setSmallIcon(R.drawable.app_icon)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(resultPendingIntent)
                        .setContentText(greetMsg);

            }

            // Combines lights, vibrate and sound, which are 4, 2 and 1, so defaults becomes 7;
            // DEFAULT_SOUND plays the default sound, matching the setSound value above.
            int defaults = 0;
            defaults = defaults | Notification.DEFAULT_LIGHTS;
            defaults = defaults | Notification.DEFAULT_VIBRATE;
            defaults = defaults | Notification.DEFAULT_SOUND;
            //noinspection deprecation
            mNotifyBuilder.setDefaults(defaults);
            // Set autocancel
            mNotifyBuilder.setAutoCancel(true);
            mNotificationManager.notify(notifyID, mNotifyBuilder.build());
            // Incremented only after a successful notify, so a failed build keeps the same id for
            // the next call.
            notifyID++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
