/*
 * Builds a user management screen that lists users in expandable sections, one per group, followed
 * by an "All" section. onCreateView reads session details and saved preferences, localizes the
 * create-group label, then fills the list from a cached JSON string in shared preferences or, when
 * none is cached, from an asynchronous Retrofit request. Both paths walk the student list in
 * order: the first user seen with a group id opens a section, and later users with that id are
 * appended to it. Group ids and names are recorded in lists that are handed to the section helper.
 * onResume repaints the background from a saved file path or drawable resource id.
 */
package com.fenvolin.UserManagementNew;

import android.app.Fragment;
import android.content.Intent;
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
import android.widget.Toast;

import com.Util.Interface.InterfaceService;
import com.fenvolin.UserManagementNew.Adapter.SectionedExpandableLayoutHelper_Usermanage;
import com.fenvolin.UserManagementNew.pojo.Student_all;
import com.fenvolin.UserManagementNew.pojo.UserManageInfoPojo;
import com.fenvolin.UserManagementNew.pojo.UserManageStudent;
import com.fenvolin.UserManagementNew.pojo.UserManage_Cla;
import com.fenvolin.UserManagementNew.pojo.UserManage_U;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import java.lang.reflect.Type;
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

public class UserManageListPage extends Fragment {

    RecyclerView recycler_contactlist;
    InterfaceService apiInterface;
    /**
     * Static, so one instance is shared by every fragment of this class; it is rebuilt each time
     * the network path runs.
     */
    private static Retrofit retrofit = null;
    String baseurl = "";
    MyCustomProgressDialog dialog;
    /**
     * Sent with the login user id in each list request.
     */
    String sec_key = "YOUR_SECURITY_KEY";
    Call<UserManageInfoPojo> call;
    UserManageInfoPojo contactInfoPojo;
    /**
     * group_list_name and group_list_id grow together, once per new group id, so the same index in
     * each describes the same group.
     */
    List<String> group_list_name = new ArrayList<>();
    List<String> group_list_id = new ArrayList<>();
    /**
     * Group ids that already have a section; the loops check it to choose between addSection and
     * addItem.
     */
    ArrayList<String> groupid_arraylist = new ArrayList<String>();
    /**
     * Gets one group id per grouped user, repeats included: users in groups 5, 5 and 7 give [5, 5,
     * 7], while group_list_id gets [5, 7].
     */
    ArrayList<String> all_gp_id_list = new ArrayList<String>();
    SectionedExpandableLayoutHelper_Usermanage sectionedExpandableLayoutHelper;
    List<UserManage_Cla> group;
    /**
     * Stays empty and is stamped onto every grouped user through setType.
     */
    String type = "";
    ArrayList<UserManage_U> value;
    TextView tv_nouser, creategrp;
    ImageView im_create_group;
    Bundle bundle;
    View view;
    UserSessionManager sessionManager;
    String user_id, userType;


    ViewGroup actionBarLayout;
    LinearLayout actionbar;
    ImageView backbutton;
    LinearLayout lay_user;


