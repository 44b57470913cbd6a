/*
 * Drives the drop-off and retrieval screens through the drawer against the test server. It checks
 * which students are listed under each class, that checking a student in with a chosen time,
 * parent and note records attendance and a notice, and that checking out empties the retrieval
 * list. Helpers open a list and wait for it, expand every collapsed section so that student rows
 * get laid out, find a laid-out row by name, read the current content fragment, look up a
 * student's attendance entry in the server state, and drag a time wheel. The drawer field holds
 * the activity from the latest login and is reassigned whenever a test logs in again.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortenix.elar.DropoffRetrivalFragment;
import com.nortenix.elar.DropoffRetriveAddPage;
import com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages.DropInOutPushActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DropoffTest extends AppTest {

    private Drawer drawer;

    /** Opens Drop-off or Retrieval from the Drawer's menu and waits for its list. */
    private RecyclerView openList(int item) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        drawer.getFragmentManager().executePendingTransactions();
        RecyclerView list = drawer.findViewById(R.id.recycler_view_Drop_retrival);
        TextView noUser = drawer.findViewById(R.id.tv_nouser);
        // The list counts as loaded once its adapter has a row or the empty-text view is shown, so
        // a role with no students does not hold up the wait.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || noUser.getVisibility() == View.VISIBLE);
        return list;
    }

    /** The section names and, with each section opened, the names of the students under it. */
    private List<String> rows(RecyclerView list) {
        // Expands only those section headers with no student row under them yet, meaning the next
        // child is missing or is another header. The item count is re-read on each pass, because
        // clicks add rows. Example: the children are Blue class and Green class. At i=0 the next
        // child is a header, so Blue is clicked and its two students appear. At i=3 Green has no
        // next child, so it is clicked, and the loop ends at five items.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            layout(list);
            View next = list.getChildAt(i + 1);
            TextView section = list.getChildAt(i).findViewById(R.id.text_section);
            if (section != null && (next == null || next.findViewById(R.id.text_section) != null)) {
                section.performClick();
            }
        }
        // Each laid-out child is either a header or a student row, so it contributes the header
        // text or the student name. Only rows inside the 2000-pixel layout height exist as
        // children.
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView section = list.getChildAt(i).findViewById(R.id.text_section);
            TextView name = list.getChildAt(i).findViewById(R.id.text_item);
            rows.add(section != null ? section.getText().toString() : name.getText().toString());
        }
        return rows;
    }

    /**
     * Drains the main looper so that queued adapter updates apply, then measures and lays out at a
     * fixed 480 by 2000 size, because a RecyclerView creates child views only during layout.
     */
    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /**
     * Searches only the currently laid-out children, so callers run rows() first to expand and lay
     * out every section; a name that is not found fails the test.
     */
    private View childNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text_item);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Flushes pending fragment transactions before reading the content frame, so a page that was
     * just replaced by a click or a server answer is seen at once.
     */
    private Fragment current() {
        drawer.getFragmentManager().executePendingTransactions();
        return drawer.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Returns the first entry in the server's attendance array whose student_id matches, or null
     * when no entry matches.
     */
    private JsonObject record(String studentId) {
        for (JsonElement element : server.state.getAsJsonArray("attendance")) {
            if (element.getAsJsonObject().get("student_id").getAsString().equals(studentId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Drags a wheel by the given number of rows (upwards for positive) and lets it snap. */
    private static void drag(View wheel, int rows) {
        // One row is 25 sp doubled and converted to pixels. The gesture presses at y=300, moves
        // halfway, then moves to the target plus a quarter row, lifts there, and gets a second of
        // looper time to settle. Example: at 50 px per row and rows=3, the moves go to y=225 and
        // y=137.5.
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, wheel.getResources().getDisplayMetrics());
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300 - rows * row / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300 - rows * row - row / 4, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300 - rows * row - row / 4, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * An admin sees every class with its students. The later parent login checks that the drop-off
     * menu item is hidden for that role.
     */
    @Test
    public void dropOffListsTodaysStudentsByClassForStaffOnly() {
        drawer = login("admin", "admin123");
        RecyclerView list = openList(R.id.nav_dropoff);
        assertEquals("Dropoff", ((TextView) drawer.findViewById(R.id.text1)).getText().toString());
        assertEquals(List.of("Blue class", "Anna", "Sara", "Green class", "Erik"), rows(list));

        drawer = login("parent", "parent123");
        assertTrue(!((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_dropoff).isVisible());
    }

    @Test
    public void checkInWithWheelTimeParentAndNoteMovesTheStudentToRetrieval() {
        drawer = login("teacher", "teacher123");
        RecyclerView list = openList(R.id.nav_dropoff);
        assertEquals(List.of("Blue class", "Anna", "Sara"), rows(list));

        childNamed(list, "Anna").performClick();
        DropoffRetriveAddPage page = (DropoffRetriveAddPage) current();
        View view = page.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.checkin).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.checkout).getVisibility());
        assertEquals("Anna Andersson", ((TextView) view.findViewById(R.id.txtstudent)).getText().toString());

        // The wheel moves three rows toward midday: up by 3 before 12 and down by 3 from 12 on, so
        // hour + rows stays between 3 and 20. Example: at 14 the drag is -3, and the saved in_time
        // must start with "11:".
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int rows = hour >= 12 ? -3 : 3;
        drag(page.hourLoopView, rows);
        RecyclerView parents = view.findViewById(R.id.user_list);
        // Lays out the parent list so that its first row exists to be read and clicked.
        layout(parents);
        assertEquals("Per", ((TextView) parents.getChildAt(0).findViewById(R.id.text_item)).getText().toString());
        parents.getChildAt(0).performClick();
        ((EditText) view.findViewById(R.id.drp_ret_todaynote)).setText("Has a cold");
        view.findViewById(R.id.checkin).performClick();

        // A successful check-in shows up as the page being replaced by the list fragment, so the
        // test waits for that before it reads the server state.
        waitFor(() -> current() instanceof DropoffRetrivalFragment);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        JsonObject record = record("3");
        assertTrue(record.get("in_time").getAsString(), record.get("in_time").getAsString().startsWith((hour + rows) + ":"));
        assertEquals("2", record.get("in_by").getAsString());
        assertEquals("Has a cold", record.get("in_note").getAsString());
        // The last notice the server appended must be a drop-in for the same student, naming the
        // chosen parent's full name under note_data.bywhom.
        JsonArray notices = server.state.getAsJsonArray("notices");
        JsonObject notice = notices.get(notices.size() - 1).getAsJsonObject();
        assertEquals("dropin", notice.get("type").getAsString());
        assertEquals("3", notice.get("student_id").getAsString());
        assertEquals("Per Andersson", notice.getAsJsonObject("note_data").get("bywhom").getAsString());

        // The fragment was replaced, so the recycler view is looked up again and awaited. The
        // lambda uses the effectively final copy dropList because list is reassigned later.
        list = drawer.findViewById(R.id.recycler_view_Drop_retrival);
        RecyclerView dropList = list;
        waitFor(() -> dropList.getAdapter().getItemCount() > 0);
        assertEquals(List.of("Blue class", "Sara"), rows(list));
        // The checked-in student has left the drop-off list and now appears under the same class
        // in retrieval.
        assertEquals(List.of("Blue class", "Anna"), rows(openList(R.id.nav_retrieval)));
        // The stored notice is turned into the intent a push would open, and that page must show
        // the note typed at check-in.
        DropInOutPushActivity pushed = start(DropInOutPushActivity.class, PushTest.pushedPage(drawer, notice));
        assertEquals("Has a cold", ((TextView) pushed.findViewById(R.id.tv_desc_value)).getText().toString());

        list = openList(R.id.nav_dropoff);
        rows(list);
        childNamed(list, "Sara").performClick();
        // From here on, the check-in endpoint answers with a false status, so the page must stay
        // open and show the generic error toast instead of navigating.
        server.route("lms_api/retrivals/mark_studentquick", request -> StubServer.status("false", "Not saved"));
        current().getView().findViewById(R.id.checkin).performClick();
        waitFor(() -> "Something went wrong , Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof DropoffRetriveAddPage);
    }

    /**
     * A student is checked in first, so that the retrieval list has a row to check out.
     */
    @Test
    public void checkOutFromRetrievalFilesDropoutAndEmptiesTheList() {
        drawer = login("teacher", "teacher123");
        RecyclerView list = openList(R.id.nav_dropoff);
        rows(list);
        childNamed(list, "Sara").performClick();
        current().getView().findViewById(R.id.checkin).performClick();
        waitFor(() -> current() instanceof DropoffRetrivalFragment);

        list = openList(R.id.nav_retrieval);
        rows(list);
        childNamed(list, "Sara").performClick();
        View view = current().getView();
        // When opened from retrieval, the page offers checkout and hides the parent picker.
        assertEquals(View.VISIBLE, view.findViewById(R.id.checkout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.user_lay).getVisibility());
        view.findViewById(R.id.checkout).performClick();
        waitFor(() -> current() instanceof DropoffRetrivalFragment);
        // Keeps the departed page's clock view and blanks it, then checks that nothing writes to
        // it during two more seconds of looper time.
        TextView clock = view.findViewById(R.id.drop_add_date);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", clock.getText().toString());

        // The checked-out student's attendance entry gains out_time, and the last notice has the
        // dropout type. With nobody left checked in, the retrieval list shows its empty text.
        assertTrue(record("5").has("out_time"));
        JsonArray notices = server.state.getAsJsonArray("notices");
        assertEquals("dropout", notices.get(notices.size() - 1).getAsJsonObject().get("type").getAsString());
        TextView noUser = drawer.findViewById(R.id.tv_nouser);
        waitFor(() -> noUser.getVisibility() == View.VISIBLE);
        assertEquals("No users is set as dropped off", noUser.getText().toString());
    }
}
