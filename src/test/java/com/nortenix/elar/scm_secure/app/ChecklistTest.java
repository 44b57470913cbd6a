/*
 * Tests for the checklist: staff answer items for each student of a class, and a parent reads the
 * answers for a chosen child. The assertions cover both the dynamic views and the
 * caretaking_points the server stores. openItem is the main path: it opens the checklist menu,
 * clicks an item and picks the first class in the option dialog. students, checked and views then
 * read the dynamically built layout, and points and point read the server's saved answers. Each
 * test seeds or reads server.state directly, and every UI step is followed by waitFor or
 * executePendingTransactions before the next lookup.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.AlertDialog;
import android.app.Fragment;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChecklistTest extends AppTest {

    /**
     * Today's date in yyyy-MM-dd, computed once in the default time zone; seeded answers use it,
     * and the day screen's date text is compared with it.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Test
    public void staffSeeSearchAndOpenTheChecklistItems() {
        Drawer drawer = login("teacher", "teacher123");
        CareTakingFragment menu = (CareTakingFragment) openChecklist(drawer);
        ListView list = menu.caretake_menu_list_view;
        // The menu's adapter is set and filled from the server, so the count of four is awaited
        // rather than read at once.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("Checklist", drawer.title.getText().toString());
        assertEquals("Note & comment", text(list.getAdapter().getView(3, null, list), R.id.menu_tv));

        // The search filters the adapter in place, leaving one item; position 0 is then that item.
        menu.search.setText("MEAL");
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        drawer.getFragmentManager().executePendingTransactions();
        CareTakingOptionFragmentDynamic day = (CareTakingOptionFragmentDynamic) current(drawer);
        assertEquals("2", day.masterid);
        // The day screen first shows the default class with three students before any class is
        // picked.
        waitFor(() -> day.spinnerForOption.getText().toString().equals("Blue class") && students(day).size() == 3);

        // Back returns to the menu, which loads its four items again.
        drawer.onBackPressed();
        drawer.getFragmentManager().executePendingTransactions();
        ListView again = ((CareTakingFragment) current(drawer)).caretake_menu_list_view;
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 4);
    }

    @Test
    public void staffSetEachStudentsAnswersForAGroupAndSeeThemAgain() {
        Drawer drawer = login("teacher", "teacher123");
        CareTakingOptionFragmentDynamic sleep = openItem(drawer, 0);
        // Views are found in layout order, so index 1 is the second radio button of the first
        // student. A click saves at once, adding one server point, here for student 3.
        views(sleep.caretake_option_linearlayout, RadioButton.class).get(1).performClick();
        waitFor(() -> points().size() == 1);
        assertEquals("3 Slept badly", point(0));

        CareTakingOptionFragmentDynamic meal = openItem(drawer, 1);
        // Index 1 is the second student's spinner, and position 2 is the answer saved for student
        // 5.
        views(meal.caretake_option_linearlayout, Spinner.class).get(1).setSelection(2);
        waitFor(() -> points().size() == 2);
        assertEquals("5 Ate half", point(1));

        CareTakingOptionFragmentDynamic outdoors = openItem(drawer, 2);
        views(outdoors.caretake_option_linearlayout, CheckBox.class).get(3).performClick();
        waitFor(() -> points().size() == 3);
        assertEquals("5 Afternoon", point(2));

        CareTakingOptionFragmentDynamic note = openItem(drawer, 3);
        views(note.caretake_option_linearlayout, EditText.class).get(0).setText("Tired today");
        // Typed note text is saved only when the Button under it is pressed.
        views(note.caretake_option_linearlayout, Button.class).get(0).performClick();
        waitFor(() -> points().size() == 4);
        assertEquals("3 Tired today", point(3));

        // Reopening each item shows the stored answers again: the radio, spinner position,
        // checkbox and note text all come back.
        sleep = openItem(drawer, 0);
        assertTrue(views(sleep.caretake_option_linearlayout, RadioButton.class).get(1).isChecked());
        meal = openItem(drawer, 1);
        assertEquals(2, views(meal.caretake_option_linearlayout, Spinner.class).get(1).getSelectedItemPosition());
        outdoors = openItem(drawer, 2);
        List<CheckBox> boxes = views(outdoors.caretake_option_linearlayout, CheckBox.class);
        assertTrue(boxes.get(3).isChecked());
        // Unchecking the box removes its saved point, taking the count from four back to three.
        boxes.get(3).performClick();
        waitFor(() -> points().size() == 3);
        note = openItem(drawer, 3);
        assertEquals("Tired today", views(note.caretake_option_linearlayout, EditText.class).get(0).getText().toString());
    }

    @Test
    public void aRememberedAnswerCarriesOnToTheNextDays() {
        Drawer drawer = login("teacher", "teacher123");
        CareTakingOptionFragmentDynamic sleep = openItem(drawer, 0);
        views(sleep.caretake_option_linearlayout, RadioButton.class).get(0).performClick();
        // The first checkbox asks for the answer to be remembered, and the server stores a
        // caretaking_remember entry by user "1".
        views(sleep.caretake_option_linearlayout, CheckBox.class).get(0).performClick();
        waitFor(() -> points().size() == 1 && server.state.getAsJsonArray("caretaking_remember").size() == 1);
        assertEquals("1", server.state.getAsJsonArray("caretaking_remember").get(0).getAsJsonObject().get("by_user_id").getAsString());

        // On the next day the remembered answer shows as the one checked radio without any new
        // click.
        sleep.Forwrd.performClick();
        waitFor(() -> !sleep.date.getText().toString().equals(TODAY) && checked(sleep) == 1);
        assertTrue(views(sleep.caretake_option_linearlayout, RadioButton.class).get(0).isChecked());

        // Two steps back from tomorrow is yesterday. There nothing is checked, yet all four radio
        // buttons are still built.
        sleep.Back.performClick();
        sleep.Back.performClick();
        waitFor(() -> sleep.date.getText().toString().compareTo(TODAY) < 0 && checked(sleep) == 0
                && views(sleep.caretake_option_linearlayout, RadioButton.class).size() == 4);
    }

    @Test
    public void aParentSeesTheSelectedChildsAnswersAndSwitchesChild() {
        // Seeded answers for student 3 and student 4, each under a different item, both dated
        // today.
        JsonArray points = points();
        points.add(answer("1", "3", "1", "12", "Slept badly"));
        points.add(answer("2", "4", "4", "41", "Lost a tooth"));
        Drawer drawer = login("parent", "parent123");
        Fragment checklist = openChecklist(drawer);
        ViewGroup rows = checklist.getView().findViewById(R.id.caretake_parent_lay);
        // The parent screen shows the first child's answers, with the seeded answer's radio button
        // checked and an empty note.
        waitFor(() -> views(rows, RadioButton.class).size() == 2);
        assertEquals("anna", text(checklist.getView(), R.id.edu_blog_spinner));
        assertTrue(views(rows, RadioButton.class).get(1).isChecked());
        assertEquals("", views(rows, EditText.class).get(0).getText().toString());

        checklist.getView().findViewById(R.id.spinner_layout).performClick();
        AlertDialog children = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the second child. Its screen shows only the note answer, and the first child's
        // radio choice is no longer checked.
        shadowOf(children).clickOnItem(1);
        waitFor(() -> views(rows, EditText.class).size() == 1
                && views(rows, EditText.class).get(0).getText().toString().equals("Lost a tooth"));
        assertFalse(views(rows, RadioButton.class).get(1).isChecked());
        assertEquals("erik", text(checklist.getView(), R.id.edu_blog_spinner));
    }

    /** Opens the checklist menu, then its item at index, and picks the Blue class (Anna and Sara). */
    private CareTakingOptionFragmentDynamic openItem(Drawer drawer, int index) {
        CareTakingFragment menu = (CareTakingFragment) openChecklist(drawer);
        ListView list = menu.caretake_menu_list_view;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        list.getAdapter().getView(index, null, list).performClick();
        drawer.getFragmentManager().executePendingTransactions();
        CareTakingOptionFragmentDynamic day = (CareTakingOptionFragmentDynamic) current(drawer);
        // Waits for the day's default class and its three students before the class dialog is
        // opened.
        waitFor(() -> day.spinnerForOption.getText().toString().equals("Blue class") && students(day).size() == 3);
        day.spinnerForOption.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // After the first class is picked, exactly its two students remain, in this order.
        waitFor(() -> students(day).equals(Arrays.asList("Anna Andersson", "Sara Berg")));
        return day;
    }

    /** The names of the students the day shows. */
    private static List<String> students(CareTakingOptionFragmentDynamic day) {
        List<String> names = new ArrayList<>();
        for (TextView view : views(day.caretake_option_linearlayout, TextView.class)) {
            // The exact class check skips CheckBox, RadioButton, EditText and Button, which all
            // extend TextView. The pattern needs two capitalised words, so the class name "Blue
            // class" is not counted as a student.
            if (view.getClass() == TextView.class && view.getText().toString().matches("[A-Z][a-z]+ [A-Z][a-z]+")) {
                names.add(view.getText().toString());
            }
        }
        return names;
    }

    private static int checked(CareTakingOptionFragmentDynamic day) {
        // Counts checked radio buttons across all students of the day.
        return (int) views(day.caretake_option_linearlayout, RadioButton.class).stream().filter(RadioButton::isChecked).count();
    }

    private Fragment openChecklist(Drawer drawer) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_checklist, 0);
        drawer.getFragmentManager().executePendingTransactions();
        return current(drawer);
    }

    private static Fragment current(Drawer drawer) {
        return drawer.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private JsonArray points() {
        // The live server array, so answers added to it in a test are what the app later loads.
        return server.state.getAsJsonArray("caretaking_points");
    }

    /** The student and text of a saved answer. */
    private String point(int index) {
        JsonObject point = points().get(index).getAsJsonObject();
        // Joins student id and text, e.g. student_id "3" and field_text "Slept badly" give "3
        // Slept badly".
        return point.get("student_id").getAsString() + " " + point.get("field_text").getAsString();
    }

    /**
     * Builds a saved answer dated today with remember "0", so it applies to today only.
     */
    private static JsonObject answer(String id, String student, String master, String child, String text) {
        JsonObject point = new JsonObject();
        point.addProperty("id", id);
        point.addProperty("student_id", student);
        point.addProperty("caretaking_masters_id", master);
        point.addProperty("caretaking_child_id", child);
        point.addProperty("field_text", text);
        point.addProperty("caretaking_date", TODAY);
        point.addProperty("remember", "0");
        return point;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The views of a type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        // Depth-first and pre-order: root comes before its children. Since the match uses
        // isInstance, a search for TextView also returns EditTexts and Buttons.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
