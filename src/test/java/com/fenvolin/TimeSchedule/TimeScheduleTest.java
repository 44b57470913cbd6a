/*
 * Robolectric tests that drive the time schedule screens through the Drawer's navigation menu,
 * against a StubServer whose JSON state each test can seed and then inspect. The helpers chain
 * together: openUsers opens the user list, openFirstStudent expands the first class and opens its
 * first student's week, and changeMonday moves on to ChangeAttendanceTimes and opens Monday's
 * dialog. Each step calls executePendingTransactions or waitFor before the next lookup, so the
 * fragment change or the request before it has finished. Tests then check both the views and what
 * the server stored in schedule_days, temp_schedules and notices.
 */
package com.fenvolin.TimeSchedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortenix.elar.scm_secure.app.AppTest;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.PushTest;
import com.nortenix.elar.scm_secure.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimeScheduleTest extends AppTest {

    /**
     * ISO date of this week's Monday. with(DayOfWeek.MONDAY) stays inside the Monday-to-Sunday
     * week, so on a Sunday it gives the date six days earlier. Being an ISO string, it compares
     * directly with the app's date strings.
     */
    private static final String MONDAY = LocalDate.now().with(DayOfWeek.MONDAY).toString();

    private static TimeSchduleUsersFragment openUsers(Drawer drawer) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_time_schedule, 0);
        // Runs the fragment transaction the menu action committed, so the next lookup finds the
        // new fragment and not the one it replaced.
        drawer.getFragmentManager().executePendingTransactions();
        // The cast throws if content_frame holds some other fragment, for example when the menu
        // item did not switch screens.
        return (TimeSchduleUsersFragment) drawer.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Lays the list out tall enough for every row and returns the row at position. */
    private static View row(RecyclerView list, int position) {
        // The 20000-pixel exact height makes the RecyclerView bind a holder for every row. With a
        // normal height, rows past the screen get no holder and findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Throws a NullPointerException rather than returning null when no holder exists at
        // position, such as a position beyond the adapter's count.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the Time schedule item, expands the first class and opens its first student's week. */
    private HomeTimeSchedule openFirstStudent(Drawer drawer, int classes) {
        TimeSchduleUsersFragment users = openUsers(drawer);
        RecyclerView list = users.recycler_view_Drop_retrival;
        // classes is the row count before any class is expanded: 1 for the teacher's login and 2
        // for the parent's in these tests.
        waitFor(() -> list.getAdapter().getItemCount() == classes);
        // Clicking the first class header inserts its students after it, so adapter position 1
        // becomes that class's first student.
        row(list, 0).findViewById(R.id.drp_header_layout).performClick();
        assertEquals("Anna", ((TextView) row(list, 1).findViewById(R.id.text_item)).getText().toString());
        // Clicking the student row replaces the list with HomeTimeSchedule; the next line commits
        // that change so the lookup below sees it.
        row(list, 1).performClick();
        drawer.getFragmentManager().executePendingTransactions();
        HomeTimeSchedule home = (HomeTimeSchedule) drawer.getFragmentManager().findFragmentById(R.id.content_frame);
        // The week list starts empty and fills from the server's reply, so the caller gets the
        // fragment only after its data has arrived.
        waitFor(() -> home.weekDataPOjoList.size() > 0);
        return home;
    }

    /**
     * Scans the server's stored schedule_days in order and returns the first day matching both
     * student and date; returns null when none matches.
     */
    private JsonObject storedDay(String studentId, String date) {
        for (JsonElement day : server.state.getAsJsonArray("schedule_days")) {
            JsonObject d = day.getAsJsonObject();
            if (d.get("student_id").getAsString().equals(studentId) && d.get("date").getAsString().equals(date)) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void teacherSeesTheClassAndOpensAStudentsWeek() {
        HomeTimeSchedule home = openFirstStudent(login("teacher", "teacher123"), 1);
        // The first student of the seeded data has id "3", and the rest of these tests use that
        // id.
        assertEquals("3", home.studentId);
        // the week header, then Monday to Friday of this week at the standard times
        assertEquals(MONDAY, home.weekDataPOjoList.get(1).getSingle_date());
        // Position 0 is the week header, so row 1 is Monday and shows the standard start time.
        assertEquals("08:00", ((TextView) row(home.timeschecdule_recycler, 1).findViewById(R.id.start_date)).getText().toString());
        assertEquals("Changes sent in", home.header_name_text.getText().toString());
    }

    @Test
    public void emptyUserListSaysEveryoneAttends() {
        // Moving the first seeded user into group 12 leaves the teacher with no one to list, which
        // switches the fragment to its empty-list text.
        server.state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("group_id", "12");
        TimeSchduleUsersFragment users = openUsers(login("teacher", "teacher123"));
        waitFor(() -> users.tv_nouser.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, users.recycler_view_Drop_retrival.getVisibility());
    }

    @Test
    public void parentLoadsMoreWeeksAndSetsWhoDropsOffAndRetrieves() {
        // The parent's list starts with two rows, against one for the teacher.
        HomeTimeSchedule home = openFirstStudent(login("parent", "parent123"), 2);
        // the first page ends at most a few days into next month; each layout that shows the last week loads one more
        String monthAfterNext = LocalDate.now().plusMonths(2).toString().substring(0, 7);
        // Each row() call lays the whole list out again, which shows its last week and triggers
        // the next page load. The loop therefore keeps loading until the months are there.
        waitFor(() -> row(home.timeschecdule_recycler, 1) != null
                && home.weekDataPOjoList.get(home.weekDataPOjoList.size() - 1).getSingle_date().compareTo(monthAfterNext) > 0);

        // Clicking Monday's row opens the drop-off and retrieval dialog, which ShadowDialog
        // reports as the latest dialog.
        row(home.timeschecdule_recycler, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView dropoff = dialog.findViewById(R.id.dropoff_recycler);
        // Per, Anna's one parent, once however many months have loaded
        assertEquals(1, dropoff.getAdapter().getItemCount());
        // Picks the first person for drop-off and again for retrieval; both lists hold the same
        // single person.
        row(dropoff, 0).performClick();
        row(dialog.findViewById(R.id.retriver_recycler), 0).performClick();
        dialog.findViewById(R.id.tv_save).performClick();
        // The week list is reloaded after saving. Monday's raw JSON containing drop_out "2" shows
        // the saved choice came back from the server.
        waitFor(() -> home.weekDataPOjoList.get(1).getSingle_data().contains("\"drop_out\":\"2\""));
        JsonObject day = storedDay("3", MONDAY);
        // Person id "2" is stored for both drop-in and drop-out on this Monday.
        assertEquals("2", day.get("drop_in").getAsString());
        assertEquals("2", day.get("drop_out").getAsString());
    }

    /** Opens Change attendance times from the week, loads this week and opens Monday's dialog. */
    private ChangeAttendanceTimes changeMonday(HomeTimeSchedule home) {
        home.bottom.performClick();
        // Robolectric records started activities instead of launching them, so the test builds
        // ChangeAttendanceTimes itself from the recorded intent.
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        ChangeAttendanceTimes change = start(ChangeAttendanceTimes.class, intent);
        ((TextView) change.findViewById(R.id.txtForToDate)).setText(LocalDate.now().toString());
        // Loads from the date range on the screen. Six rows means the header plus Monday to
        // Friday, the same layout as the week view.
        change.findViewById(R.id.btn_load).performClick();
        waitFor(() -> change.timeschecdule_recycler.getAdapter() != null && change.timeschecdule_recycler.getAdapter().getItemCount() == 6);
        // Row 1 is Monday, and clicking it opens the time dialog that callers fetch with
        // ShadowDialog.getLatestDialog.
        row(change.timeschecdule_recycler, 1).performClick();
        return change;
    }

    @Test
    public void changedTimesAreSentInForApproval() {
        HomeTimeSchedule home = openFirstStudent(login("parent", "parent123"), 2);
        ChangeAttendanceTimes change = changeMonday(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Marks Monday absent in the dialog; saving the dialog then changes only the screen's
        // week, and btn_save sends it.
        dialog.findViewById(R.id.tv_setabsent).performClick();
        dialog.findViewById(R.id.tv_save).performClick();
        change.findViewById(R.id.btn_save).performClick();
        // The screen finishes only after a successful save, so this waits for the server's reply.
        waitFor(change::isFinishing);
        assertEquals("Your Schedule Saved ", ShadowToast.getTextOfLatestToast());

        JsonObject temp = server.state.getAsJsonArray("temp_schedules").get(0).getAsJsonObject();
        assertEquals("3", temp.get("student_id").getAsString());
        // "0" means the change is waiting for approval and not yet applied to the schedule.
        assertEquals("0", temp.get("approved").getAsString());
        JsonArray days = temp.getAsJsonArray("week_array").get(0).getAsJsonObject().getAsJsonArray("date_array");
        // All five weekdays are sent. Only Monday carries absent "1", and Tuesday has no absent
        // key at all.
        assertEquals(5, days.size());
        assertEquals("1", days.get(0).getAsJsonObject().get("absent").getAsString());
        assertFalse(days.get(1).getAsJsonObject().has("absent"));
    }

    @Test
    public void anAbsentDayStaysAbsentWhenSavedAgain() {
        // Seeds this Monday as already absent, so the change screen loads it with that flag.
        server.state.getAsJsonArray("schedule_days").add(JsonParser.parseString("{\"student_id\":\"3\",\"date\":\"" + MONDAY
                + "\",\"retleft\":\"00:00:00\",\"retret\":\"00:00:00\",\"drop_in\":\"0\",\"drop_out\":\"0\",\"absent\":\"1\",\"note_group_id\":\"1\"}"));
        ChangeAttendanceTimes change = changeMonday(openFirstStudent(login("parent", "parent123"), 2));
        // Saves Monday's dialog without touching anything; the assertion below shows the stored
        // absence is carried into the sent week.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        change.findViewById(R.id.btn_save).performClick();
        waitFor(change::isFinishing);
        JsonObject week = server.state.getAsJsonArray("temp_schedules").get(0).getAsJsonObject().getAsJsonArray("week_array").get(0).getAsJsonObject();
        assertEquals("1", week.getAsJsonArray("date_array").get(0).getAsJsonObject().get("absent").getAsString());
    }

    @Test
    public void refusedSaveCanBeMendedAndSavedAgain() {
        HomeTimeSchedule home = openFirstStudent(login("parent", "parent123"), 2);
        ChangeAttendanceTimes change = changeMonday(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.datePicker1)).setHour(17);
        dialog.findViewById(R.id.tv_save).performClick();
        change.findViewById(R.id.btn_save).performClick();
        // wekjsonarray holding one week shows the save built its request before the server
        // answered.
        waitFor(() -> change.wekjsonarray.length() == 1);
        // the stand-in refuses drop-off after retrieval: nothing is stored and the screen stays
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(change.isFinishing());
        assertEquals(0, server.state.getAsJsonArray("temp_schedules").size());

        // Reopens Monday on the same screen and moves the hour to 9 so drop-off comes before
        // retrieval again.
        row(change.timeschecdule_recycler, 1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.datePicker1)).setHour(9);
        dialog.findViewById(R.id.tv_save).performClick();
        change.findViewById(R.id.btn_save).performClick();
        waitFor(change::isFinishing);
        JsonObject temp = server.state.getAsJsonArray("temp_schedules").get(0).getAsJsonObject();
        JsonArray weeks = temp.getAsJsonArray("week_array");
        // The accepted save holds one week, not two, so the refused attempt added nothing to what
        // was sent the second time.
        assertEquals(1, weeks.size());
        assertEquals("09:00", weeks.get(0).getAsJsonObject().getAsJsonArray("date_array").get(0).getAsJsonObject().get("std_left_time").getAsString());
    }

    @Test
    public void teacherApprovesAChangeAndTheWeekShowsIt() {
        // Builds Monday to Friday from MONDAY with drop-off at 09:30 and drop-in person "2"; only
        // Monday, i = 0, carries absent "1".
        JsonArray dates = new JsonArray();
        for (int i = 0; i < 5; i++) {
            dates.add(JsonParser.parseString("{\"attendance_date\":\"" + LocalDate.parse(MONDAY).plusDays(i)
                    + "\",\"std_left_time\":\"09:30\",\"std_retrieval_time\":\"15:00:00\",\"drop_in\":\"2\",\"drop_out\":\"0\""
                    + (i == 0 ? ",\"absent\":\"1\"}" : "}")));
        }
        JsonObject week = new JsonObject();
        week.addProperty("week_number", "1");
        week.add("date_array", dates);
        // A pending change with id 1 for student 3, sent by user 2, is the only temp schedule the
        // teacher will find.
        JsonObject temp = JsonParser.parseString("{\"id\":\"1\",\"student_id\":\"3\",\"by_user_id\":\"2\",\"approved\":\"0\"}").getAsJsonObject();
        temp.add("week_array", new JsonArray());
        temp.getAsJsonArray("week_array").add(week);
        server.state.getAsJsonArray("temp_schedules").add(temp);

        Drawer drawer = login("teacher", "teacher123");
        HomeTimeSchedule home = openFirstStudent(drawer, 1);
        // The "changes sent in" bar starts TempScheduler, which is built from the intent the
        // activity recorded.
        home.lin_changes_sent_in.performClick();
        TempScheduler temps = start(TempScheduler.class, shadowOf(home.getActivity()).getNextStartedActivity());
        // Six rows: the header plus the five seeded days.
        waitFor(() -> temps.weekDataPOjoList.size() == 6);
        assertEquals("Changes sent in", ((TextView) temps.findViewById(R.id.tv_selected_status)).getText().toString());
        temps.findViewById(R.id.status_change).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the second status choice; the notice checked below records this as approve_status
        // "1".
        shadowOf(choice).clickOnItem(1);
        waitFor(temps::isFinishing);
        assertEquals("Status Changed", ShadowToast.getTextOfLatestToast());
        JsonArray notices = server.state.getAsJsonArray("notices");
        // Takes the newest notice, which is the one the approval just added.
        JsonObject notice = notices.get(notices.size() - 1).getAsJsonObject();
        assertEquals("timescheduler", notice.get("type").getAsString());
        assertEquals("1", notice.getAsJsonObject("note_data").get("approve_status").getAsString());

        // Reopening the week through the same Drawer shows the approved change applied: the header
        // reads Approved, Monday is marked absent and Tuesday starts at 09:30.
        HomeTimeSchedule again = openFirstStudent(drawer, 1);
        assertEquals("Approved", again.header_name_text.getText().toString());
        View monday = row(again.timeschecdule_recycler, 1);
        assertEquals(View.VISIBLE, monday.findViewById(R.id.tv_absnet).getVisibility());
        assertEquals("09:30", ((TextView) row(again.timeschecdule_recycler, 2).findViewById(R.id.start_date)).getText().toString());

        // Opens TempScheduler from the intent PushTest.pushedPage gives for the stored notice; the
        // status then reads as approved.
        TempScheduler pushed = start(TempScheduler.class, PushTest.pushedPage(drawer, notice));
        waitFor(() -> pushed.weekDataPOjoList.size() == 6);
        assertEquals("Attendance times approved", ((TextView) pushed.findViewById(R.id.tv_selected_status)).getText().toString());
    }
}
