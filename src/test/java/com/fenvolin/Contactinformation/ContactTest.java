/*
 * Robolectric tests for the contact list and a person's contact page, run against the server that
 * AppTest provides. openList logs in, opens the contact fragment through the Drawer's menu and
 * waits for its groups; row lays a RecyclerView out so its rows can be clicked; openAnna walks
 * from the list to Anna's Contact_Details_page by capturing the intent the list fired. reopen
 * starts that page again from the same intent, so a test can check what the server kept after an
 * edit. Tests steer the screens by changing server.state, server.user or server.route.
 */
package com.fenvolin.Contactinformation;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nortenix.elar.scm_secure.app.AppTest;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactTest extends AppTest {

    Drawer drawer;
    Intent intent;

    /** Lays the list out so that its rows exist, and returns row i. */
    static View row(RecyclerView list, int i) {
        // Robolectric lays nothing out on its own, so without this fixed 1000 by 4000 measure and
        // layout the RecyclerView has no rows and findViewByPosition returns null; the height
        // leaves room for every row a test uses.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Logs in and opens the contact list from the Drawer's menu, once its groups are shown. */
    RecyclerView openList(String user, String password) {
        RecyclerView list = openListUnloaded(user, password);
        // Groups arrive from a background request, so the list is waited on until it has at least
        // one row.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    RecyclerView openListUnloaded(String user, String password) {
        drawer = login(user, password);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_contact_info, 0);
        // Runs the transaction the menu action queued, so findFragmentById finds the fragment at
        // once.
        drawer.getFragmentManager().executePendingTransactions();
        return ((Contact_info_Fragment) drawer.getFragmentManager().findFragmentById(R.id.content_frame)).recycler_contactlist;
    }

    /** Opens the contact list, expands the Blue class and taps Anna: her contact page opens. */
    Contact_Details_page openAnna(String user, String password) {
        RecyclerView list = openList(user, password);
        // Tapping the header title expands the Blue class; its members follow the header, with
        // Anna at position 2.
        row(list, 0).findViewById(R.id.text_section).performClick();
        row(list, 2).performClick();
        // Robolectric records the started activity instead of launching it, so the intent is
        // checked here and started by reopen.
        intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Contact_Details_page.class.getName(), intent.getComponent().getClassName());
        return reopen();
    }

    Contact_Details_page reopen() {
        Contact_Details_page page = start(Contact_Details_page.class, intent);
        // The page loads its contacts asynchronously and has no adapter until they arrive.
        waitFor(() -> page.list_conatct.getAdapter() != null);
        return page;
    }

    static void waitForToast(String text) {
        // Toasts appear only after a request returns; tests reset ShadowToast between two waits so
        // an earlier toast can't satisfy the next one.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listShowsGroupsWhoseIconsDialTextAndMail() {
        RecyclerView list = openList("teacher", "teacher123");
        // Collapsed, the list has one row per group, and the server data holds one group.
        assertEquals(1, list.getAdapter().getItemCount());
        View header = row(list, 0);
        assertEquals("Blue class", text(header, R.id.text_section));
        header.findViewById(R.id.img_phone).performClick();
        Intent dial = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0702000010", dial.getDataString());
        header.findViewById(R.id.img_message).performClick();
        assertEquals("smsto:0702000010", shadowOf(drawer).getNextStartedActivity().getDataString());
        header.findViewById(R.id.img_email).performClick();
        // The mail icon starts a chooser, so the mail intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent mail = shadowOf(drawer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("blue@school.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        header.findViewById(R.id.text_section).performClick();
        // Expanding adds three rows under the header; tapping the header again collapses back to
        // one.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Anna", text(row(list, 2), R.id.text_item));
        row(list, 0).findViewById(R.id.text_section).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aServerErrorLeavesTheListEmpty() {
        // Every request to this endpoint now throws in the server's handler.
        server.route("mobile_api/contact_info_student_list", request -> {
            throw new IllegalStateException("down");
        });
        RecyclerView list = openListUnloaded("teacher", "teacher123");
        // The empty count is checked only after the progress dialog has closed, that is once the
        // failed request is over.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void groupWithoutEmailHidesItsIconAndSaysSo() {
        server.state.getAsJsonArray("groups").get(0).getAsJsonObject().addProperty("group_email", "");
        View header = row(openList("teacher", "teacher123"), 0);
        View email = header.findViewById(R.id.img_email);
        assertEquals(View.GONE, email.getVisibility());
        // performClick runs the listener even on a GONE view, which reaches the toast for a group
        // without an address.
        email.performClick();
        assertEquals("Doesn't have a dedicated emailadress", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(drawer).getNextStartedActivity());
    }

    @Test
    public void personsPageShowsTheContactsTheyShare() {
        // With user 2 sharing, a teacher sees that user's phone, but neither the edit icon nor the
        // share box.
        server.user("2").addProperty("share_contactinfo", "1");
        Contact_Details_page page = openAnna("teacher", "teacher123");
        assertEquals("Anna Andersson", page.tv_name.getText().toString());
        View row = row(page.list_conatct, 0);
        assertEquals("Per Andersson", text(row, R.id.tv_contact_title));
        assertEquals("0701000002", text(row, R.id.tv_contact_phone));
        assertEquals(View.GONE, row.findViewById(R.id.im_edit).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.chk_share).getVisibility());
        RecyclerView nested = row.findViewById(R.id.additional_conatct_recycler);
        assertEquals("Greta Andersson", text(row(nested, 0), R.id.tv_contact_name));

        // With sharing off, a reload shows empty e-mail and phone.
        server.user("2").addProperty("share_contactinfo", "0");
        row = row(reopen().list_conatct, 0);
        assertEquals("", text(row, R.id.tv_contact_email));
        assertEquals("", text(row, R.id.tv_contact_phone));
    }

    @Test
    public void ownRowEditsContactInfoAndSharing() {
        Contact_Details_page page = openAnna("parent", "parent123");
        View row = row(page.list_conatct, 0);
        assertEquals("Per Andersson", text(row, R.id.tv_contact_title));
        assertEquals("per@home.test", text(row, R.id.tv_contact_email));
        row.findViewById(R.id.im_edit).performClick();
        ((EditText) row.findViewById(R.id.et_contact_email)).setText("per@new.test");
        ((EditText) row.findViewById(R.id.et_contact_address)).setText("Nygatan 9");
        ((EditText) row.findViewById(R.id.et_contact_phone)).setText("0709999999");
        row.findViewById(R.id.btn_contact_save).performClick();
        waitForToast("Updated");
        // Cleared so the second wait needs a fresh Updated toast from the checkbox request.
        ShadowToast.reset();
        row.findViewById(R.id.checkbox).performClick();
        waitForToast("Updated");

        // A reload from the server shows the saved values and the checked share box, so both
        // requests were stored.
        row = row(reopen().list_conatct, 0);
        assertEquals("per@new.test", text(row, R.id.tv_contact_email));
        assertEquals("Nygatan 9", text(row, R.id.tv_contact_address));
        assertEquals("0709999999", text(row, R.id.tv_contact_phone));
        assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void ownRowAddsAndEditsAdditionalContacts() {
        Contact_Details_page page = openAnna("parent", "parent123");
        View row = row(page.list_conatct, 0);
        row.findViewById(R.id.lin_addtional).performClick();
        ((EditText) row.findViewById(R.id.et_contact_name)).setText("Olle Berg");
        ((EditText) row.findViewById(R.id.add_et_contact_email)).setText("olle@home.test");
        ((EditText) row.findViewById(R.id.add_et_contact_phone)).setText("0705555555");
        row.findViewById(R.id.btn_add).performClick();
        waitForToast("success");
        ShadowToast.reset();

        RecyclerView nested = row.findViewById(R.id.additional_conatct_recycler);
        View greta = row(nested, 0);
        assertEquals("Greta Andersson", text(greta, R.id.tv_contact_name));
        greta.findViewById(R.id.im_edit).performClick();
        ((EditText) greta.findViewById(R.id.et_contact_phone)).setText("0701111111");
        greta.findViewById(R.id.btn_contact_save).performClick();
        // Editing an existing additional contact confirms with Added, while adding one confirmed
        // with success.
        waitForToast("Added");

        nested = row(reopen().list_conatct, 0).findViewById(R.id.additional_conatct_recycler);
        // After a reload Greta stays first with her new phone and Olle follows second.
        assertEquals(2, nested.getAdapter().getItemCount());
        assertEquals("0701111111", text(row(nested, 0), R.id.tv_contact_phone));
        View olle = row(nested, 1);
        assertEquals("Olle Berg", text(olle, R.id.tv_contact_name));
        assertEquals("olle@home.test", text(olle, R.id.tv_contact_email));
        assertEquals("0705555555", text(olle, R.id.tv_contact_phone));
    }

    @Test
    public void refusedUpdateShowsNoConfirmation() {
        Contact_Details_page page = openAnna("parent", "parent123");
        // After the page loaded, the server's token for user 2 changes, so the token the app holds
        // no longer matches it.
        server.user("2").addProperty("authentication_token", "tok-revoked");
        View row = row(page.list_conatct, 0);
        row.findViewById(R.id.im_edit).performClick();
        ((EditText) row.findViewById(R.id.et_contact_email)).setText("per@new.test");
        row.findViewById(R.id.btn_contact_save).performClick();
        // Once the progress dialog closes, no toast may have been shown and the server must still
        // hold the old e-mail.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("per@home.test", server.user("2").get("USR_Email").getAsString());
    }
}
