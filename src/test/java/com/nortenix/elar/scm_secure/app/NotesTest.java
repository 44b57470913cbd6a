/*
 * Drives the note screens through the Drawer against the test server's state. The tests file notes
 * through the UI, then read the newest entries of the server's JSON lists to see what was sent.
 * open logs in and follows a menu item. screen and click flush pending fragment transactions, so
 * the returned fragment is the one now shown. The student rows exist only after the quick picker
 * is opened with lay_change_user. pick depends on that order: it expands a class header and
 * searches the rows again. Parent tests check the children's rows and the push pages built from
 * the filed notices.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.app.Fragment;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvolin.Notification.NotificationList;
import com.fenvolin.attandance.list.RecoveryNotice;
import com.fenvolin.attandance.list.TeacherAbsenseNote;
import com.fenvolin.attandance.list.TeachersRecoveryNotice;
import com.fenvolin.attandance.list.TodaysNoteStudent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages.RecoveryandTodaysPush;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Absence notes, recovery notices, today's notes and the quick student picker, opened from the Drawer.
 */
public class NotesTest extends AppTest {

    /**
     * Formatted once when the class loads, as yyyy-MM-dd, which is the form that the date fields
     * and stored notes are compared against.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    Drawer drawer;

    /** Logs in and opens the menu item's screen. */
    Fragment open(String user, int menuItem) {
        // The password is the user name plus "123", so "teacher" logs in with "teacher123".
        drawer = login(user, user + "123");
        return navigate(menuItem);
    }

