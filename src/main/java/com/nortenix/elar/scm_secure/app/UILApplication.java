/*
 * Multidex-enabled application that keeps one static UserSessionManager. The manager is created
 * when the app starts, and the static getter creates it from the caller's context if it is still
 * null.
 */
package com.nortenix.elar.scm_secure.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class UILApplication extends MultiDexApplication {

    private static UserSessionManager session;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new UserSessionManager(getBaseContext());
       }

    /**
     * The context is used only when no session exists yet; otherwise it is ignored and the shared
     * instance is returned.
     */
    public static UserSessionManager getUserSessionManager(Context context) {
        if (session == null) {
            session = new UserSessionManager(context);
        }
        return session;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Loads the secondary dex files while the base context is attached, before onCreate runs
        // and before classes from those files are needed.
        super.attachBaseContext(base);
        /*
        multiDex
         */
        MultiDex.install(this);
    }


}
