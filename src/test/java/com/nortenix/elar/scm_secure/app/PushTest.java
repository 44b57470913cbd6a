package com.nortenix.elar.scm_secure.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.nortenix.elar.scm_secure.app.pushnotification.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push server's part: a RemoteMessage handed to the app's messaging service. */
public class PushTest extends AppTest {

    private static final String NOTE = "{\"user_id\":\"3\",\"entity_id\":\"1\",\"notify\":\"absent_note\",\"title\":\"Anna has a fever\","
            + "\"user\":\"Anna Andersson\",\"bywhom\":\"Per Andersson\",\"time\":\"07:45\",\"from_date\":\"2026-12-16\","
            + "\"to_date\":\"2026-12-17\",\"username\":\"parent\",\"notegroup_id\":\"1\",\"vstatus\":\"0\"}";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Notification posted() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static void deliver(Bundle bundle) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
    }

    @Test
    public void dataMessagePostsTheNotificationThatOpensTheDrawerWithItsExtras() {
        Bundle data = new Bundle();
        data.putString("type", "absent_note");
        data.putString("id", "1");
        data.putString("auth", "tok-teacher");
        data.putString("message", "Anna is absent today");
        data.putString("note_data", NOTE);
        deliver(data);

        Notification notification = posted();
        assertEquals("ScmSecure", shadowOf(notification).getContentTitle().toString());
        assertEquals("Anna is absent today", shadowOf(notification).getContentText().toString());
        Intent intent = opens(notification);
        assertEquals(Drawer.class.getName(), intent.getComponent().getClassName());
        assertEquals("absent_note", intent.getStringExtra("type"));
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("tok-teacher", intent.getStringExtra("auth"));
        assertEquals(NOTE, intent.getStringExtra("note_data"));
        assertEquals("Anna is absent today", intent.getStringExtra("message"));
    }

    /** The notification payload plays the sound only while one of the app's processes is in the foreground. */
    @Test
    public void notificationMessagePlaysTheSoundOnlyInTheForeground() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "SCM");
        bundle.putString("gcm.n.body", "The trip starts at nine");

        deliver(bundle);
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        assertEquals("ScmSecure", shadowOf(posted()).getContentTitle().toString());
        assertEquals(Drawer.class.getName(), opens(posted()).getComponent().getClassName());

        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        background.pkgList = new String[]{app().getPackageName()};
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        deliver(bundle);
        assertEquals(1, players.size());
    }
}
