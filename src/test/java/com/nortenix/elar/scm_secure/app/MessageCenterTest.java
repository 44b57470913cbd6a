/*
 * Tests the message center that is opened from the drawer: notifications grouped by date, loading
 * more, filtering by type, a parent switching between children, and opening drop-in, absence-note
 * and forum entries. Rows are read by binding the outer adapter's holders, and each group's inner
 * adapter, into detached FrameLayout parents instead of reading laid-out children. Absence-note
 * status changes are checked against the server state. This covers the status a change saves, that
 * merely opening a note sends no update, and that a changed group id leaves the stored status as
 * it was.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvolin.Forum.ForumNotification;
import com.fenvolin.Notification.Adapter.NotificationAdapter;
import com.google.gson.JsonObject;
import com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages.DropInOutPushActivity;
import com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages.NotesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageCenterTest extends AppTest {

    /** Opens the message center from the Drawer's menu and waits for its first answer. */
    static View openMessageCenter(Drawer drawer) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_message_center, 0);
        // Executes the queued transaction, then waits until the list has an adapter or the empty
        // text is visible; the fragment's root view is returned for later lookups.
        drawer.getFragmentManager().executePendingTransactions();
        View view = drawer.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        waitFor(() -> list(view).getAdapter() != null || view.findViewById(R.id.tv_noitems).getVisibility() == View.VISIBLE);
        return view;
    }

    static RecyclerView list(View view) {
        return view.findViewById(R.id.recycler_notification);
    }

    /** The rows as the adapter binds them: for each date group, its rows' type labels. */
    static List<List<View>> rows(View view) {
        // For each group position, a fresh outer holder is created and bound. The nested
        // RecyclerView's adapter is then taken from it, and every inner row is bound into its own
        // holder, with view type 0 passed for all. Each call reads the current adapter, so the
        // result follows reloads.
        NotificationAdapter adapter = (NotificationAdapter) list(view).getAdapter();
        List<List<View>> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getItemCount(); g++) {
            NotificationAdapter.MyViewHolder holder = adapter.createViewHolder(new FrameLayout(list(view).getContext()), 0);
            adapter.bindViewHolder(holder, g);
            RecyclerView.Adapter sub = ((RecyclerView) holder.itemView.findViewById(R.id.notification_row_recyclerview)).getAdapter();
            List<View> rows = new ArrayList<>();
            for (int r = 0; r < sub.getItemCount(); r++) {
                RecyclerView.ViewHolder row = sub.createViewHolder(new FrameLayout(list(view).getContext()), 0);
                sub.bindViewHolder(row, r);
                rows.add(row.itemView);
            }
            groups.add(rows);
        }
        return groups;
    }

    static String type(View row) {
        return ((TextView) row.findViewById(R.id.tv_type)).getText().toString();
    }

    @Test
    public void listsByDateLoadsMoreAndFilters() {
        View view = openMessageCenter(login("teacher", "teacher123"));
        // Two date groups arrive first: an absence note heads the first group and a forum post
        // heads the second.
        List<List<View>> groups = rows(view);
        assertEquals(2, groups.size());
        assertEquals("Absence note", type(groups.get(0).get(0)));
        assertEquals("Anna Andersson", ((TextView) groups.get(0).get(0).findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("Forum", type(groups.get(1).get(0)));

        // Load more appends a third date group; the wait re-binds the rows until three groups
        // exist.
        view.findViewById(R.id.btn_loadmore).performClick();
        waitFor(() -> rows(view).size() == 3);
        assertEquals("Recovery notice", type(rows(view).get(2).get(0)));

        ((CheckBox) view.findViewById(R.id.chk_absent)).setChecked(true);
        ((CheckBox) view.findViewById(R.id.chk_forumpost)).setChecked(true);
        // Filtering with both boxes ticked replaces the adapter, and only one group holding a
        // single absence note must remain.
        view.findViewById(R.id.btn_filter).performClick();
        waitFor(() -> list(view).getAdapter() != null);
        groups = rows(view);
        assertEquals(1, groups.size());
        assertEquals(1, groups.get(0).size());
        assertEquals("Absence note", type(groups.get(0).get(0)));
    }

    @Test
    public void parentSwitchesChildAndOpensTheDropIn() {
        Drawer drawer = login("parent", "parent123");
        View view = openMessageCenter(drawer);
        assertEquals("Absence note", type(rows(view).get(0).get(0)));

        // The child picker is an AlertDialog. Choosing item 1 reloads the list for the second
        // child, whose only entry is a drop-in, and the spinner label shows that child.
        view.findViewById(R.id.spinner_layout).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(1);
        waitFor(() -> list(view).getAdapter() != null && rows(view).size() == 1);
        assertEquals("Drop in", type(rows(view).get(0).get(0)));
        assertEquals("erik", ((TextView) view.findViewById(R.id.edu_blog_spinner)).getText().toString());

        // A click on the bound row starts the drop-in page from the drawer; a positive description
        // width shows the page was laid out.
        rows(view).get(0).get(0).performClick();
        DropInOutPushActivity page = start(DropInOutPushActivity.class, shadowOf(drawer).getNextStartedActivity());
        assertEquals("Erik Andersson", ((TextView) page.findViewById(R.id.txtForUserName)).getText().toString());
        assertEquals("08:10", ((TextView) page.findViewById(R.id.tv_time_value)).getText().toString());
        assertTrue(page.findViewById(R.id.tv_desc_value).getWidth() > 0);
    }

    @Test
    public void absenceNoteOpensMarksSeenAndChangesStatus() {
        Drawer drawer = login("teacher", "teacher123");
        View view = openMessageCenter(drawer);
        // Opening the note from the list also reports it as seen, which is observed through the
        // seen_by array of notice 1.
        rows(view).get(0).get(0).performClick();
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), opened.getComponent().getClassName());
        waitFor(() -> server.find("notices", "id", "1").getAsJsonArray("seen_by").size() == 1);

        NotesActivity notes = start(NotesActivity.class, opened);
        assertEquals("Anna has a fever", ((TextView) notes.findViewById(R.id.tv_desc_value)).getText().toString());
        // Once the latest dialog has closed, choosing status position 1 must reach the server as
        // vstatus "1".
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((Spinner) notes.findViewById(R.id.status_spinner)).setSelection(1);
        waitFor(() -> noteData("1").get("vstatus").getAsString().equals("1"));

        // Reopening the list and then the note shows the saved status selected, and the reopened
        // row's time text in the gray color.
        View reloaded = openMessageCenter(drawer);
        View row = rows(reloaded).get(0).get(0);
        row.performClick();
        NotesActivity again = start(NotesActivity.class, shadowOf(drawer).getNextStartedActivity());
        assertEquals(1, ((Spinner) again.findViewById(R.id.status_spinner)).getSelectedItemPosition());
        assertEquals(drawer.getResources().getColor(R.color.gray_color), ((TextView) row.findViewById(R.id.tv_time)).getCurrentTextColor());
    }

    @Test
    public void openingANoteLeavesItsStatus() {
        // A one-element array lets the route lambda count the calls, because captured locals must
        // be effectively final; the route is registered before login so that it catches every
        // status update.
        int[] sent = {0};
        server.route("mobile_api/ajax_update_vstatus", request -> {
            sent[0]++;
            return stubs.server.StubServer.status("true", "Status changed");
        });
        Drawer drawer = login("teacher", "teacher123");
        rows(openMessageCenter(drawer)).get(0).get(0).performClick();
        start(NotesActivity.class, shadowOf(drawer).getNextStartedActivity());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, sent[0]);
    }

    @Test
    public void forumPageShowsTheTopic() {
        // The second group's first row opens the forum page. It shows the topic, its category with
        // a leading #, two comments and one pager page.
        Drawer drawer = login("parent", "parent123");
        View view = openMessageCenter(drawer);
        rows(view).get(1).get(0).performClick();
        ForumNotification forum = start(ForumNotification.class, shadowOf(drawer).getNextStartedActivity());
        waitFor(() -> ((ListView) forum.findViewById(R.id.comment_list)).getAdapter() != null);
        assertEquals("Trip to the museum", ((TextView) forum.findViewById(R.id.html_text_viewr)).getText().toString());
        assertEquals("#Blue class", ((TextView) forum.findViewById(R.id.catagry)).getText().toString());
        assertEquals(2, ((ListView) forum.findViewById(R.id.comment_list)).getAdapter().getCount());
        assertEquals(1, ((android.support.v4.view.ViewPager) forum.findViewById(R.id.intro_pagertwo)).getAdapter().getCount());
    }

    @Test
    public void noNotificationsAndFailedStatus() {
        // This login has no notifications, so the empty text is visible.
        View view = openMessageCenter(login("sara", "sara123"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_noitems).getVisibility());

        // The note data is deep-copied, so changing notegroup_id to 99 leaves the server's stored
        // notice untouched while the page is opened with the altered copy.
        JsonObject note = noteData("1").deepCopy();
        note.addProperty("notegroup_id", "99");
        Intent open = new Intent().putExtra("type", "absent_note").putExtra("note_data", note.toString());
        NotesActivity notes = start(NotesActivity.class, open.setClass(view.getContext(), NotesActivity.class));
        ((Spinner) notes.findViewById(R.id.status_spinner)).setSelection(2);
        // After a status change made with that group id, the stored vstatus must stay "0" and the
        // page must stay open.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", noteData("1").get("vstatus").getAsString());
        assertFalse(notes.isFinishing());
    }

    /**
     * Returns the note_data object of the stored notice whose id matches; tests read it live to
     * see status changes.
     */
    JsonObject noteData(String id) {
        return server.find("notices", "id", id).getAsJsonObject("note_data");
    }
}
