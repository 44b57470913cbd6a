package com.nortenix.elar.scm_secure.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: the Drawer when a session is stored, else the login screen. The extras it was started
 * with (a push message's) go on to the Drawer.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSessionManager session = new UserSessionManager(this);
        Intent intent = new Intent(this, session.isUserLoggedIn() ? Drawer.class : MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
