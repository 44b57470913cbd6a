/*
 * Builds and posts notifications on the "Default" channel, plays the default notification sound,
 * and checks whether a foreground process belongs to this package. Every posted notification takes
 * both its id and its PendingIntent request code from the static counter
 * MyFirebaseMessagingService.notifyID, reading it for both and then incrementing it, so each gets
 * its own id and its own pending intent. An image URL is fetched on the calling thread before the
 * notification is posted.
 */
package com.nortenix.elar.scm_secure.app.pushnotification.firebase;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.nortenix.elar.scm_secure.app.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Posts the app's notifications, plays the notification sound and tells whether the app is in the
 * background, for the messaging service.
 */
public class NotificationUtils {

    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /** True unless one of the app's processes is in the foreground. */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null; then no process is known to be in the foreground
        // and the app counts as in the background. A process counts only when its importance is
        // exactly foreground and its package list names this package.
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null && java.util.Arrays.asList(process.pkgList).contains(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Plays the device's notification sound once. */
    public void playNotificationSound() {
        // create returns null when the sound can't be prepared, and then nothing plays. Each
        // player releases itself when playback ends, so repeated calls don't leave players alive.
        MediaPlayer player = MediaPlayer.create(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        showNotificationMessage(title, message, intent, null);
    }

    /** Posts the notification that opens the intent; with an image URL, the image shows expanded. */
    public void showNotificationMessage(String title, String message, Intent intent, String imageUrl) {
        // The request code is the counter's value before the increment, the same number later used
        // as the notification id: with notifyID at 5 the intent is registered under 5, the
        // notification posts as 5 and the counter becomes 6. FLAG_CANCEL_CURRENT replaces any
        // earlier pending intent with that code, so the new intent's extras are the ones
        // delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, MyFirebaseMessagingService.notifyID, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "Default")
                .setSmallIcon(R.drawable.app_icon_trans)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);
        // Only a URL starting with http is fetched; null or any other value keeps the plain
        // one-line style. If opening, reading or decoding throws, the message shows as expandable
        // big text instead of a picture.
        if (imageUrl != null && imageUrl.startsWith("http")) {
            try (InputStream in = new URL(imageUrl).openStream()) {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(BitmapFactory.decodeStream(in)).setSummaryText(message));
            } catch (Exception e) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            }
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on; creating one whose id already exists does not add a
        // second, so doing it before every post keeps the "Default" id the builder uses available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(MyFirebaseMessagingService.notifyID++, builder.build());
    }
}
