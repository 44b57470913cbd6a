/*
 * Shows the logged-in user's contacts in a RecyclerView as expandable sections, one section per
 * class group. onCreateView reads session values and the app's language table to set the
 * action-bar title. It then fills the list either from a JSON string cached in default
 * SharedPreferences under "allUserList" or, when that string is empty, from a Retrofit call that
 * posts the user id and security key. Both paths run the same grouping loop: the first contact
 * seen for a group id opens a section through the layout helper, and later contacts with that id
 * are added to it by group name. onResume applies a background to the frame from stored
 * preferences.
 */
package com.fenvolin.Contactinformation;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Util.Interface.InterfaceService;
import com.fenvolin.Contactinformation.Adapter.SectionedExpandableLayoutHelper_Contactinfo;
import com.fenvolin.Contactinformation.Pojo.ContactInfoPojo;
import com.fenvolin.Contactinformation.Pojo.ContactStudent;
import com.fenvolin.Contactinformation.Pojo.Contact_Cla;
import com.fenvolin.Contactinformation.Pojo.Contact_U;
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

public class Contact_info_Fragment extends Fragment {
    View view;
    RecyclerView recycler_contactlist;
    TextView tv_nouser;
    ContactInfoPojo contactInfoPojo;
    String allUserList,userType;
    /**
     * Static, so it is shared by all instances; it is rebuilt each time the network path runs,
     * using the current session's base URL.
     */
    private static Retrofit retrofit = null;
    UserSessionManager sessionManager;
    SectionedExpandableLayoutHelper_Contactinfo sectionedExpandableLayoutHelper;
    FrameLayout contact_frame;
    InterfaceService apiInterface;
    MyCustomProgressDialog dialog;
    Call<ContactInfoPojo> call;
    /**
     * sec_key is sent with the user id in the request body.
     */
    String baseurl = "", user_id, lang,sec_key = "YOUR_SECURITY_KEY";
    List<Contact_Cla> group;
    ArrayList<Contact_U> value;
    /**
     * Holds the group ids that already have a section, so the grouping loop can tell a new group
     * from a repeat.
     */
    ArrayList<String> groupid_arraylist = new ArrayList<>();
    SharedPreferences sprefs;
    String select_status, select_path;
    String app_lang_variables, _CN_CONTACT_INFORMATION_,_CN_CONTACT_INFORMATION_sw;

