/*
 * Tests for password change and account switching, started from the Drawer's menu and checked
 * against the users and session the server and app hold afterwards. select calls the Drawer's own
 * item handler, and openChangePassword builds ForgetPasswordActivity from the intent that handler
 * recorded. save fills the three password fields and presses save, and password reads back what
 * the server stored, so each test can show whether a change took effect.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    private static void select(Drawer drawer, int item) {
        // Calls onNavigationItemSelected directly with the menu item, so the Drawer's own handler
        // runs without the menu view dispatching it.
        drawer.onNavigationItemSelected(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    private ForgetPasswordActivity openChangePassword(Drawer drawer) {
        select(drawer, R.id.nav_change_password);
        // Robolectric records the started activity instead of launching it, so the page is built
        // from that intent.
        return start(ForgetPasswordActivity.class, shadowOf(drawer).getNextStartedActivity());
    }

    private static void save(ForgetPasswordActivity page, String current, String pass, String confirm) {
        page.et_currentPass.setText(current);
        page.et_newPass.setText(pass);
        page.et_confrmPass.setText(confirm);
        page.btn_Save.performClick();
    }

    private String password(String id) {
        // Reads the password field of the server's users record with the given id.
        return server.find("users", "id", id).get("password").getAsString();
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        ForgetPasswordActivity page = openChangePassword(login("teacher", "teacher123"));
        save(page, "teacher123", "chalk456", "chalk456");
        // The page finishes only after the server accepts the change, so this waits for that
        // reply.
        waitFor(page::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        // typeLogin does not wait; the refusal arrives asynchronously and is seen only through the
        // toast.
        MainActivity main = typeLogin("teacher", "teacher123");
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        // The new password logs in, and user id "1" is the teacher's account.
        assertEquals("1", new UserSessionManager(login("teacher", "chalk456")).getUserDetails().get("user_id"));
    }

    @Test
    public void checksAndCancelLeaveThePasswordUnchanged() {
        ForgetPasswordActivity page = openChangePassword(login("teacher", "teacher123"));
        // Empty fields and a mismatched confirmation are caught before any request, so their
        // toasts are checked without waiting.
        save(page, "teacher123", "", "");
        assertEquals("Enter all Fields", ShadowToast.getTextOfLatestToast());
        save(page, "teacher123", "chalk456", "chalk789");
        assertEquals("NewPassword and Confrim password must be same", ShadowToast.getTextOfLatestToast());
        page.btn_cancel.performClick();
        assertEquals(true, page.isFinishing());
        // Neither the refused checks nor the cancel reached the server, since the stored password
        // is unchanged.
        assertEquals("teacher123", password("1"));
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        ForgetPasswordActivity page = openChangePassword(login("teacher", "teacher123"));
        save(page, "guess", "chalk456", "chalk456");
        // The refusal comes back from the server, so this waits until any toast exists before
        // checking its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong , Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals("teacher123", password("1"));
    }

    /** Switches through the Drawer's menu to the only other account and returns the Drawer that opens. */
    private Drawer switchAccount(Drawer drawer) {
        select(drawer, R.id.nav_switch_account);
        // Position 0 is the first entry of the switch dialog's list; with one extra account it is
        // the other account.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The current Drawer finishes on a switch, and a new Drawer is built from the intent it
        // recorded.
        waitFor(drawer::isFinishing);
        return start(Drawer.class, shadowOf(drawer).getNextStartedActivity());
    }

    @Test
    public void drawerAddsAnAccountAndSwitchesBetweenThem() {
        Drawer drawer = login("parent", "parent123");
        select(drawer, R.id.nav_add_account);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The add-account dialog's view is a LinearLayout holding the username field first and the
        // password field second.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText("teacher");
        ((EditText) fields.getChildAt(1)).setText("teacher123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Account added".equals(ShadowToast.getTextOfLatestToast()));

        // The same session object is read after each switch, so the assertions show what each
        // switch stored.
        UserSessionManager session = new UserSessionManager(drawer);
        drawer = switchAccount(drawer);
        assertEquals("Teacher", session.getUserDetails().get("user_type"));
        assertEquals("tok-teacher", session.getUserDetails().get("token"));
        // The teacher account has no child id, while the parent account restored below has child
        // "3".
        assertNull(session.getUserDetails().get("child_id"));

        switchAccount(drawer);
        assertEquals("2", session.getUserDetails().get("user_id"));
        assertEquals("3", session.getUserDetails().get("child_id"));
        // After switching back, the list of other accounts holds only the teacher, with its
        // username and token.
        assertEquals("[{\"username\":\"teacher\",\"token\":\"tok-teacher\"}]", session.getOther_accounts());
    }
}
