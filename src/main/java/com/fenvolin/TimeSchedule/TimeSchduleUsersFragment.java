/*
 * Fetches the users on the time schedule from the server and shows them in expandable sections,
 * one section per group id. onCreateView reads the session (base URL, user id, language, token)
 * and sets the action bar title from the language settings. It then sends one request through
 * Retrofit and builds the expandable helper before returning. When the response arrives, each
 * student is either added to the section of a group already seen or opens a new section;
 * groupid_arraylist records which groups have been seen. onResume reapplies the saved background
 * from the default shared preferences.
 */
package com.fenvolin.TimeSchedule;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Util.DriveModelClass.Cla;
import com.Util.DriveModelClass.UserDetails;
import com.Util.DriveModelClass.u;
import com.Util.ExpandNewDesign.adapters.SectionedExpandableLayoutHelper_TimeSchdule;
import com.Util.Interface.InterfaceService;
import com.fenvolin.TimeSchedule.pojo.TimeSchduleUser.Siblings;
import com.fenvolin.TimeSchedule.pojo.TimeSchduleUser.Student_Time;
import com.fenvolin.TimeSchedule.pojo.TimeSchduleUser.UsersTimeSchdule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Hosted by Drawer: every cast of getActivity() to Drawer throws ClassCastException under any
 * other host.
 */
public class TimeSchduleUsersFragment extends Fragment {
    private static Retrofit retrofit = null;
    InterfaceService apiInterface;
    String lang;
    UserSessionManager session;
    String app_lang_variables, _TSUSP_HEADER_, _TSUSP_HEADER_sw;
    /**
     * Filled from the session in onCreateView; baseurl becomes the Retrofit base URL and auth the
     * request token.
     */
    String user_id, baseurl = "", auth;
    /**
     * Sent unchanged as the request's security key.
     */
    String sec_key = "YOUR_SECURITY_KEY";
    MyCustomProgressDialog dialog;
    UsersTimeSchdule dropoffRetrivePojo;
    LinearLayout drop_out_retrival;
    TextView tv_nouser;
    Bundle bundle;
    UserSessionManager sessionManager;
    RecyclerView recycler_view_Drop_retrival;
    View v;
    /**
     * Holds the users handed to a new section; it is replaced with a fresh list before each use so
     * that sections never share one list.
     */
    ArrayList<UserDetails> value;
    List<Cla> group;
    SectionedExpandableLayoutHelper_TimeSchdule sectionedExpandableLayoutHelper;
    /**
     * Group ids that already have a section in the helper; the response handler uses it to choose
     * between addSection and addItem.
     */
    ArrayList<String> groupid_arraylist = new ArrayList<>();

    String type = "", from = "";
    ViewGroup actionBarLayout;
    LinearLayout actionbar;
    ImageView backbutton;
    SharedPreferences sprefs;
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0", currentAlpha_value = "1";
    String select_status, select_path;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before findviews, which looks up every view through v.
        v = inflater.inflate(R.layout.fragment_dropoff_retrival, container, false);
        sessionManager = new UserSessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        baseurl = user.get("Base_url");
        user_id = user.get("user_id");
        lang = user.get("language");
        auth = user.get("token");
        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");

        actionBarLayout = (ViewGroup) (getActivity()).getLayoutInflater().inflate(R.layout.actionbar, null);
        actionbar = (LinearLayout) actionBarLayout.findViewById(R.id.actionbar);
        backbutton = (ImageView) actionBarLayout.findViewById(R.id.img);
        ((Drawer) getActivity()).showbackbutton();
        ((Drawer) getActivity()).Backtomain_myac();

