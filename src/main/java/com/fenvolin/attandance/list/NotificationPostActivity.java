/*
 * Screen that only inflates its notification_post_activity layout in onCreate and adds no behavior
 * of its own.
 */
package com.fenvolin.attandance.list;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nortenix.elar.scm_secure.app.R;

public class NotificationPostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_post_activity);
    }

}
