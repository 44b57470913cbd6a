/*
 * Logs a fixed debug line under TAG for each broadcast it receives, reading nothing from the
 * context or intent.
 */
package com.nortenix.elar.scm_secure.app.pushnotification.firebase;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {

    private final String TAG = "FirebaseDataReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "I'm in!!!");
    }
}
