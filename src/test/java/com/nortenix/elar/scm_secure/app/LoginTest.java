/*
 * Checks login from launch onward. The splash screen routes to the login screen, or to the drawer
 * once a session exists. A teacher's profile and the server URL end up in the session, and a
 * parent's children are stored as JSON lists. Bad or empty credentials leave the user logged out
 * on the login screen.
 */
package com.nortenix.elar.scm_secure.app;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Takes, and so removes, the next started activity from the shadow's queue and returns its
     * class name; if no activity was started, getComponent on null throws.
     */
    private static String nextActivity(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void launcherLogsInAndDrawerShowsTheUser() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextActivity(splash));

        Drawer drawer = login("teacher", "teacher123");
        assertEquals("Tina Larsson", ((TextView) drawer.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Teacher (teacher)", ((TextView) drawer.findViewById(R.id.tv_user_type)).getText().toString());
        assertEquals(server.url(), new UserSessionManager(drawer).getUserDetails().get("Base_url"));

        // Launched again after login, the splash goes to the drawer, because the session is now
        // stored.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Drawer.class.getName(), nextActivity(splash));
    }

    @Test
    public void parentLoginStoresTheChildren() {
        Drawer drawer = login("parent", "parent123");
        UserSessionManager session = new UserSessionManager(drawer);
        // Child names and child tokens are kept as JSON array strings, in the same order.
        assertEquals("[\"anna\",\"erik\"]", session.getChildList("child_list"));
        assertEquals("[\"tok-anna\",\"tok-erik\"]", session.getChildList("child_token_list"));
        assertEquals("3", session.getUserDetails().get("child_id"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        MainActivity main = typeLogin("teacher", "wrong");
        // The refusal arrives from the server asynchronously, hence the wait for any toast before
        // its text is compared.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertFalse(new UserSessionManager(main).isUserLoggedIn());
    }

    @Test
    public void emptyFieldIsRefusedWithoutARequest() {
        MainActivity main = typeLogin("teacher", "");
        // An empty password is rejected before any request is made, so the toast is already there
        // and the activity's dialog field is still null.
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
        assertNull(main.dialog);
    }
}
