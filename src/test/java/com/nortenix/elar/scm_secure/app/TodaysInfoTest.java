/*
 * Tests the Today's info list through the app's screens: opening it from the drawer, the rows
 * shown for each child, switching the child in a dialog, opening a note's page from its row and
 * deleting notes from those pages. openList starts the list and waits for its adapter. rows lays
 * the recycler out and reads each row's kind and name. openRow clicks rows by kind and starts the
 * page the list asked for. The tests expect three notes for the first child and one recovery
 * notice for the second in the server's data, and expect a parent to be refused a delete.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvolin.TodaysInfo.TodaysInfo_Absent;
import com.fenvolin.TodaysInfo.TodaysInfo_Recovery;
import com.fenvolin.TodaysInfo.TodaysInfo_Retriver;
import com.fenvolin.TodaysInfo.TodaysInfo_Todays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TodaysInfoTest extends AppTest {

    /** Opens Today's info from the Drawer's menu and waits for its list. */
    private ParentTodaysList openList(Drawer drawer) {
        // Robolectric records the activity the Drawer starts without launching it, so the intent
        // is taken from the Drawer's shadow and the list is built from it with start.
        drawer.onNavigationItemSelected(menuItem(drawer));
        ParentTodaysList list = start(ParentTodaysList.class, shadowOf(drawer).getNextStartedActivity());
        // The rows can only be read once the recycler has an adapter.
        waitFor(() -> list.todays_Recycler.getAdapter() != null);
        return list;
    }

    private static android.view.MenuItem menuItem(Drawer drawer) {
        return ((android.support.design.widget.NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_todays_info);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Each row's kind and name, as shown. */
    private static List<String> rows(ParentTodaysList list) {
        RecyclerView recycler = list.todays_Recycler;
        // A RecyclerView creates its child views only when it is laid out, so without measure and
        // layout getChildCount would be 0; the 1000 by 2000 area fits the three rows the tests
        // expect.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(((TextView) recycler.getChildAt(i).findViewById(R.id.tv_todays_kind)).getText() + ": "
                    + ((TextView) recycler.getChildAt(i).findViewById(R.id.tv_todays_name)).getText());
        }
        return rows;
    }

    /** Taps the row that starts with the text and opens the page it starts. */
    private <T extends Activity> T openRow(ParentTodaysList list, String kind, Class<T> page) {
        RecyclerView recycler = list.todays_Recycler;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // The kind must match exactly, so "Absence note" does not match a row of another kind.
            if (((TextView) recycler.getChildAt(i).findViewById(R.id.tv_todays_kind)).getText().equals(kind)) {
                recycler.getChildAt(i).performClick();
            }
        }
        // The click only records the started intent; asserting its class makes a click on the
        // wrong row fail here and not later at the cast.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return start(page, intent);
    }

    @Test
    public void parentSeesTheChildsNotesAndSwitchesChild() {
        ParentTodaysList list = openList(login("parent", "parent123"));
        assertEquals("[Absence note: Anna Andersson, Retriever note: Anna Andersson, Today's note: Anna Andersson]",
                rows(list).toString());
        assertEquals("anna", list.edu_blog_spinner.getText().toString());
        assertEquals(android.view.View.VISIBLE, list.spinner_layout.getVisibility());

        list.spinner_layout.performClick();
        // Position 1 picks the second entry of the child dialog; the list then reloads, so the
        // test waits until only that child's one row is left.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("[Recovery notice: Erik Andersson]", rows(list).toString());
        // The child id in the session shows that the switch is kept past the list itself.
        assertEquals("4", new UserSessionManager(list).getUserDetails().get("child_id"));
        TodaysInfo_Recovery recovery = openRow(list, "Recovery notice", TodaysInfo_Recovery.class);
        assertEquals("Erik Andersson", text(recovery, R.id.txtForUserName));
        assertEquals("Erik is well again", text(recovery, R.id.tv_desc_value));
    }

    @Test
    public void staffDeleteNotesFromTheirPages() {
        Drawer drawer = login("teacher", "teacher123");
        ParentTodaysList list = openList(drawer);
        assertEquals(3, rows(list).size());

        // Each delete ends with the page finishing, so the test waits on isFinishing before it
        // opens the next row.
        TodaysInfo_Retriver retriver = openRow(list, "Retriever note", TodaysInfo_Retriver.class);
        assertEquals("Greta Andersson", text(retriver, R.id.tv_retrivername));
        retriver.findViewById(R.id.btn_delete).performClick();
        waitFor(retriver::isFinishing);
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());

        TodaysInfo_Absent absent = openRow(list, "Absence note", TodaysInfo_Absent.class);
        absent.findViewById(R.id.btn_delete).performClick();
        waitFor(absent::isFinishing);

        TodaysInfo_Todays todays = openRow(list, "Today's note", TodaysInfo_Todays.class);
        assertEquals("Anna read a whole book", text(todays, R.id.tv_desc_value));
        todays.findViewById(R.id.btn_delete).performClick();
        waitFor(todays::isFinishing);
        assertEquals("Today's note deleted", ShadowToast.getTextOfLatestToast());

        // A freshly opened list shows none of the three deleted notes, while the other child's
        // recovery notice is still in the server's data.
        assertEquals(0, rows(openList(drawer)).size());
        assertEquals(1, server.state.getAsJsonArray("recovery_notices").size());
    }

    @Test
    public void refusedDeleteShowsTheMessageAndRemovesNothing() {
        Drawer drawer = login("parent", "parent123");
        ParentTodaysList list = openList(drawer);
        TodaysInfo_Absent absent = openRow(list, "Absence note", TodaysInfo_Absent.class);
        // For a refused delete the page still finishes, but the toast carries the refusal and a
        // reopened list still shows all three rows.
        absent.findViewById(R.id.btn_delete).performClick();
        waitFor(absent::isFinishing);
        assertEquals("You may not delete this note", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(openList(drawer)).size());
    }
}