    ViewGroup actionBarLayout;
    ImageView backbutton;
    LinearLayout actionbar;
    /**
     * Stays empty in the shown code; its value is copied onto every contact before that contact is
     * added.
     */
    String type = "";
    Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact_info_, container, false);
        sessionManager = new UserSessionManager(getActivity());
        // The session map must hold user_type and language, because both are compared with
        // equalsIgnoreCase below and a null would throw.
        HashMap<String, String> user = sessionManager.getUserDetails();
        baseurl = user.get("Base_url");
        user_id = user.get("user_id");
        lang = user.get("language");
        userType = user.get("user_type");

        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The empty default sends the fragment down the network path instead of the cache path.
        allUserList = sprefs.getString("allUserList", "");

        actionBarLayout =  (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.actionbar, null);
        actionbar = (LinearLayout) actionBarLayout.findViewById(R.id.actionbar);
        backbutton = (ImageView) actionBarLayout.findViewById(R.id.img);
        ((Drawer) getActivity()).showbackbutton();

        // Teachers get one back-navigation target and every other user type gets the other.
        if (userType.equalsIgnoreCase("Teacher")) {
            ((Drawer) getActivity()).Backtomain_myac();
        } else {
            ((Drawer) getActivity()).setBackForChildEduedu();
        }

        app_lang_variables = sessionManager.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);

        // The stored table may be null, the literal text "null" or empty, and each of these skips
        // parsing, which leaves both title strings null.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {
            try {
                // Each array entry wraps a LanguageApp object. Only entries whose app_variables
                // equals this screen's key set the titles, and if several match, the last one
                // wins.
                JSONArray jsonArray = new JSONArray(app_lang_variables);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    JSONObject LanguageApp = jo.getJSONObject("LanguageApp");
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_CN_CONTACT_INFORMATION_")) {
                        _CN_CONTACT_INFORMATION_ = LanguageApp.getString("english");
                        _CN_CONTACT_INFORMATION_sw = LanguageApp.getString("swedish");
                    }
                }
            } catch (JSONException e) {
                // A malformed entry ends the loop early, so titles found before it are kept and
                // later ones are never read.
                e.printStackTrace();
            }
        }

        // Only "sw" selects the Swedish title; any other language code falls back to English.
        if (lang.equalsIgnoreCase("sw")) {
            ((Drawer) getActivity()).setActionBarTitle(_CN_CONTACT_INFORMATION_sw);
        }else {
            ((Drawer) getActivity()).setActionBarTitle(_CN_CONTACT_INFORMATION_);
        }

        // Must run before the RecyclerView settings below, since it is what assigns
        // recycler_contactlist.
        findviews();

        recycler_contactlist.setHasFixedSize(true);
        recycler_contactlist.setItemViewCacheSize(20);
        recycler_contactlist.setDrawingCacheEnabled(true);
        recycler_contactlist.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper_Contactinfo(getActivity(), recycler_contactlist, 3);
        // The list is a field that outlives a recreated view. Without clearing it, groups from an
        // earlier pass would count as existing, and their contacts would go to addItem with no
        // section to hold them.
        groupid_arraylist.clear();

        if (allUserList != null && !allUserList.equalsIgnoreCase("")) {
            // Use the cached user list instead of calling the server
            Log.d("Called_cache", "true");
            List<ContactStudent> userlist = new ArrayList<>();
            try {
                // The cache is expected to have the shape {"student":{"student":[...]}}; any other
                // shape throws JSONException.
                JSONObject js = new JSONObject(allUserList);
                JSONObject student_obj = js.getJSONObject("student");
                JSONArray student_all = student_obj.getJSONArray("student");

                Gson gson = new Gson();
                String jsonOutput = student_all.toString();
                // The TypeToken keeps the generic element type, so Gson builds ContactStudent
                // objects rather than plain maps.
                Type listType = new TypeToken<List<ContactStudent>>() {
                }.getType();
                userlist = gson.fromJson(jsonOutput, listType);

            } catch (JSONException e) {
                // On a parse failure userlist stays the empty list created above, so the "no
                // users" text is shown and the list is hidden.
                e.printStackTrace();
            }
            if (userlist.size() > 0) {
                tv_nouser.setVisibility(View.GONE);
                recycler_contactlist.setVisibility(View.VISIBLE);
            } else {
                tv_nouser.setVisibility(View.VISIBLE);
                recycler_contactlist.setVisibility(View.GONE);
            }

            value = new ArrayList<>();
            group = new ArrayList<>();
            // Worked example: group ids A, A, B give addSection(nameA, [c0]), then addItem(nameA,
            // c1), then addSection(nameB, [c2]). Repeats are found by group id but attached by
            // group name, so two ids sharing one name would share a section.
            for (int i = 0; i < userlist.size(); i++) {
                String groupid = userlist.get(i).getCla().getGroup_id();
                String groupname = userlist.get(i).getCla().getGroupname();
                String groupemail = userlist.get(i).getCla().getGroup_email();
                String groupphone = userlist.get(i).getCla().getGroup_mobile();
                String group_sms = userlist.get(i).getCla().getGroup_sms();

                Log.d("Value_i", "" + i);
                if (groupid_arraylist.contains(groupid)) {
                    Log.d("if_true", i + " " + userlist.get(i).getContact_u().getUserid());
                    value = new ArrayList<>();
                    Contact_U V = userlist.get(i).getContact_u();
                    V.setGroup_id(groupid);
                    V.setType(type);
                    // The group status is set to the group id itself.
                    V.setGroup_status(V.getGroup_id());
                    sectionedExpandableLayoutHelper.addItem(groupname, V);
                    // The adapter is notified after every single add, not once after the loop.
                    sectionedExpandableLayoutHelper.notifyDataSetChanged();
                } else {
                    Log.d("if_false", i + " " + userlist.get(i).getContact_u().getUserid());
                    groupid_arraylist.add(groupid);
                    value = new ArrayList<>();
                    Contact_U V =  userlist.get(i).getContact_u();
                    V.setGroup_id(groupid);
                    V.setType(type);
                    V.setGroup_status(V.getGroup_id());
                    value.add(V);

                    Log.d("group_status", i+" "+V.getGroup_id());

                    sectionedExpandableLayoutHelper.addSection(groupname, groupphone, groupemail,group_sms, value);
                    sectionedExpandableLayoutHelper.notifyDataSetChanged();
                }
            }
        }else {

        // BASIC logging records each request and response line.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        // Retrofit tries converters in the order they are added. The scalars converter only
        // handles strings, primitives and their boxed forms, so ContactInfoPojo falls through to
        // Gson.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .baseUrl(baseurl)
                .build();
        apiInterface = retrofit.create(InterfaceService.class);

        contactInfoPojo = new ContactInfoPojo();
        contactInfoPojo.setLoginUserID(user_id);
        contactInfoPojo.setSecurityKey(sec_key);

        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // dismisses it.
        dialog = new MyCustomProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        call = apiInterface.getStudentList(contactInfoPojo);

        call.enqueue(new Callback<ContactInfoPojo>() {
            @Override
            public void onResponse(Call<ContactInfoPojo> call, Response<ContactInfoPojo> response) {
                dialog.dismiss();

                // A null body, for example from a non-2xx reply, returns without changing either
                // view's visibility.
                if (response.body() == null) {
                    return;
                }

                // This follows the same grouping as the cache path; the response is not written
                // back to "allUserList" in this code.
                List<ContactStudent> user = response.body().getStudent().getStudentList();

                if (user.size() > 0) {
                    tv_nouser.setVisibility(View.GONE);
                    recycler_contactlist.setVisibility(View.VISIBLE);
                } else {
                    tv_nouser.setVisibility(View.VISIBLE);
                    recycler_contactlist.setVisibility(View.GONE);
                }

                value = new ArrayList<>();
                group = new ArrayList<>();
                for (int i = 0; i < user.size(); i++) {
                    String groupid = user.get(i).getCla().getGroup_id();
                    String groupname = user.get(i).getCla().getGroupname();
                    String groupemail = user.get(i).getCla().getGroup_email();
                    String groupphone = user.get(i).getCla().getGroup_mobile();
                    String group_sms = user.get(i).getCla().getGroup_sms();

                    Log.d("Value_i", "" + i);
                    if (groupid_arraylist.contains(groupid)) {
                        Log.d("if_true", i + " " + user.get(i).getContact_u().getUserid());
                        value = new ArrayList<>();
                        Contact_U V = user.get(i).getContact_u();
                        V.setGroup_id(groupid);
                        V.setType(type);
                        V.setGroup_status(V.getGroup_id());
                        sectionedExpandableLayoutHelper.addItem(groupname, V);
                        sectionedExpandableLayoutHelper.notifyDataSetChanged();
                    } else {
                        Log.d("if_false", i + " " + user.get(i).getContact_u().getUserid());
                        groupid_arraylist.add(groupid);
                        value = new ArrayList<>();
                        Contact_U V = user.get(i).getContact_u();
                        V.setGroup_id(groupid);
                        V.setType(type);
                        V.setGroup_status(V.getGroup_id());
                        value.add(V);

                        Log.d("group_status", i+" "+V.getGroup_id());

                        sectionedExpandableLayoutHelper.addSection(groupname, groupphone, groupemail,group_sms, value);
                        sectionedExpandableLayoutHelper.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ContactInfoPojo> call, Throwable t) {
                // A failure only removes the dialog, leaving the list and the "no users" text in
                // their layout state.
                dialog.dismiss();
            }
        });
    }
        return view;
    }


    /**
     * Looks up views from the inflated fragment layout; it needs view to be set first.
     */
    private void findviews() {
        contact_frame = view.findViewById(R.id.contact_frame);
        tv_nouser = view.findViewById(R.id.tv_nouser);
        recycler_contactlist = view.findViewById(R.id.recycler_contactlist);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a background changed elsewhere is applied when the user comes
        // back.
        setAlphaandTextColor();
    }


    /**
     * When select_status is "path", select_path is a file path whose image becomes the frame
     * background. Any other status treats select_path as a drawable resource id in text form.
     */
    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // decodeFile returns null when the file is missing or cannot be decoded.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                contact_frame.setBackground(ob);
            }
        } else {
            Log.d("drawable_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // Here select_path must hold a decimal integer, or Integer.parseInt throws
                // NumberFormatException.
                contact_frame.setBackgroundResource(Integer.parseInt(select_path));
            }
        }

    }


    /**
     * Returns today's date as year-month-day with dashes, using the default time zone. Before
     * returning, it prints the same formatted date twice, once from a Date and once from a
     * Calendar.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        System.out.println(dateFormat.format(date));

        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        return dateFormat.format(cal.getTime());
    }
}