    Fragment navigate(int menuItem) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuItem, 0);
        return screen();
    }

    Fragment screen() {
        // Menu actions and clicks only queue fragment changes; flushing first means the lookup
        // sees the screen they lead to.
        drawer.getFragmentManager().executePendingTransactions();
        return drawer.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    void click(int id) {
        drawer.findViewById(id).performClick();
        // Flushing after the click makes any screen change it causes visible to the next
        // assertion.
        screen();
    }

    JsonArray list(String name) {
        return server.state.getAsJsonArray(name);
    }

    /** The last entry of a state list: what a screen filed last. */
    JsonObject last(String name) {
        JsonArray items = list(name);
        // Fails with an exception if the list is missing from the state or empty.
        return items.get(items.size() - 1).getAsJsonObject();
    }

    /** The quick picker's rows as laid out: class titles and the names under the open classes. */
    List<View> pickerRows() {
        RecyclerView list = drawer.findViewById(R.id.recycler_view_Drop_retrival);
        // Rows load asynchronously, so the adapter is polled until it has items.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Laying the list out at a fixed 1080x4000 makes it create child views; only rows that fit
        // in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String shown(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static String text(View row) {
        // Class titles carry text_section and student rows carry text_item, so whichever of the
        // two the row has is read.
        TextView text = row.findViewById(row.findViewById(R.id.text_section) != null ? R.id.text_section : R.id.text_item);
        return text.getText().toString();
    }

    View pick(String className, String student) {
        assertTrue(screen() instanceof QuickAbsentRetriver);
        // First pass expands the named class. Expanding changes the rows, so the second pass lays
        // them out again before it searches for the student.
        for (View row : pickerRows()) {
            if (text(row).equals(className)) {
                row.findViewById(R.id.drp_header_layout).performClick();
            }
        }
        for (View row : pickerRows()) {
            if (text(row).equals(student)) {
                return row;
            }
        }
        // Reached when no row under the expanded class matches the name.
        throw new AssertionError(student + " is not listed");
    }

    @Test
    public void quickPickerListsTheClassesAndOpensTodaysNoteForTheStudent() {
        open("teacher", R.id.nav_todays_note);
        click(R.id.lay_change_user);
        List<String> texts = new ArrayList<>();
        for (View row : pickerRows()) {
            texts.add(text(row));
        }
        // Before any header is expanded, only class titles are listed, and this teacher has the
        // single class "Blue class".
        assertEquals(Arrays.asList("Blue class"), texts);
        pick("Blue class", "Sara Berg").performClick();
        assertTrue(screen() instanceof TodaysNoteStudent);
        assertEquals("Sara Berg", ((TextView) drawer.findViewById(R.id.tv_today_notice_title)).getText().toString());

        ((EditText) drawer.findViewById(R.id.et_todaynotice)).setText("Lost a mitten");
        click(R.id.btn_save);
        // Saving leaves the note screen for My_Account, so waiting for that screen means the
        // request has finished.
        waitFor(() -> screen() instanceof Drawer.My_Account);
        // "5" is the id that the server state gives Sara Berg; the note is filed for the picked
        // student, not for the teacher.
        assertEquals("5", last("todays_notes").get("student_id").getAsString());
    }

    @Test
    public void staffFileARecoveryNoticeForAStudentPickedInTheQuickPicker() {
        assertTrue(open("teacher", R.id.nav_recovery_notice) instanceof TeachersRecoveryNotice);
        click(R.id.lay_change_user);
        pick("Blue class", "Anna Andersson").performClick();
        assertTrue(screen() instanceof TeachersRecoveryNotice);
        assertEquals("Anna Andersson", ((TextView) drawer.findViewById(R.id.tv_recovery_notice_title)).getText().toString());
        click(R.id.btn_recoverynotice);
        waitFor(() -> screen() instanceof NotificationList);
        // "3" is Anna Andersson's id, matching the student chosen in the picker.
        assertEquals("3", last("recovery_notices").get("student_id").getAsString());
    }

    @Test
    public void absenceNoteForAPickedStudentIsSentAndShowsInTheMessageCenter() {
        assertTrue(open("teacher", R.id.nav_absence_note) instanceof TeacherAbsenseNote);
        click(R.id.lay_change_user);
        pick("Blue class", "Sara Berg").performClick();
        assertTrue(screen() instanceof TeacherAbsenseNote);
        assertEquals("Sara Berg", ((TextView) drawer.findViewById(R.id.txtForUserName)).getText().toString());
        assertEquals(TODAY, ((TextView) drawer.findViewById(R.id.edtForDateFrom)).getText().toString());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.absent_sick).getVisibility());
        ((Spinner) drawer.findViewById(R.id.spinnerForLeaveType)).setSelection(1);
        // Idling the main looper lets the spinner's selection listener run before mark is clicked,
        // and the stored leave_type becomes "leave".
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.mark);
        ((EditText) drawer.findViewById(R.id.editText1)).setText("Family trip");
        click(R.id.btnForSend);
        // The note is sent asynchronously; a dialog holding tv_noteclose appears once it is filed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_noteclose) != null);

        JsonObject note = last("absence_notes");
        assertEquals("5", note.get("student_id").getAsString());
        assertEquals(TODAY, note.get("date").getAsString());
        assertEquals("leave", note.get("leave_type").getAsString());
        assertTrue(note.get("absent").getAsBoolean());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_noteclose).performClick();
        assertTrue(screen() instanceof NotificationList);
        View center = screen().getView();
        waitFor(() -> MessageCenterTest.list(center).getAdapter() != null);
        List<String> today = new ArrayList<>();
        // Only the first group of Message Center rows is read; each entry pairs a row's type with
        // its description.
        for (View row : MessageCenterTest.rows(center).get(0)) {
            today.add(MessageCenterTest.type(row) + ": " + ((TextView) row.findViewById(R.id.tv_desc)).getText());
        }
        assertTrue(today.toString(), today.contains("Absence note: Sara Berg"));
    }

    @Test
    public void parentFilesARecoveryNoticeForTheCheckedChildren() {
        assertTrue(open("parent", R.id.nav_recovery_notice) instanceof RecoveryNotice);
        LinearLayout rows = drawer.findViewById(R.id.viewlayout_recovery);
        // The parent has two children, one row each; a row's second child is its checkbox.
        assertEquals(2, rows.getChildCount());
        CheckBox anna = (CheckBox) ((LinearLayout) rows.getChildAt(0)).getChildAt(1);
        CheckBox erik = (CheckBox) ((LinearLayout) rows.getChildAt(1)).getChildAt(1);
        // Anna's box starts checked, and Erik's is checked here, so two notices are expected.
        assertTrue(anna.isChecked());
        erik.setChecked(true);
        click(R.id.et_recoverynoticedate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so (2099, 0, 1) is stored as "2099-01-01".
        picker.updateDate(2099, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btn_recoverynotice);
        waitFor(() -> screen() instanceof NotificationList);
        JsonArray notices = list("recovery_notices");
        // One notice is filed per checked child, in row order: Anna ("3") second to last and Erik
        // ("4") last.
        assertEquals("3", notices.get(notices.size() - 2).getAsJsonObject().get("student_id").getAsString());
        assertEquals("4", last("recovery_notices").get("student_id").getAsString());
        assertEquals("2099-01-01", last("recovery_notices").get("date").getAsString());
        // Each filing also adds a push entry to "notices"; its type names the recovery notice.
        assertEquals("recovery_notice", last("notices").get("type").getAsString());
        JsonArray filed = list("notices");
        // The second-to-last push is Anna's, and its page shows the single day as "20990101 -
        // 20990101".
        RecoveryandTodaysPush page = start(RecoveryandTodaysPush.class, PushTest.pushedPage(drawer, filed.get(filed.size() - 2).getAsJsonObject()));
        assertEquals("Anna has a fever", shown(page, R.id.tv_desc_value_rec));
        assertEquals("Per Andersson (parent)", shown(page, R.id.tv_writtenby_value_rec));
        assertEquals("20990101 - 20990101", shown(page, R.id.tv_date_value_rec));
    }

    @Test
    public void parentLoadsTodaysNoteSwitchesChildAndSavesOne() {
        JsonObject old = new JsonObject();
        old.addProperty("id", "1");
        old.addProperty("student_id", "3");
        old.addProperty("by_user_id", "2");
        old.addProperty("date", TODAY);
        old.addProperty("description", "Picked up at three");
        // JsonObject.add replaces any existing todays_notes list, so the seeded note is the only
        // one there, for student "3" and dated today.
        server.state.add("todays_notes", new JsonArray());
        list("todays_notes").add(old);

        assertTrue(open("parent", R.id.nav_todays_note) instanceof TodaysNoteStudent);
        EditText text = drawer.findViewById(R.id.et_todaynotice);
        // The parent's screen loads today's note for the first child from the server, so the field
        // is polled until the seeded text arrives.
        waitFor(() -> text.getText().toString().equals("Picked up at three"));

        click(R.id.spinner_layout);
        // Item 1 of the children's dialog is the second child, whose id is "4", as the saved note
        // shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("erik", ((TextView) drawer.findViewById(R.id.edu_blog_spinner)).getText().toString());
        text.setText("Has his boots");
        click(R.id.btn_save);
        // On success the screen toasts "Success" and moves to ParentChildComponent.
        waitFor(() -> screen() instanceof ParentChildComponent);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        JsonObject note = last("todays_notes");
        assertEquals("4", note.get("student_id").getAsString());
        assertEquals("Has his boots", note.get("description").getAsString());
        assertEquals("todays_note", last("notices").get("type").getAsString());
        RecoveryandTodaysPush page = start(RecoveryandTodaysPush.class, PushTest.pushedPage(drawer, last("notices")));
        assertEquals("Has his boots", shown(page, R.id.tv_desc_value_todays));
        assertEquals("Per Andersson (parent)", shown(page, R.id.tv_writtenby_value_todays));
    }

    @Test
    public void absenceNoteChecksDescriptionDatesAndAFailedStatus() {
        open("teacher", R.id.nav_absence_note);
        // The count is kept so the failed send at the end can be shown to file nothing.
        int notes = list("absence_notes").size();
        click(R.id.btnForSend);
        // An empty description is refused on the field itself before anything is sent.
        assertEquals("Required field", ((EditText) drawer.findViewById(R.id.editText1)).getError().toString());

        // A From date after the To date is refused and the To date cleared.
        ((EditText) drawer.findViewById(R.id.editText1)).setText("Dentist");
        click(R.id.edtForDateFrom);
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        from.updateDate(2099, 0, 2);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.txtForToDate);
        DatePickerDialog to = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The To picker's minimum date lies within the last 24 hours (86400000 ms).
        assertTrue(to.getDatePicker().getMinDate() > System.currentTimeMillis() - 86400000L);
        // From is 2099-01-02 and To is 2099-01-01, one day earlier, so a toast is shown and the To
        // field is emptied.
        to.updateDate(2099, 0, 1);
        to.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("To Date Must Be Greater than From date", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) drawer.findViewById(R.id.txtForToDate)).getText().toString());

        // A token the server no longer knows fails the note and offers to log out.
        drawer.getSharedPreferences("ScmSecurePref", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        // Navigating again opens a new absence form, so the second send starts with only the
        // description set.
        navigate(R.id.nav_absence_note);
        ((EditText) drawer.findViewById(R.id.editText1)).setText("Dentist");
        click(R.id.btnForSend);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg) != null);
        Dialog logout = ShadowDialog.getLatestDialog();
        assertEquals("Authentication Failed", ((TextView) logout.findViewById(R.id.alert_msg)).getText().toString());
        // The rejected send leaves the server's list unchanged.
        assertEquals(notes, list("absence_notes").size());
        logout.findViewById(R.id.alert_logout_bun).performClick();
        // Logging out from the dialog starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }
}