    //for SharedPreference
    SharedPreferences sprefs;
    /**
     * Defaults only; onCreateView overwrites these from shared preferences.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    String select_status;
    String select_path;
    String lang;

    String _CREATE_GROUP_, _CREATE_GROUP_sw;
    String allUserList;
    String app_lang_variables;

    public UserManageListPage() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_user_manage_list_page, container, false);
        sessionManager = new UserSessionManager(getActivity());

        HashMap<String, String> user = sessionManager.getUserDetails();
        // Only the network path uses the base URL, as the Retrofit base.
        baseurl = user.get("Base_url");
        user_id = user.get("user_id");
        lang = user.get("language");
        // The session must hold a language and a user type, because both are dereferenced below
        // without a null check.
        userType = user.get("user_type");

        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // When nothing is stored, the default is "225", not the field's initial "1".
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");

        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        // A non-empty value holds a whole earlier list response and makes the screen skip the
        // network request.
        allUserList = sprefs.getString("allUserList", "");

        // Inflated with a null root, so this action bar layout is not attached to any parent here.
        actionBarLayout = (ViewGroup) getActivity().getLayoutInflater().inflate(
                R.layout.actionbar,
                null);
        actionbar = (LinearLayout) actionBarLayout.findViewById(R.id.actionbar);
        backbutton = (ImageView) actionBarLayout.findViewById(R.id.img);

        ((Drawer) getActivity()).showbackbutton();
        // Teachers get one back handler from the Drawer and every other user type gets the other;
        // getActivity() must be a Drawer or these casts throw.
        if (userType.equalsIgnoreCase("Teacher")) {
            ((Drawer) getActivity()).Backtomain_myac();
        } else {
            ((Drawer) getActivity()).setBackForChildEduedu();
        }

        // The comparison ignores case, so "SW" also selects the Swedish title.
        if (lang.equalsIgnoreCase("sw")) {
            ((Drawer) getActivity()).setActionBarTitle("Användarhantering");
        } else {
            ((Drawer) getActivity()).setActionBarTitle("User Management");
        }
        // Binds the label, button, list and background views from the inflated layout; it must run
        // before any of them is used below.
        findviews();

        // A built-in Swedish label, which the language variables below may replace.
        if (lang.equalsIgnoreCase("sw")) {
            creategrp.setText("Skapa grupp");
        }

        app_lang_variables = sessionManager.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);
        // No lang variables (null, the literal "null", or empty) leaves the label text set above.
        // Otherwise the label is set from the parsed entry, if one matched.
        if (app_lang_variables != null) {
            if (!app_lang_variables.equalsIgnoreCase("null")) {
                if (!app_lang_variables.equalsIgnoreCase("")) {
                    try {
                        // Expects an array of objects, each with a "LanguageApp" object holding
                        // "app_variables", "english" and "swedish". A missing key throws
                        // JSONException, which ends the loop, but values already found stay set.
                        JSONArray jsonArray = new JSONArray(app_lang_variables);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            JSONObject LanguageApp = jo.getJSONObject("LanguageApp");

                            // When several entries match, the last one wins.
                            if (LanguageApp.getString("app_variables").equalsIgnoreCase("_CREATE_GROUP_")) {
                                _CREATE_GROUP_ = LanguageApp.getString("english");
                                _CREATE_GROUP_sw = LanguageApp.getString("swedish");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If no entry matched, the _CREATE_GROUP_ fields are still null and the label
                    // keeps its text.
                    if (lang.equalsIgnoreCase("sw")) {
                        if (_CREATE_GROUP_sw != null) creategrp.setText(_CREATE_GROUP_sw);
                    } else {
                        if (_CREATE_GROUP_ != null) creategrp.setText(_CREATE_GROUP_);
                    }


                }

            }

        }

        im_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens AddEditGroup in its "create" mode.
                Intent i = new Intent(getActivity(), AddEditGroup.class);
                i.putExtra("type", "create");
                getActivity().startActivity(i);
            }
        });

        // Keeps up to 20 off-screen item views and their drawing caches, so scrolling back does
        // not rebind them.
        recycler_contactlist.setHasFixedSize(true);

        recycler_contactlist.setItemViewCacheSize(20);
        recycler_contactlist.setDrawingCacheEnabled(true);
        recycler_contactlist.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // These lists are fields that last as long as the fragment, so clearing them stops a
        // recreated view from appending to entries left from an earlier onCreateView.
        groupid_arraylist.clear();
        all_gp_id_list.clear();
        group_list_id.clear();
        group_list_name.clear();
        // The helper receives the three lists before they are filled; the loops below append to
        // these same list objects.
        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper_Usermanage(getActivity(), recycler_contactlist, 3, all_gp_id_list, group_list_id, group_list_name);


        // Use the cached list when present, otherwise fetch it from the server
        if (allUserList != null && !allUserList.equalsIgnoreCase("")) {
            Log.d("Called_cache", "true");
            List<UserManageStudent> userlist = new ArrayList<>();
            List<Student_all> student_allList = new ArrayList<>();

            try {
                // Expects an object whose "student" object holds the arrays "student" and
                // "student_all". A JSONException leaves both lists empty, so the screen shows the
                // no-user text and an All section with an empty id.
                JSONObject js = new JSONObject(allUserList);
                JSONObject student_obj = js.getJSONObject("student");

                JSONArray student_all = student_obj.getJSONArray("student_all");
                JSONArray student_array = student_obj.getJSONArray("student");


                Gson gson = new Gson();
                String jsonOutput = student_array.toString();
                Type listType = new TypeToken<List<UserManageStudent>>() {
                }.getType();
                // The TypeToken keeps the generic element type, so Gson builds UserManageStudent
                // objects rather than maps.
                userlist = (List<UserManageStudent>) gson.fromJson(jsonOutput, listType);

                Gson gson1 = new Gson();
                String jsonOutput1 = student_all.toString();
                Type listType1 = new TypeToken<List<Student_all>>() {
                }.getType();
                student_allList = (List<Student_all>) gson1.fromJson(jsonOutput1, listType1);


            } catch (JSONException e) {
                e.printStackTrace();

            }

            // Visibility depends only on the grouped list: with no grouped users the recycler is
            // hidden, even when student_all has entries.
            if (userlist.size() > 0) {
                tv_nouser.setVisibility(View.GONE);
                recycler_contactlist.setVisibility(View.VISIBLE);
            } else {
                tv_nouser.setVisibility(View.VISIBLE);
                recycler_contactlist.setVisibility(View.GONE);
            }
            value = new ArrayList<UserManage_U>();
            group = new ArrayList<UserManage_Cla>();

            for (int i = 0; i < userlist.size(); i++) {
                // Each student must carry a cla object and a contact_u object, because both are
                // dereferenced without a check.
                String groupid = userlist.get(i).getCla().getGroup_id();
                String groupname = userlist.get(i).getCla().getGroupname();
                String groupemail = userlist.get(i).getCla().getGroup_email();
                String groupphone = userlist.get(i).getCla().getGroup_mobile();
                String groupsms = userlist.get(i).getCla().getGroup_sms();
                String group_sdate = "";
                String group_edate = "";
                Log.d("Value_i", i + "");
                // Trace with ids A, A, B: user 0 opens section A and gives ids [A]; user 1 is
                // added to A and all_gp_id_list becomes [A, A]; user 2 opens section B.
                if (groupid_arraylist.contains(groupid)) {


                    Log.d("if_true", i + " " + userlist.get(i).getContact_u().getUserid());
                    value = new ArrayList<UserManage_U>();

                    UserManage_U V = userlist.get(i).getContact_u();
                    V.setGroup_id(groupid);
                    V.setGroup_name(groupname);
                    V.setType(type);
                    // The group status is set to the user's group id.
                    V.setGroup_status(V.getGroup_id());
                    Log.d("Group_statys", V.getGroup_id() + "");
                    // addItem is given the group name, while the membership check above uses the
                    // group id.
                    sectionedExpandableLayoutHelper.addItem(groupname, V);
                    sectionedExpandableLayoutHelper.notifyDataSetChanged();
                    all_gp_id_list.add(groupid);
                } else {
                    group_list_name.add(groupname);
                    group_list_id.add(groupid);
                    all_gp_id_list.add(groupid);
                    Log.d("if_false", i + " " + userlist.get(i).getContact_u().getUserid());
                    groupid_arraylist.add(groupid);
                    value = new ArrayList<UserManage_U>();

                    UserManage_U V = userlist.get(i).getContact_u();
                    V.setGroup_id(groupid);
                    V.setGroup_name(groupname);
                    V.setType(type);
                    V.setGroup_status(V.getGroup_id());
                    value.add(V);
                    Log.d("group_status", i + " " + V.getGroup_id());


                    // The new section starts with a single-element list holding this user, plus
                    // empty start and end dates.
                    sectionedExpandableLayoutHelper.addSection(groupname, groupid, groupemail, groupphone, group_sdate, group_edate, value, groupsms);
                    sectionedExpandableLayoutHelper.notifyDataSetChanged();


                }


            }
            // The All section is created with an empty list, and its users are then added one at a
            // time under the name "All".
            ArrayList<UserManage_U> studen_all_u = new ArrayList<>();

            String groupname = "All";
            // Every entry in the All section gets the group id of the first student_all element,
            // or an empty id when student_allList is empty.
            String groupid = student_allList.isEmpty() ? "" : student_allList.get(0).getAll_student_u().getGroup_id();
            String groupemail = "";
            String groupphone = "";
            String group_sdate = "";
            String group_edate = "";
            String group_sms = "";
            // This local shadows the field of the same name; both are empty strings.
            String type = "";
            sectionedExpandableLayoutHelper.addSection(groupname, groupid, groupemail, groupphone, group_sdate, group_edate, studen_all_u, group_sms);


            for (int i = 0; i < student_allList.size(); i++) {

                UserManage_U V = student_allList.get(i).getAll_student_u();
                // Each All user's group id is replaced by the shared All id, and unlike grouped
                // users, no group name is set on it.
                V.setGroup_id(groupid);
                V.setType(type);
                V.setGroup_status(V.getGroup_id());
                sectionedExpandableLayoutHelper.addItem("All", V);
                sectionedExpandableLayoutHelper.notifyDataSetChanged();


            }


        } else {


            // BASIC level logs only the request and response lines, not headers or bodies.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .build();
            // Gson reads and writes Date fields in yyyy-MM-dd form.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .create();
            // Retrofit uses the first converter that accepts a type, and Gson accepts every type,
            // so scalars must be registered first to handle String and primitive bodies.
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .baseUrl(baseurl)
                    .build();
            apiInterface = retrofit.create(InterfaceService.class);
            contactInfoPojo = new UserManageInfoPojo();
            contactInfoPojo.setLoginUserID(user_id);
            contactInfoPojo.setSecurityKey(sec_key);

            // The dialog cannot be cancelled by the user; it stays up until onResponse or
            // onFailure dismisses it.
            dialog = new MyCustomProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
            call = apiInterface.getUserManageList(contactInfoPojo);

            // The request runs in the background, and on Android Retrofit delivers both callbacks
            // on the main thread, so they can update views directly.
            call.enqueue(new Callback<UserManageInfoPojo>() {
                @Override
                public void onResponse(Call<UserManageInfoPojo> call, Response<UserManageInfoPojo> response) {
                    dialog.dismiss();

                    // Retrofit leaves the body null for non-2xx responses, so error codes show the
                    // same toast as network failures.
                    if (response.body() == null) {
                        showLoadError();
                        return;
                    }
                    // The response must contain a student object holding both lists; a missing one
                    // throws when it is dereferenced below.
                    List<UserManageStudent> user = response.body().getStudent().getStudentList();
                    List<Student_all> student_allList = response.body().getStudent().getStudent_all();
                    if (user.size() > 0) {
                        tv_nouser.setVisibility(View.GONE);
                        recycler_contactlist.setVisibility(View.VISIBLE);
                    } else {
                        tv_nouser.setVisibility(View.VISIBLE);
                        recycler_contactlist.setVisibility(View.GONE);
                    }
                    value = new ArrayList<UserManage_U>();
                    group = new ArrayList<UserManage_Cla>();

                    // The same grouping rules as the cached path: a new group id opens a section,
                    // and a repeated id adds the user to the existing section.
                    for (int i = 0; i < user.size(); i++) {
                        String groupid = user.get(i).getCla().getGroup_id();
                        String groupname = user.get(i).getCla().getGroupname();
                        String groupemail = user.get(i).getCla().getGroup_email();
                        String groupphone = user.get(i).getCla().getGroup_mobile();
                        String groupsms = user.get(i).getCla().getGroup_sms();
                        String group_sdate = "";
                        String group_edate = "";
                        Log.d("Value_i", i + "");
                        if (groupid_arraylist.contains(groupid)) {


                            Log.d("if_true", i + " " + user.get(i).getContact_u().getUserid());
                            value = new ArrayList<UserManage_U>();

                            UserManage_U V = user.get(i).getContact_u();
                            V.setGroup_id(groupid);
                            V.setGroup_name(groupname);
                            V.setType(type);
                            V.setGroup_status(V.getGroup_id());
                            Log.d("Group_statys", V.getGroup_id() + "");
                            sectionedExpandableLayoutHelper.addItem(groupname, V);
                            sectionedExpandableLayoutHelper.notifyDataSetChanged();
                            all_gp_id_list.add(groupid);
                        } else {
                            group_list_name.add(groupname);
                            group_list_id.add(groupid);
                            all_gp_id_list.add(groupid);
                            Log.d("if_false", i + " " + user.get(i).getContact_u().getUserid());
                            groupid_arraylist.add(groupid);
                            value = new ArrayList<UserManage_U>();

                            UserManage_U V = user.get(i).getContact_u();
                            V.setGroup_id(groupid);
                            V.setGroup_name(groupname);
                            V.setType(type);
                            V.setGroup_status(V.getGroup_id());
                            value.add(V);
                            Log.d("group_status", i + " " + V.getGroup_id());


                            sectionedExpandableLayoutHelper.addSection(groupname, groupid, groupemail, groupphone, group_sdate, group_edate, value, groupsms);
                            sectionedExpandableLayoutHelper.notifyDataSetChanged();


                        }


                    }
                    ArrayList<UserManage_U> studen_all_u = new ArrayList<>();

                    String groupname = "All";
                    // Same rule as the cached path: the All section takes its group id from the
                    // first student_all element, or an empty id when that list is empty.
                    String groupid = student_allList.isEmpty() ? "" : student_allList.get(0).getAll_student_u().getGroup_id();
                    String groupemail = "";
                    String groupphone = "";
                    String group_sdate = "";
                    String group_edate = "";
                    String group_sms = "";
                    String type = "";
                    // The All section is added after every grouped section, so it always comes
                    // last in the list.
                    sectionedExpandableLayoutHelper.addSection(groupname, groupid, groupemail, groupphone, group_sdate, group_edate, studen_all_u, group_sms);


                    for (int i = 0; i < student_allList.size(); i++) {

                        UserManage_U V = student_allList.get(i).getAll_student_u();
                        V.setGroup_id(groupid);
                        V.setType(type);
                        V.setGroup_status(V.getGroup_id());
                        sectionedExpandableLayoutHelper.addItem("All", V);
                        sectionedExpandableLayoutHelper.notifyDataSetChanged();


                    }


                }

                @Override
                public void onFailure(Call<UserManageInfoPojo> call, Throwable t) {
                    dialog.dismiss();
                    // The dialog is dismissed first, so the toast does not appear behind a visible
                    // progress dialog.
                    showLoadError();
                }
            });
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so a background chosen on another screen shows when
        // the user returns here.
        setAlphaandTextColor();
    }

    private void setAlphaandTextColor() {

        // Read again, so changes made after onCreateView take effect.
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        // The status "path" means select_path is an image file; any other status treats it as a
        // drawable resource id, and non-numeric text makes parseInt throw NumberFormatException.
        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);

            if (select_path != null) {
                if (!select_path.equalsIgnoreCase("")) {
                    // decodeFile returns null when the file is missing or cannot be decoded.
                    Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                    BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                    lay_user.setBackground(ob);
                }
            }

        } else {
            Log.d("drawable_path", "" + select_path);
            if (select_path != null) {
                if (!select_path.equalsIgnoreCase("")) {
                    lay_user.setBackgroundResource(Integer.parseInt(select_path));
                }
            }
        }
    }

    private void showLoadError() {
        // The callback can arrive after the fragment has been detached, and then getActivity() is
        // null, so no toast is shown.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up views in the inflated layout, so it can only run after view is set in onCreateView.
     */
    private void findviews() {
        lay_user = (LinearLayout) view.findViewById(R.id.lay_user);
        im_create_group = (ImageView) view.findViewById(R.id.im_create_parent);
        tv_nouser = (TextView) view.findViewById(R.id.tv_nouser);
        creategrp = (TextView) view.findViewById(R.id.create_grp);

        recycler_contactlist = (RecyclerView) view.findViewById(R.id.recycler_contactlist);
    }

    /**
     * Returns today's date as yyyy-MM-dd in the default time zone, also printing it to standard
     * output twice, once from a Date and once from a Calendar.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        System.out.println(dateFormat.format(date));
        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        String currentdate = dateFormat.format(cal.getTime());
        return currentdate;
    }
}
