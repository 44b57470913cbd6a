/*
 * Tests the admin's user management and user group screens: loading the user list page by page on
 * scroll, editing a user, the sectioned group list, the form that creates and edits groups, failed
 * loads and a failed page being asked for again, and dragging a group tile. open logs in as admin,
 * keeps the Drawer in the drawer field and waits for the chosen list to fill. openUnloaded and
 * current read that field, so open or a login must set it first. rows, scrollToEnd and
 * waitForReplies lay the list out, scroll it and run the main looper past the list's delays, and
 * the tests call them in that order before they read the rows.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvolin.UserManagementNew.AddEditGroup;
import com.fenvolin.UserManagementNew.Adapter.SectionedExpandableGridAdapter_UserManage;
import com.fenvolin.usermanagement.UserManagement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserManageTest extends AppTest {

    /**
     * Set by open or by a test's own login; openUnloaded and current fail with a
     * NullPointerException if it is still null.
     */
    private Drawer drawer;

    private RecyclerView open(int item, int list) {
        drawer = login("admin", "admin123");
        RecyclerView recycler = openUnloaded(item, list);
        // The adapter is empty until the first page arrives, so a count above zero marks the load.
        waitFor(() -> recycler.getAdapter().getItemCount() > 0);
        return recycler;
    }

    /** Opens the menu item's screen in the Drawer and gives its list, before anything loads. */
    private RecyclerView openUnloaded(int item, int list) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction only queues the fragment transaction; running it now puts the
        // fragment's views into the Drawer so findViewById finds the list.
        drawer.getFragmentManager().executePendingTransactions();
        return drawer.findViewById(list);
    }

    /** Lays the list out a few rows high and scrolls it to its end, as a finger does. */
    private static void scrollToEnd(RecyclerView list) {
        // A list only 60 pixels high shows just a few rows, so it has somewhere to scroll to.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60);
        // scrollBy stops at the list's ends, so scrolling up first makes the 4000 pixel scroll
        // down a real move to the end even when the list already sat there.
        list.scrollBy(0, -4000);
        list.scrollBy(0, 4000);
    }

    /** Runs past the list's one second delay before it asks for a page, and waits a second for the replies. */
    private static void waitForReplies() {
        // 1100 ms of looper time runs just past the one second delay; the second of real time
        // after it is for replies that arrive off the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Lays the list out and gives the text of each row's first text view of the given ids. */
    private static List<String> rows(RecyclerView list, int... ids) {
        // Running the looper's posted tasks first lets adapter updates reach the views before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // 4000 pixels of height lays out every row the tests expect, so getChildCount covers them
        // all.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The ids are tried in the given order and the first one a row has counts, so section
            // headers and tiles come out in one list in screen order; a row with none of the ids
            // adds nothing, and with no ids the call only lays the list out.
            for (int id : ids) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null) {
                    rows.add(text.getText().toString());
                    break;
                }
            }
        }
        return rows;
    }

    private Fragment current() {
        drawer.getFragmentManager().executePendingTransactions();
        // Pending transactions run first so that a fragment that was just swapped in is the one
        // returned.
        return drawer.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void userListPagesOnScrollAndEditSavesTheUser() {
        RecyclerView list = open(R.id.nav_user_management, R.id.usermanage_recycleView);
        Spinner groups = drawer.findViewById(R.id.spinner_group);
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals("Green class", groups.getAdapter().getItem(2));
        // The first page holds four users.
        assertEquals(List.of("teacher", "parent", "anna", "erik"), rows(list, R.id.row_user_name));

        // Each round lays the list out, runs past the one second delay and reads the rows again,
        // until the second page has added two more.
        waitFor(() -> {
            rows(list, R.id.row_user_name);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            return rows(list, R.id.row_user_name).size() == 6;
        });
        assertEquals(List.of("teacher", "parent", "anna", "erik", "sara", "admin"), rows(list, R.id.row_user_name));

        // The fifth row's edit icon swaps the edit form into the content frame.
        list.getChildAt(4).findViewById(R.id.editicon).performClick();
        View page = current().getView();
        EditText first = page.findViewById(R.id.et_first_name);
        // The form fills in after its own load, so the test waits for the stored first name before
        // it types.
        waitFor(() -> first.getText().toString().equals("Sara"));
        first.setText("Sarah");
        ((EditText) page.findViewById(R.id.et_email)).setText("sarah@home.test");
        page.findViewById(R.id.btn_save).performClick();

        waitFor(() -> current() instanceof UserManagement);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        JsonObject sara = server.user("5");
        assertEquals("Sarah", sara.get("USR_FirstName").getAsString());
        assertEquals("sarah@home.test", sara.get("USR_Email").getAsString());
        // The last name was not edited, so this shows that saving keeps the fields that were left
        // alone.
        assertEquals("Berg", sara.get("USR_LastName").getAsString());
        // The list is looked up again once the user list fragment is back, and is read after the
        // one second delays until the new first name shows.
        RecyclerView shown = drawer.findViewById(R.id.usermanage_recycleView);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            return rows(shown, R.id.row_first_name).contains("Sarah");
        });
    }

    @Test
    public void groupListShowsGroupsThenAllAndPlusCreatesAGroupWithAName() {
        RecyclerView list = open(R.id.nav_user_groups, R.id.recycler_contactlist);
        // Each section header is followed by its members, and the "All" section comes last with
        // every member.
        assertEquals(List.of("Blue class", "Tina", "Anna", "Sara", "Green class", "Erik",
                "All", "Tina", "Per", "Anna", "Erik", "Sara", "Alma"), rows(list, R.id.text_section, R.id.text_item));

        drawer.findViewById(R.id.im_create_parent).performClick();
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals("create", intent.getStringExtra("type"));
        AddEditGroup form = start(AddEditGroup.class, intent);
        assertEquals("Create Group", ((TextView) form.findViewById(R.id.txt2)).getText().toString());
        // The number of groups before saving is the index at which the new group is expected.
        int groups = server.state.getAsJsonArray("groups").size();

        form.findViewById(R.id.btn_save).performClick();
        // A save with an empty name shows no toast at all.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_class_name)).setText("Red class");
        ((EditText) form.findViewById(R.id.et_email)).setText("red@school.test");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject red = server.state.getAsJsonArray("groups").get(groups).getAsJsonObject();
        assertEquals("Red class", red.get("name").getAsString());
        assertEquals("red@school.test", red.get("group_email").getAsString());
        // The start date saved is whatever the form had put into its start date field.
        assertEquals(((EditText) form.findViewById(R.id.et_start_date)).getText().toString(), red.get("start").getAsString());

        // A "false" status from the server makes the form show its general error toast.
        server.route("mobile_api/create_new_group", request -> StubServer.status("false", "Not saved"));
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Something went wrong , Please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedLoadClosesTheDialogAndLeavesTheListEmpty() {
        drawer = login("admin", "admin123");
        // A route that throws makes the request fail; the loading dialog must still close, and the
        // list stays empty.
        server.route("lms_api/users/user_manage", request -> {
            throw new IllegalStateException("down");
        });
        RecyclerView list = openUnloaded(R.id.nav_user_management, R.id.usermanage_recycleView);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getAdapter().getItemCount());

        // A reply that is not JSON must also close the dialog and leave the list empty.
        server.route("lms_api/users/user_manage", request -> "no reply");
        RecyclerView unread = openUnloaded(R.id.nav_user_management, R.id.usermanage_recycleView);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, unread.getAdapter().getItemCount());

        // With the group load failing instead, only the dialog's closing is checked.
        server.route("lms_api/users/customer_groups", request -> {
            throw new IllegalStateException("down");
        });
        openUnloaded(R.id.nav_user_management, R.id.usermanage_recycleView);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() throws Exception {
        RecyclerView list = open(R.id.nav_user_management, R.id.usermanage_recycleView);
        // The port is kept so that the new server answers at the address the app already uses.
        int port = server.port();
        server.stop();
        // The layout makes the list ask for its next page while the server is down.
        rows(list, R.id.row_user_name);
        waitForReplies();

        server = new StubServer(port);
        JsonArray users = server.state.getAsJsonArray("users");
        // With the users array removed, the request after the next scroll reaches the server but
        // gets no users.
        server.state.remove("users");
        scrollToEnd(list);
        waitForReplies();

        // Once the users are back, the next scroll asks for the page again and the list reaches
        // six rows.
        server.state.add("users", users);
        scrollToEnd(list);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            return rows(list, R.id.row_user_name).size() == 6;
        });
    }

    @Test
    public void aDraggedTileMovesOnlyWithinItsSection() {
        RecyclerView list = open(R.id.nav_user_groups, R.id.recycler_contactlist);
        SectionedExpandableGridAdapter_UserManage grid = (SectionedExpandableGridAdapter_UserManage) list.getAdapter();
        // With no ids this only lays the list out.
        rows(list);
        // Position 3 is in the first section and position 8 in the "All" section, so the move is
        // refused.
        assertFalse(grid.onRowMoved(3, 8));
        // Moving position 1 to 3 stays in the first section: its first member moves to the end of
        // it, behind the other two, as moved shows.
        assertTrue(grid.onRowMoved(1, 3));
        List<String> moved = List.of("Blue class", "Anna", "Sara", "Tina", "Green class", "Erik",
                "All", "Tina", "Per", "Anna", "Erik", "Sara", "Alma");
        assertEquals(moved, rows(list, R.id.text_section, R.id.text_item));
        // A full rebind still gives the moved order, so the move changed the adapter's data and
        // not just the views.
        grid.notifyDataSetChanged();
        assertEquals(moved, rows(list, R.id.text_section, R.id.text_item));
    }

    @Test
    public void editModeLoadsTheGroupAndSavesItsChanges() {
        RecyclerView list = open(R.id.nav_user_groups, R.id.recycler_contactlist);
        rows(list);
        // Row 0 is the first section's header, whose edit icon starts the form in edit mode.
        list.getChildAt(0).findViewById(R.id.im_edit_group).performClick();
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals("edit", intent.getStringExtra("type"));
        AddEditGroup form = start(AddEditGroup.class, intent);
        EditText start = form.findViewById(R.id.et_start_date);
        // The form loads the group's data after it starts, so the test waits for the stored start
        // date.
        waitFor(() -> start.getText().toString().equals("2026-08-15"));
        assertEquals("Blue class", ((EditText) form.findViewById(R.id.et_class_name)).getText().toString());

        ((EditText) form.findViewById(R.id.et_class_name)).setText("Blue room");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject blue = server.find("groups", "id", "10");
        assertEquals("Blue room", blue.get("name").getAsString());
        assertEquals("2026-08-15", blue.get("start").getAsString());
        // Saving in edit mode changes group 10 in place: the count stays two and the start date is
        // kept.
        assertEquals(2, server.state.getAsJsonArray("groups").size());
    }
}
