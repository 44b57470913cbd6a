/*
 * Picks the second of three backgrounds in the Drawer's background screen. It checks by drawable
 * resource id that the picker shows it, and that EduStepSelection, opened from the edu blog, shows
 * it too.
 */
package com.nortenix.elar.scm_secure.app;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundTest extends AppTest {

    @Test
    public void thePickedBackgroundIsShownBehindTheEduStepPicker() {
        Drawer drawer = login("teacher", "teacher123");
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_background, 0);
        drawer.getFragmentManager().executePendingTransactions();
        // Idling the main looper lets the picker's RecyclerView bind its rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = drawer.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        RecyclerView choices = picker.findViewById(R.id.rv_backgrounds);
        assertEquals(3, choices.getChildCount());
        choices.getChildAt(1).findViewById(R.id.img_select).performClick();
        // getCreatedFromResId gives the drawable resource the background was loaded from, so the
        // check does not depend on pixels.
        assertEquals(R.drawable.bg_grass, shadowOf(picker.getBackground()).getCreatedFromResId());

        nav.getMenu().performIdentifierAction(R.id.nav_edu_blog, 0);
        drawer.getFragmentManager().executePendingTransactions();
        drawer.getFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.tv_edusteps).performClick();
        // Robolectric records the started activity, so EduStepSelection is built from that intent
        // to check its own background.
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        EduStepSelection steps = start(EduStepSelection.class, intent);
        assertEquals(R.drawable.bg_grass, shadowOf(steps.findViewById(R.id.lay_edu).getBackground()).getCreatedFromResId());
    }
}
