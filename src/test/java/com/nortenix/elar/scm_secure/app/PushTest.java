/*
 * Checks push handling: the Firebase messaging service posting notifications and playing a sound,
 * and the Drawer opening the page a push names. service builds and creates a fresh service
 * instance on each call. posted reads the single notification that has been posted. pushedPage
 * copies a tapped push's extras into a Drawer launch and returns the activity that the Drawer
 * starts next. NotesTest uses it to open the recovery and today's-note pages. The splash test
 * follows the extras from SplashActivity through the Drawer, and shows that a "local" type opens
 * no page.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages.NotesActivity;
import com.nortenix.elar.scm_secure.app.pushnotification.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    static MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    static Notification posted(Context context) {
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Requires exactly one posted notification, so a caller must post only once before calling
        // this.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The page that the Drawer opens for a tapped push of the notice, whose extras carry its type, id and note data. */
    public static Intent pushedPage(Context context, JsonObject notice) {
        Intent tap = new Intent(context, Drawer.class).putExtra("type", notice.get("type").getAsString())
                .putExtra("id", notice.get("entity_id").getAsString()).putExtra("note_data", notice.get("note_data").toString());
        // Returns null when the Drawer starts no page for the type.
        return shadowOf(start(Drawer.class, tap)).getNextStartedActivity();
    }

    @Test
    public void dataMessagePostsNotificationThatOpensTheNotesPage() {
        Drawer drawer = login("teacher", "teacher123");
        // The note data of notice "1" from the server state is sent as JSON text, as a real push
        // would carry it.
        String note = server.find("notices", "id", "1").get("note_data").toString();
        service().onMessageReceived(new RemoteMessage.Builder("school@fcm").addData("type", "absent_note").addData("id", "1")
                .addData("auth", "tok-teacher").addData("message", "New absence note").addData("note_data", note).build());

        Notification notification = posted(drawer);
        assertEquals("ScmSecure", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New absence note", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent of the notification's PendingIntent is what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Drawer.class.getName(), tap.getComponent().getClassName());
        assertEquals("New absence note", tap.getStringExtra("message"));

        // Starting the Drawer with the tap's extras makes it open the notes page for the
        // absent_note type.
        Drawer opened = start(Drawer.class, tap);
        Intent page = shadowOf(opened).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), page.getComponent().getClassName());
        NotesActivity notes = start(NotesActivity.class, page);
        assertEquals("Anna has a fever", ((TextView) notes.findViewById(R.id.tv_desc_value)).getText().toString());
    }

    @Test
    public void notificationMessagePlaysTheSoundOnlyInTheForeground() {
        Context context = login("teacher", "teacher123");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created from here on is collected, so the test can count the players
        // and read their state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registering media info for the default notification sound (500 ms long, no preparation
        // delay) lets a player for it be prepared and started.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // IMPORTANCE_CACHED places the app's only listed process in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        process.pkgList = new String[]{context.getPackageName()};
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        Bundle bundle = new Bundle();
        // Firebase reads "gcm.n.e" and the "gcm.notification." keys as a notification message,
        // here one with a body and no data.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.body", "School closes early");
        service().onMessageReceived(new RemoteMessage(bundle));
        // In the background no player is created.
        assertTrue(players.isEmpty());

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // With the process now in the foreground, the same message creates one player and starts
        // it.
        service().onMessageReceived(new RemoteMessage(bundle));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void splashHandsPushExtrasToTheDrawerAndALocalNotificationOpensNoPage() {
        login("teacher", "teacher123");
        Intent push = new Intent().putExtra("type", "forum").putExtra("id", "1");
        // The splash screen is given push extras for forum item "1" and passes them on in the
        // Drawer intent it starts.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        Intent drawerIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Drawer.class.getName(), drawerIntent.getComponent().getClassName());
        Drawer drawer = start(Drawer.class, drawerIntent);
        // A "forum" push makes the Drawer open the forum notification activity.
        assertEquals("com.fenvolin.Forum.ForumNotification", shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());

        Drawer local = start(Drawer.class, new Intent(drawer, Drawer.class).putExtra("type", "local"));
        // A "local" push starts no page, and the Drawer stays on "My account".
        assertNull(shadowOf(local).getNextStartedActivity());
        assertEquals("My account", ((TextView) local.findViewById(R.id.text1)).getText().toString());
    }
}
