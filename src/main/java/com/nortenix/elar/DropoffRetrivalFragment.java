/*
 * Shows the day's users for drop-off or retrieval, grouped into expandable sections by class
 * group. onCreateView reads the base URL, user id and language from the session and the "drp_type"
 * argument from the fragment's arguments. It then sets the title and empty-state text, shows a
 * blocking progress dialog and posts a Volley request whose endpoint depends on that argument. The
 * response handler parses the student list, shows either the list or the empty message, and feeds
 * each student into a SectionedExpandableLayoutHelper_Drop held in a field, using
 * groupid_arraylist to choose between a new section and an extra item. onResume reapplies the
 * background chosen in preferences.
 */
package com.nortenix.elar;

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
import com.Util.DriveModelClass.DropoffRetrivePojo;
import com.Util.DriveModelClass.Parents_details;
import com.Util.DriveModelClass.Student;
import com.Util.DriveModelClass.UserDetails;
import com.Util.DriveModelClass.u;
import com.Util.ExpandNewDesign.adapters.SectionedExpandableLayoutHelper_Drop;
import com.Util.Interface.InterfaceService;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nortenix.elar.scm_secure.app.Background.CommmonMethods;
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
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DropoffRetrivalFragment extends Fragment{

    View view;
    LinearLayout drop_out_retrival;
    ImageView backbutton;
    MyCustomProgressDialog dialog;
    /**
     * currentBackgroundColor is a hex colour string, converted by CommmonMethods.hexToInt to tint
     * the empty-state text.
     */
    String currentBackgroundColor = "9f000000", currentAlpha = "0", currentAlpha_value = "1";
    /**
     * select_status decides how select_path is read in setAlphaandTextColor: "path" means an image
     * file path to decode, and any other status means a drawable resource id stored as text.
     */
    String select_status, select_path;
    SharedPreferences sprefs;
    Bundle bundle;
    /**
     * Empty until onCreateView reads "drp_type". The value "false" selects the drop_in endpoint
     * and the Dropoff wording; any other value, including this empty default, selects drop_out and
     * the Retrieval wording.
     */
    String type="";
    String baseurl = "", sec_key = "YOUR_SECURITY_KEY", user_id;
    TextView tv_nouser;
    RecyclerView recycler_view_Drop_retrival;
    LinearLayout actionbar;
    ViewGroup actionBarLayout;
    InterfaceService apiInterface;
    /**
     * Static, so it is shared by every instance of the fragment; each onCreateView replaces it
     * with a client built for the current base URL.
     */
    private static Retrofit retrofit = null;
    ArrayList<UserDetails> value;
    List<Cla> group;
    List<Parents_details> parent = new ArrayList<>();
    UserSessionManager sessionManager;

    /**
     * Holds the group ids that already have a section in the helper. It is cleared in onCreateView
     * before any response can arrive.
     */
    ArrayList<String> groupid_arraylist = new ArrayList<>();
    DropoffRetrivePojo dropoffRetrivePojo;
    SectionedExpandableLayoutHelper_Drop sectionedExpandableLayoutHelper;
    String lang;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is kept in a field because findviews looks up its children through it.
        view = inflater.inflate(R.layout.fragment_dropoff_retrival,container,false);

        sessionManager = new UserSessionManager(getActivity());
        // baseurl from the session prefixes both the Volley endpoints and the Retrofit client, and
        // lang picks the wording below.
        HashMap<String, String> user = sessionManager.getUserDetails();
        baseurl = user.get("Base_url");
        user_id = user.get("user_id");
        lang = user.get("language");


        actionBarLayout = (ViewGroup) this.getActivity().getLayoutInflater().inflate(R.layout.actionbar, null);
        actionbar = (LinearLayout) actionBarLayout.findViewById(R.id.actionbar);
        backbutton = (ImageView) actionBarLayout.findViewById(R.id.img);
        ((Drawer) getActivity()).showbackbutton();
        ((Drawer) getActivity()).Backtomain_myac();

        // Must run before the preference block below, which colours tv_nouser.
        findviews();

        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        tv_nouser.setTextColor(CommmonMethods.hexToInt(currentBackgroundColor));
        bundle = this.getArguments();

        // If there is no arguments Bundle, getString throws NullPointerException. It is caught, so
        // type keeps its empty default and the screen falls through to the retrieval wording and
        // endpoint.
        try {

            type=bundle.getString("drp_type");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if(type.equalsIgnoreCase("false")){
            // A language of "sw" gives Swedish text; any other language gives English.
            if(lang.equalsIgnoreCase("sw")){
                ((Drawer) getActivity()).setActionBarTitle("Lämna");
                tv_nouser.setText("Alla användare är markerade som närvarande");
            }else {
                ((Drawer) getActivity()).setActionBarTitle("Dropoff");
                tv_nouser.setText("All users available is set as attending");
            }


        }else {
            if(lang.equalsIgnoreCase("sw")){
                ((Drawer) getActivity()).setActionBarTitle("Hämta");
                tv_nouser.setText("Inga användare är markerade som avlämnade");
            }else {
                ((Drawer) getActivity()).setActionBarTitle("Retrieval");
                tv_nouser.setText("No users is set as dropped off");
            }
        }


        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE means the interceptor logs nothing about requests.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor).build();

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create();

        // Retrofit tries converter factories in the order they are added, so the scalars converter
        // handles String and primitive bodies before Gson sees the rest.
        retrofit = new Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client).baseUrl(baseurl)
                .build();

        apiInterface = retrofit.create(InterfaceService.class);
        // The body object carries today's date, the user id and the security key, the same three
        // fields the Volley request sends as JSON.
        dropoffRetrivePojo = new DropoffRetrivePojo();
        dropoffRetrivePojo.setDrop_date(getCurrentDate());
        dropoffRetrivePojo.setLoginUserID(user_id);
        dropoffRetrivePojo.setSecurityKey(sec_key);

         // The dialog is not cancelable, so the user cannot dismiss it; both listeners in
         // getUserList close it.
         dialog = new MyCustomProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Volley delivers responses on the main thread, so the callback cannot run until this
        // method returns. That is why the helper created below and the cleared group list are in
        // place when the response is processed.
        getUserList();

        recycler_view_Drop_retrival.setHasFixedSize(true);
        recycler_view_Drop_retrival.setItemViewCacheSize(20);
        recycler_view_Drop_retrival.setDrawingCacheEnabled(true);
        recycler_view_Drop_retrival.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Every section and item added in the response handler goes through this helper, which is
        // bound to the RecyclerView.
        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper_Drop(getActivity(), recycler_view_Drop_retrival, 3);
        groupid_arraylist.clear();

        return view;
    }

    /**
     * Builds a fresh request queue on each call and posts securityKey, drop_date and loginUserID
     * as a JSON body. The reply is turned into sections. Both listeners stop the queue, so each
     * queue serves exactly one request.
     */
    private void getUserList() {
        RequestQueue requestQueue;
        requestQueue = Volley.newRequestQueue(getActivity());
        String url_final="";
        if(type.equalsIgnoreCase("false")){
            url_final=baseurl + "/mobile_api/drop_in";
        }else {
            url_final=baseurl + "/mobile_api/drop_out";
        }

        Log.d("getUserList_url", "" + url_final);
        JSONObject json = new JSONObject();
        try {
            json.put("securityKey", "YOUR_SECURITY_KEY");
            json.put("drop_date", getCurrentDate());
            json.put("loginUserID", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("DragUser_param", "" + json.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url_final, json,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.d("DragUser_res", "" + jsonObject);

                        // The queue is stopped and the dialog dismissed before any parsing, so
                        // both happen even if parsing below throws.
                        requestQueue.stop();
                        dialog.dismiss();
                        try {

                            // If either "parents_details" or "student" is missing or is not an
                            // array, a JSONException skips every list update; the catch block only
                            // dismisses the dialog again.
                            JSONArray parents_details = jsonObject.getJSONArray("parents_details");

                            Gson gson = new Gson();
                            String jsonOutput = jsonObject.getJSONArray("student").toString();
                            Type listType = new TypeToken<List<Student>>() {
                            }.getType();
                            // Gson maps each element of the "student" array to a Student; its
                            // getCla() supplies the group and its getU() supplies the user object
                            // shown in the list.
                            List<Student> user = (List<Student>) gson.fromJson(jsonOutput, listType);

                            // An empty student array shows the no-users message and hides the
                            // list.
                            if (user.size() > 0) {
                                tv_nouser.setVisibility(View.GONE);
                                recycler_view_Drop_retrival.setVisibility(View.VISIBLE);
                            } else {
                                tv_nouser.setVisibility(View.VISIBLE);
                                recycler_view_Drop_retrival.setVisibility(View.GONE);
                            }

                            value = new ArrayList<>();
                            group = new ArrayList<>();

                            // Example: students in groups A, B, A, in that order, give section A
                            // holding the first student and section B holding the second; the
                            // third is appended to A by addItem.
                            for (int i = 0; i < user.size(); i++) {
                                String group_id = user.get(i).getCla().getGroup_id();
                                String group_name = user.get(i).getCla().getGroupname();

                                Log.d("Value_i", "" + i);

                                // groupid_arraylist is a field, cleared whenever a new helper is
                                // created. The first student seen for a group_id opens a new
                                // section, and every later student with that id is added to the
                                // existing section under group_name.
                                if (groupid_arraylist.contains(group_id)) {
                                    Log.d("if_true", "" + i + " " + user.get(i).getU().getUserid());

                                    value = new ArrayList<>();
                                    u uuu = user.get(i).getU();
                                    uuu.setGroup_id(group_id);
                                    uuu.setType(type);
                                    // Every user in the reply gets the whole parents_details array
                                    // as a JSON string, not only the entries for that student.
                                    uuu.setParents_details(parents_details.toString());
                                    sectionedExpandableLayoutHelper.addItem(group_name, uuu);
                                    sectionedExpandableLayoutHelper.notifyDataSetChanged();

                                } else {
                                    Log.d("if_false", "" + i + " " + user.get(i).getU().getUserid());

                                    groupid_arraylist.add(group_id);
                                    value = new ArrayList<>();
                                    final u uuu = user.get(i).getU();
                                    uuu.setGroup_id(group_id);
                                    uuu.setType(type);
                                    uuu.setParents_details(parents_details.toString());
                                    value.add(uuu);
                                    // The section starts with a one-element list. Later students
                                    // of the same group arrive through addItem, not through this
                                    // list.
                                    sectionedExpandableLayoutHelper.addSection(group_name, group_id, value);
                                    sectionedExpandableLayoutHelper.notifyDataSetChanged();
                                }
                            }



                        } catch (JSONException e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("getForumn_res", "error");
                requestQueue.stop();
                dialog.dismiss();
            }

        });
        // Caching is disabled so each request reaches the server for the current day's list
        // instead of reusing a stored reply.
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }
    /**
     * Rereads select_status and select_path on every call, so the background always reflects the
     * latest stored choice.
     */
    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // The path is read as an image file on disk and decoded at full size.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), myBitmap);
                drop_out_retrival.setBackground(bitmapDrawable);
            }
        } else {
            Log.d("drawable_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // The resource id is stored as decimal text; a non-numeric value makes parseInt
                // throw NumberFormatException here.
                int drawableResourceId = Integer.parseInt(select_path);
                drop_out_retrival.setBackgroundResource(drawableResourceId);
            }
        }

    }
    /**
     * Adds the current value list as a section whose name and id are both group. It then gives
     * value a new list, so the list handed to the helper is not changed by later additions.
     */
    private void addvalue(String group) {
        sectionedExpandableLayoutHelper.addSection(group,group, value);
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
        value=new ArrayList<>();
    }
    private void findviews() {
        drop_out_retrival = (LinearLayout) view.findViewById(R.id.drop_out_retrival);
        tv_nouser = (TextView) view.findViewById(R.id.tv_nouser);
        recycler_view_Drop_retrival = (RecyclerView) view.findViewById(R.id.recycler_view_Drop_retrival);
    }

    /**
     * Formats the device's current time in the default time zone as a four-digit year, two-digit
     * month and two-digit day joined by hyphens; Locale.US keeps the digits ASCII. getUserList
     * sends this string as drop_date, so the list is for the current day on the device clock.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        System.out.println(dateFormat.format(date));

        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        return dateFormat.format(cal.getTime());
    }
}
