/*
 * A single activity that builds the custom action bar and the navigation drawer, hides menu items
 * by the session's user_type, and swaps screens into content_frame through show. Screens call back
 * into it to set the title and to point the back button at a target screen, through backTo and its
 * named variants. onBackPressed closes the drawer first, then follows the back button while it is
 * visible. On first creation, a push message's extras may start one more activity. Extra accounts
 * are kept as a JSON array in the session; switching rebuilds the session and restarts the
 * activity.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.CareTakeParent.CareTakeParent;
import com.fenvolin.Notification.Adapter.NotificationAdapter;
import com.fenvolin.Notification.NotificationList;
import com.fenvolin.CurriculamManagement.AddNewTagsFragment;
import com.nortenix.elar.scm_secure.app.Background.BackgroundFragment;

import java.util.HashMap;

import com.Util.Model.Client.Client;
import com.Util.Model.Service.DrawerClasssService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts every screen as a fragment in content_frame, under a custom action bar (R.layout.actionbar)
 * whose title and back button the screens set, with the features in the navigation menu.
 */
public class Drawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    UserSessionManager session;
    DrawerLayout drawer_layout;
    /**
     * Views of the custom action bar, found once in onCreate; every screen's title and back button
     * go through these fields.
     */
    TextView title;
    ImageView backbutton, refresh, search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        session = new UserSessionManager(this);

        ActionBar actionBar = getSupportActionBar();
        // Inflated without a parent because setCustomView attaches it to the action bar.
        View actionBarLayout = getLayoutInflater().inflate(R.layout.actionbar, null);
        actionBar.setDisplayShowCustomEnabled(true);
        // The built-in title is hidden so that only text1 shows a title.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(actionBarLayout);
        title = (TextView) actionBarLayout.findViewById(R.id.text1);
        backbutton = (ImageView) actionBarLayout.findViewById(R.id.img);
        refresh = (ImageView) actionBarLayout.findViewById(R.id.refresh);
        search = (ImageView) actionBarLayout.findViewById(R.id.serhc);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer_layout, R.string.app_name, R.string.app_name);
        drawer_layout.addDrawerListener(toggle);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // syncState runs after the listener is added so that the drawer icon matches the drawer's
        // current state.
        toggle.syncState();
        NavigationView nav_view = (NavigationView) findViewById(R.id.nav_view);
        nav_view.setNavigationItemSelectedListener(this);
        // Each feature's menu item shows for the user types whose code paths it serves.
        Menu menu = nav_view.getMenu();
        String user_type = session.getUserDetails().get("user_type");
        // Any user_type other than Parent or Student, including a missing one, counts as staff.
        // Example: a Teacher sees every item; a Parent loses drop-off, retrieval and the staff
        // features but keeps checklist and time schedule; a Student loses those two as well.
        boolean staff = !"Parent".equals(user_type) && !"Student".equals(user_type);
        menu.findItem(R.id.nav_dropoff).setVisible(staff);
        menu.findItem(R.id.nav_retrieval).setVisible(staff);
        menu.findItem(R.id.nav_checklist).setVisible(!"Student".equals(user_type));
        menu.findItem(R.id.nav_time_schedule).setVisible(!"Student".equals(user_type));
        menu.findItem(R.id.nav_user_management).setVisible(staff);
        menu.findItem(R.id.nav_user_groups).setVisible(staff);
        menu.findItem(R.id.nav_edu_blog).setVisible(staff);
        menu.findItem(R.id.nav_news).setVisible(staff);
        menu.findItem(R.id.nav_curriculum_tags).setVisible(staff);

        // Only on a fresh start: after recreation the fragment manager restores the shown screen,
        // and adding My_Account again would replace it.
        if (savedInstanceState == null) {
            show(new My_Account());
        }
        // A push message's extras open, once, the page that the message center opens for its type; the
        // student and approval status that the message center's row gives come in the note's data.
        JSONObject note = new JSONObject();
        try {
            // String.valueOf turns a missing extra into the text "null". JSONObject rejects that
            // text, so note stays the empty object.
            note = new JSONObject(String.valueOf(getIntent().getStringExtra("note_data")));
        } catch (JSONException e) {
            // A push without note data: its page gets no student.
        }
        // optString with a null fallback gives null for a missing key, so pageFor gets a user_id
        // or approve_status only when the note carries them. A missing type reaches it as the text
        // "null".
        Intent page = NotificationAdapter.pageFor(this, String.valueOf(getIntent().getStringExtra("type")),
                getIntent().getStringExtra("id"), getIntent().getStringExtra("auth"),
                getIntent().getStringExtra("note_data"), note.optString("user_id", null), note.optString("approve_status", null));
        // savedInstanceState is null only on the first creation, so recreating the activity does
        // not open the page a second time.
        if (page != null && savedInstanceState == null) {
            startActivity(page.putExtra("message", getIntent().getStringExtra("message")));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button serves as the drawer toggle, so it opens the drawer instead of
        // navigating up.
        if (item.getItemId() == android.R.id.home) {
            drawer_layout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closed first for every item, including items that start another activity or log out.
        drawer_layout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_home:
                show(new My_Account(), item);
                return true;
            case R.id.nav_message_center:
                show(new NotificationList(), item);
                return true;
            case R.id.nav_absence_note:
                show(new com.fenvolin.attandance.list.TeacherAbsenseNote(), item);
                return true;
            case R.id.nav_recovery_notice:
            case R.id.nav_todays_note: {
                // Both screens are about one student: a parent's selected child, or else the user's own id.
                HashMap<String, String> user = session.getUserDetails();
                boolean parent = "Parent".equalsIgnoreCase(user.get("user_type"));
                // Example: a Parent whose child_id is 42 opens the screen for student 42 under the
                // child's name (cld_nm), while a teacher gets their own user_id and username.
                String id = parent ? user.get("child_id") : user.get("user_id");
                String name = parent ? user.get("cld_nm") : user.get("username");
                Bundle args = new Bundle();
                Fragment screen;
                // Today's note gets id and name for every user type. The recovery notice gets the
                // student only for a parent, with first set to yes; other users get
                // TeachersRecoveryNotice with empty arguments.
                if (item.getItemId() == R.id.nav_todays_note) {
                    screen = new com.fenvolin.attandance.list.TodaysNoteStudent();
                    args.putString("id", id);
                    args.putString("name", name);
                } else if (parent) {
                    screen = new com.fenvolin.attandance.list.RecoveryNotice();
                    args.putString("first", "yes");
                    args.putString("keyForStudentId", id);
                    args.putString("keyForStudentName", name);
                } else {
                    screen = new com.fenvolin.attandance.list.TeachersRecoveryNotice();
                }
                screen.setArguments(args);
                show(screen, item);
                return true;
            }
            case R.id.nav_todays_info:
                startActivity(new Intent(this, ParentTodaysList.class));
                return true;
            case R.id.nav_dropoff:
            case R.id.nav_retrieval:
                // "false" is drop-off and "true" retrieval, for the list and the check-in/out page.
                session.putDrp_Ret(item.getItemId() == R.id.nav_retrieval ? "true" : "false");
                // dropoffRetrival reads the value stored just above, so the put must come first.
                show(dropoffRetrival(), item);
                return true;
            case R.id.nav_checklist:
                // Exact match on Parent, as in onCreate: parents get CareTakeParent and everyone
                // else gets CareTakingFragment.
                show("Parent".equals(session.getUserDetails().get("user_type")) ? new CareTakeParent() : new CareTakingFragment(), item);
                return true;
            case R.id.nav_contact_info:
                show(new com.fenvolin.Contactinformation.Contact_info_Fragment(), item);
                return true;
            case R.id.nav_time_schedule:
                show(new com.fenvolin.TimeSchedule.TimeSchduleUsersFragment(), item);
                return true;
            case R.id.nav_user_management:
                show(new com.fenvolin.usermanagement.UserManagement(), item);
                return true;
            case R.id.nav_user_groups:
                show(new com.fenvolin.UserManagementNew.UserManageListPage(), item);
                return true;
            case R.id.nav_edu_blog:
                show(new Publish(), item);
                return true;
            case R.id.nav_news:
                show(new News_main(), item);
                return true;
            case R.id.nav_background:
                show(new BackgroundFragment(), item);
                return true;
            case R.id.nav_curriculum_tags:
                show(new AddNewTagsFragment(), item);
                return true;
            case R.id.nav_change_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                return true;
            case R.id.nav_add_account:
                addAccount();
                return true;
            case R.id.nav_switch_account:
                switchAccount();
                return true;
            case R.id.nav_logout:
                session.logoutUser();
                // finish removes this activity after logout, so back cannot return to the drawer.
                finish();
                return true;
        }
        // Items without a case are reported as unhandled, although the drawer has already closed.
        return false;
    }

    /** Logs another account in through getOtheraccount and keeps its token, for switching to it. */
    void addAccount() {
        final EditText username = new EditText(this);
        final EditText password = new EditText(this);
        username.setHint("Username");
        password.setHint("Password");
        // The password variation masks the typed text.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(username);
        fields.addView(password);
        new AlertDialog.Builder(this).setTitle("Add account").setView(fields).setNegativeButton("Cancel", null)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> user = session.getUserDetails();
                        // The typed credentials go with the session's regId and language. The
                        // username is trimmed; the password is sent exactly as typed.
                        accountService().getOtheraccount("YOUR_SECURITY_KEY", user.get("regId"), user.get("language"),
                                username.getText().toString().trim(), password.getText().toString(), "android")
                                .enqueue(new AccountCallback() {
                                    @Override
                                    void onAnswer(JSONObject answer) throws Exception {
                                        JSONObject u = answer.getJSONObject("user");
                                        // Appends to the JSON array stored in the session, so
                                        // adding the same username twice leaves two entries. A
                                        // stored list that cannot be parsed throws here, and
                                        // AccountCallback shows the generic error.
                                        JSONArray accounts = new JSONArray(session.getOther_accounts());
                                        accounts.put(new JSONObject().put("username", u.getString("username"))
                                                .put("token", u.getString("authentication_token")));
                                        // Only username and token are kept, and the current
                                        // session is untouched, so adding an account does not
                                        // switch to it.
                                        session.putOther_accounts(accounts.toString());
                                        Toast.makeText(Drawer.this, "Account added", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }).show();
    }

    /**
     * Switches to one of the added accounts through getSwitchaccount: its answer becomes the session, and
     * the account left takes the chosen one's place in the list.
     */
    void switchAccount() {
        final HashMap<String, String> user = session.getUserDetails();
        try {
            // The list is parsed before the dialog is built: if it cannot be parsed, no dialog
            // appears and the error is only printed.
            final JSONArray accounts = new JSONArray(session.getOther_accounts());
            String[] names = new String[accounts.length()];
            for (int i = 0; i < names.length; i++) {
                names[i] = accounts.getJSONObject(i).getString("username");
            }
            new AlertDialog.Builder(this).setTitle("Switch account").setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    try {
                        // Both the chosen account's token and the current session token go to
                        // getSwitchaccount, along with language and regId.
                        accountService().getSwitchaccount("YOUR_SECURITY_KEY", accounts.getJSONObject(which).getString("token"),
                                user.get("language"), user.get("regId"), user.get("token"), "android")
                                .enqueue(new AccountCallback() {
                                    @Override
                                    void onAnswer(JSONObject answer) throws Exception {
                                        // A swap, not an append: the current account replaces the
                                        // chosen entry at index which, so the list keeps its
                                        // length. Example: with [A, B] while logged in as C,
                                        // switching to B leaves [A, C], and C can be switched back
                                        // to later.
                                        accounts.put(which, new JSONObject().put("username", user.get("username"))
                                                .put("token", user.get("token")));
                                        session.putOther_accounts(accounts.toString());
                                        // The new session is built from the answer with the
                                        // Base_url captured in user before the switch.
                                        MainActivity.createSession(session, user.get("Base_url"), answer);
                                        // A new Drawer is started and this one finished, so
                                        // onCreate runs again and the menu and home screen follow
                                        // the new session's user_type.
                                        startActivity(new Intent(Drawer.this, Drawer.class));
                                        finish();
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new service for each call, so a Base_url changed by a switch takes effect on the next
     * call.
     */
    DrawerClasssService accountService() {
        return Client.getClient(session.getUserDetails().get("Base_url")).create(DrawerClasssService.class);
    }

    /** An account call's answer: status "true" goes to onAnswer, otherwise its msg is shown. */
    abstract class AccountCallback implements Callback<String> {
        /**
         * Runs only for status "true", compared ignoring case. Anything it throws is caught in
         * onResponse and shown as the generic error.
         */
        abstract void onAnswer(JSONObject answer) throws Exception;

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            try {
                // A null body or an answer that is not JSON throws here and ends in the catch.
                JSONObject answer = new JSONObject(response.body());
                if (answer.getString("status").equalsIgnoreCase("true")) {
                    onAnswer(answer);
                } else {
                    Toast.makeText(Drawer.this, answer.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Drawer.this, "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            Toast.makeText(Drawer.this, "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /** Puts the screen in content_frame, with the action bar as the screen sets it. */
    public void show(Fragment fragment) {
        // Resets the back target to My_Account and then hides the button, so a screen starts with
        // no visible back button unless it calls a back setter itself. The listener stays set, but
        // onBackPressed follows it only while the button is visible.
        Backtomain_myac();
        backbutton.setVisibility(View.GONE);
        // replace without addToBackStack, so system back never pops fragments; going back works
        // only through the back button's target.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /** Opens a screen from the menu under the item's title, until the screen sets its own. */
    private void show(Fragment fragment, MenuItem item) {
        // The title is set before the transaction, so a screen that sets its own title in
        // onCreateView overrides it once the commit runs.
        setActionBarTitle(item.getTitle().toString());
        show(fragment);
    }

    public void setActionBarTitle(String text) {
        title.setText(text);
    }

    public void setActionBarTitle_html(String text) {
        // Renders the text as HTML, for titles that contain markup or entities.
        title.setText(Html.fromHtml(text));
    }

    public void showbackbutton() {
        backbutton.setVisibility(View.VISIBLE);
    }

    public void Hideserch() {
        search.setVisibility(View.GONE);
    }

    public void HideRefresh() {
        refresh.setVisibility(View.GONE);
    }

    /** The back button returns to the given screen. */
    private void backTo(final Fragment target) {
        // Each call replaces the previous listener, so only the latest target counts. The target
        // is a new instance created when the back setter is called, not when the button is
        // pressed.
        showbackbutton();
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(target);
            }
        });
    }

    public void Backtomain_myac() {
        backTo(new My_Account());
    }

    public void setBackForChildEduedu() {
        backTo(new My_Account());
    }

    public void setBackFrompublishtomainAttendance() {
        backTo(new com.fenvolin.attandance.list.AttandanceMainScreen());
    }

    public void backtocaretaking() {
        backTo(new CareTakingFragment());
    }

    public void backtoUsermanagement() {
        // Unlike backTo, this goes back through the menu path, so the list again appears under the
        // menu item's title.
        showbackbutton();
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserList();
            }
        });
    }

    /** The user list, opened as its menu item opens it, under the item's title. */
    public void showUserList() {
        // Calls the menu handler directly, so the drawer is also closed and the list replaces the
        // current screen.
        onNavigationItemSelected(((NavigationView) findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_user_management));
    }

    public void setBacktoDropoffretrivlpage() {
        backTo(dropoffRetrival());
    }

    /** The drop-off or retrieval list, as the session's Drp_Ret says. */
    private Fragment dropoffRetrival() {
        Fragment fragment = new com.nortenix.elar.DropoffRetrivalFragment();
        Bundle args = new Bundle();
        // drp_type is read when the fragment is built, so setBacktoDropoffretrivlpage captures the
        // value current at the time of its call.
        args.putString("drp_type", session.getDrp_Ret());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer closes first; otherwise a visible back button acts as the
        // screen's back. Only with neither does the activity handle back, which finishes it
        // because no fragment is on the back stack.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else if (backbutton.getVisibility() == View.VISIBLE) {
            backbutton.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /** The home screen: who is logged in. */
    public static class My_Account extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_my_account, container, false);
            // Read from the session each time the screen is created, so after a switch the screen
            // shows the new account.
            HashMap<String, String> user = new UserSessionManager(getActivity()).getUserDetails();
            ((TextView) view.findViewById(R.id.tv_name)).setText(user.get("USR_FirstName") + " " + user.get("USR_LastName"));
            ((TextView) view.findViewById(R.id.tv_user_type)).setText(user.get("user_type") + " (" + user.get("username") + ")");
            ((Drawer) getActivity()).setActionBarTitle("My account");
            return view;
        }
    }
}
