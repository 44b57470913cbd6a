package com.nortenix.elar.scm_secure.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on a free port, which the app's setting points at, and
 * ways to log in and to wait for the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        // Retrofit posts its callbacks to the main looper only on a VM that calls itself Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("Base_url", server.url()).commit();
    }

    /** The activities that start() set up; destroyed after each test so that none of their work runs on into the next. */
    private static final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    @After
    public void stopServer() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through the login screen and returns the Drawer that it opens. */
    protected Drawer login(String username, String password) {
        MainActivity main = typeLogin(username, password);
        waitFor(main::isFinishing);
        return start(Drawer.class, shadowOf(main).getNextStartedActivity());
    }

    /** Opens the login screen, types the username and password and presses log in. */
    protected static MainActivity typeLogin(String username, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.et_username.setText(username);
        main.et_password.setText(password);
        main.findViewById(R.id.btn_login).performClick();
        return main;
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        started.add(controller);
        return controller.setup().get();
    }
}