        // Runs before the language branch because that branch writes to tv_nouser.
        findviews();
        // Sets a fallback title and the empty-list message; "sw" compared ignoring case selects
        // Swedish, and any other value selects English.
        if (lang.equalsIgnoreCase("sw")) {
            ((Drawer) getActivity()).setActionBarTitle("Time Scheduler");
            tv_nouser.setText("Alla användare är markerade som närvarande");

        } else {
            ((Drawer) getActivity()).setActionBarTitle("Time Scheduler");
            tv_nouser.setText("All users available is set as attending");
        }
        session = new UserSessionManager(getActivity());
        app_lang_variables = session.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);
        // Scans the language table from the session for the _TSUSP_HEADER_ entry and keeps its
        // English and Swedish labels; if several entries match, the last one wins. A JSONException
        // stops the scan and leaves the labels as found so far, which may be null.
        try {
            JSONArray jsonArray_usertype = new JSONArray(app_lang_variables);
            for (int i = 0; i < jsonArray_usertype.length(); i++) {
                JSONObject jsonObject = jsonArray_usertype.getJSONObject(i);
                JSONObject jsonObject_LanguageApp = jsonObject.getJSONObject("LanguageApp");
                String app_variables = jsonObject_LanguageApp.getString("app_variables");
                if (app_variables.equalsIgnoreCase("_TSUSP_HEADER_")) {
                    _TSUSP_HEADER_ = jsonObject_LanguageApp.getString("english");
                    _TSUSP_HEADER_sw = jsonObject_LanguageApp.getString("swedish");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This replaces the fixed title set above with the server label when an entry named
        // _TSUSP_HEADER_ is found.
        if (lang.equalsIgnoreCase("sw")) {
            if (_TSUSP_HEADER_sw != null) ((Drawer) getActivity()).setActionBarTitle(_TSUSP_HEADER_sw);

        } else {
            if (_TSUSP_HEADER_ != null) ((Drawer) getActivity()).setActionBarTitle(_TSUSP_HEADER_);
        }
        // getArguments returns null when the fragment was created without arguments; getString
        // then throws a NullPointerException, which is caught, so type and from stay "". A missing
        // key instead yields null.
        bundle = getArguments();
        try {
            type = bundle.getString("quick");
            from = bundle.getString("from");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        // BASIC logging records the request line and the response status of each call.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor).build();

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create();
        // Retrofit tries converter factories in order, so the scalars converter handles plain
        // string and primitive bodies and Gson handles the rest, including UsersTimeSchdule.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create()) //important for response
                .addConverterFactory(GsonConverterFactory.create(gson)) // used for json convertion
                .client(client)  //for log
                .baseUrl(baseurl)  //for connect to network
                .build();

        apiInterface = retrofit.create(InterfaceService.class);
        // The request body carries only the token, the logged-in user id and the security key.
        dropoffRetrivePojo = new UsersTimeSchdule();
        dropoffRetrivePojo.setAuthentication_token(auth);
        dropoffRetrivePojo.setLoginUserID(user_id);
        dropoffRetrivePojo.setSecurityKey(sec_key);

        // Not cancelable, so the screen stays blocked until onResponse or onFailure dismisses it.
        dialog = new MyCustomProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        Call<UsersTimeSchdule> call = apiInterface.getUsersTimeSchdule(dropoffRetrivePojo);
        // On Android, Retrofit delivers this callback on the main thread, so it cannot run before
        // onCreateView returns; by then the helper below exists and groupid_arraylist has been
        // cleared.
        call.enqueue(new Callback<UsersTimeSchdule>() {
            @Override
            public void onResponse(Call<UsersTimeSchdule> call, Response<UsersTimeSchdule> response) {
                dialog.dismiss();
                // A null body, for example from a non-success status, leaves the list and the
                // empty message as inflated, with no section added.
                if (response.body() == null) {
                    return;
                }
                Log.d("reponse_drop", "" + response.body().toString());
                UsersTimeSchdule dropoff_pojo = response.body();
                List<Student_Time> user = response.body().getStudentList();

                // The empty-list message is shown only when the student list is empty.
                if (user.size() > 0) {
                    tv_nouser.setVisibility(View.GONE);
                    recycler_view_Drop_retrival.setVisibility(View.VISIBLE);
                } else {
                    tv_nouser.setVisibility(View.VISIBLE);
                    recycler_view_Drop_retrival.setVisibility(View.GONE);
                }

                value = new ArrayList<>();
                group = new ArrayList<>();
                // Example: students in groups A, A, B give two sections. The first A opens section
                // A with one user, the second A is added to it through addItem, and B opens a
                // second section. Before it is added, each user object is tagged with its group
                // id, the type from the arguments and its siblings.
                for (int i = 0; i < user.size(); i++) {
                    String groupid = user.get(i).getCla().getGroup_id();
                    String groupname = user.get(i).getCla().getGroupname();
                    {
                        Log.d("Value_i", "" + i);

                        // group already has a section: add the user to it, else open a new section
                        if (groupid_arraylist.contains(groupid)) {
                            Log.d("if_true", i + " " + user.get(i).getU().getUserid());
                            value = new ArrayList<>();
                            u user1 = user.get(i).getU();
                            List<Siblings> siblings = user.get(i).getSiblings();
                            user1.setGroup_id(groupid);
                            user1.setType(type);
                            user1.setSiblings(siblings);

                            sectionedExpandableLayoutHelper.addItem(groupname, user1);

                            sectionedExpandableLayoutHelper.notifyDataSetChanged();

                        } else {
                            Log.d("if_false", i + " " + user.get(i).getU().getUserid());
                            groupid_arraylist.add(groupid);

                            value = new ArrayList<>();

                            List<Siblings> siblings = user.get(i).getSiblings();
                            u user1 = user.get(i).getU();
                            user1.setGroup_id(groupid);
                            user1.setType(type);
                            user1.setSiblings(siblings);
                            value.add(user1);
                            // Opens the section with a one-user list; later users of this group
                            // reach it through addItem.
                            sectionedExpandableLayoutHelper.addSection(groupname, groupid, value);
                            sectionedExpandableLayoutHelper.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UsersTimeSchdule> call, Throwable t) {
                // On a network or conversion failure only the dialog is dismissed; the list stays
                // as inflated and the message does not change.
                dialog.dismiss();
            }
        });


        recycler_view_Drop_retrival.setHasFixedSize(true);

        // Keeps up to 20 offscreen item views before they are recycled.
        recycler_view_Drop_retrival.setItemViewCacheSize(20);
        recycler_view_Drop_retrival.setDrawingCacheEnabled(true);

        recycler_view_Drop_retrival.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // expandable recyclerview helper object
        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper_TimeSchdule(getActivity(), recycler_view_Drop_retrival, 3);
        // Cleared because onCreateView can run again on the same fragment instance with a new,
        // empty helper; stale ids would send users to addItem for sections that no longer exist.
        groupid_arraylist.clear();


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }

    /*Apply the saved background image or drawable resource*/
    private void setAlphaandTextColor() {
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        Log.d("Back_Color", "" + currentBackgroundColor);
        Log.d("currentBackgroundColor", "" + currentBackgroundColor);
        Log.d("currentAlpha", "" + currentAlpha);
        Log.d("currentAlpha_value", "" + currentAlpha_value);
        // When select_status is "path", select_path is an image file path decoded to a bitmap;
        // otherwise it must hold a drawable resource id as a decimal integer, and Integer.parseInt
        // throws NumberFormatException for anything else. An empty path leaves the background
        // unchanged.
        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                drop_out_retrival.setBackground(ob);
            }
        } else {
            Log.d("drawable_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                drop_out_retrival.setBackgroundResource(Integer.parseInt(select_path));
            }
        }
    }

    /**
     * Opens a section that uses the group name as both its name and its id, holding the pending
     * users, then gives value a new list so the section keeps the one it was handed.
     */
    private void addvalue(String groupname) {
        // mention the heading and sublist of members in adapter
        sectionedExpandableLayoutHelper.addSection(groupname, groupname, value);
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
        value = new ArrayList<>();
    }

    /**
     * Requires v to be inflated; the ids come from fragment_dropoff_retrival.
     */
    private void findviews() {
        drop_out_retrival = (LinearLayout) v.findViewById(R.id.drop_out_retrival);
        tv_nouser = (TextView) v.findViewById(R.id.tv_nouser);
        recycler_view_Drop_retrival = (RecyclerView) v.findViewById(R.id.recycler_view_Drop_retrival);
    }

    /**
     * Returns today's date in the default time zone as year-month-day, with a four-digit year and
     * a two-digit month and day, and also prints it to standard output.
     */
    public String getCurrentDate() {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        System.out.println(dateFormat.format(date));

        //get current date time with Calendar()

        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));

        return dateFormat.format(cal.getTime());

    }


}
