/*
 * Shows students grouped into expandable sections, one section per class group, in a RecyclerView
 * filled through SectionedExpandableLayoutHelper_quickoption. onCreateView reads the session and
 * saved preferences. If a cached JSON string is stored under allUserList, it builds the list from
 * that string; otherwise it builds the list from a Retrofit getDropoff call for today's date. Both
 * paths run the same grouping loop, which tags each student with its group id and the quick type
 * taken from the fragment arguments. onResume reapplies the saved background image or drawable to
 * the layout each time the fragment comes back.
 */
package com.nortenix.elar.scm_secure.app;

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
import com.Util.DriveModelClass.Student;
import com.Util.DriveModelClass.UserDetails;
import com.Util.DriveModelClass.u;
import com.Util.ExpandNewDesign.adapters.SectionedExpandableLayoutHelper_quickoption;
import com.Util.Interface.InterfaceService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nortenix.elar.scm_secure.app.Background.CommmonMethods;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class QuickAbsentRetriver extends Fragment {

    String baseurl="";
    UserSessionManager sessionManager;
    Bundle bundle;
    SharedPreferences sprefs;
    /**
     * These defaults are overwritten in onCreateView; select_status decides whether select_path is
     * read as a file path or as a drawable resource id.
     */
    String currentBackgroundColor = "9f000000",select_status,select_path;
    String currentAlpha = "0",currentAlpha_value="1";
    SectionedExpandableLayoutHelper_quickoption sectionedExpandableLayoutHelper;
    View v;
    String user_id;
    MyCustomProgressDialog dialog;
    private static Retrofit retrofit = null;
    InterfaceService apiInterface;
    LinearLayout actionbar,drop_out_retrival;
    ImageView backbutton;
    ViewGroup actionBarLayout;
    String sec_key="YOUR_SECURITY_KEY";
    ArrayList<UserDetails> value;
    DropoffRetrivePojo dropoffRetrivePojo;
    List<Cla> group;
    /**
     * Group ids that already have a section; both fill loops check it so each group gets a single
     * addSection call.
     */
    ArrayList<String>groupid_arraylist=new ArrayList<>();
    RecyclerView recycler_view_Drop_retrival;
    /**
     * Static, so every instance shares the last value read from the arguments, and that value is
     * kept when the arguments are missing.
     */
    public static String from="";
    String lang;
    String type="";
    String allUserList;
    TextView tv_nouser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_dropoff_retrival, container, false);
        sessionManager = new UserSessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        baseurl = user.get("Base_url");
        user_id=user.get("user_id");
        lang=user.get("language");
        // get shared prefernces
        sprefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value=sprefs.getString("currentAlpha_value","225");
        select_status=sprefs.getString("select_status","");
        select_path=sprefs.getString("select_path","");
        // A non-empty allUserList lets the list be built without any network call.
        allUserList=sprefs.getString("allUserList","");
        // The action bar layout is inflated without a parent; the host activity must be a Drawer,
        // or the casts below throw ClassCastException.
        actionBarLayout = (ViewGroup) getActivity().getLayoutInflater().inflate(
                R.layout.actionbar, null);
        actionbar = (LinearLayout) actionBarLayout.findViewById(R.id.actionbar);
        backbutton=(ImageView)actionBarLayout.findViewById(R.id.img);
        ((Drawer) getActivity()).showbackbutton();
        ((Drawer) getActivity()).Backtomain_myac();
        // Must run after v is inflated and before tv_nouser is used on the next line, which would
        // otherwise still be null.
        findviews();
        tv_nouser.setTextColor(CommmonMethods.hexToInt(currentBackgroundColor));
        bundle=this.getArguments();
        // With no arguments, getString throws NullPointerException, which is caught here: type
        // keeps "" and the static from keeps its earlier value. A missing key instead returns
        // null.
        try {
            type=bundle.getString("quick");
            from=bundle.getString("from");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        recycler_view_Drop_retrival.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready to reuse, trading memory for smoother
        // scrolling.
        recycler_view_Drop_retrival.setItemViewCacheSize(20);
        recycler_view_Drop_retrival.setDrawingCacheEnabled(true);
        recycler_view_Drop_retrival.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // All list content below is added through this helper, which is bound to the RecyclerView.
        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper_quickoption(getActivity(), recycler_view_Drop_retrival, 3);
        if(allUserList!=null && !allUserList.equalsIgnoreCase("")){
            Log.d("Called_cache","true");
            List<Student> userlist=new ArrayList<>();

            try {
                // Expects an object whose "student" object holds a "student" array. Any other
                // shape throws JSONException, which leaves userlist empty, so no sections are
                // added.
                JSONObject js=new JSONObject(allUserList);
                JSONObject student_obj=js.getJSONObject("student");
                JSONArray student_all=student_obj.getJSONArray("student");

                Gson gson = new Gson();
                String jsonOutput = student_all.toString();
                // TypeToken keeps the generic List<Student> type at runtime, so Gson builds
                // Student objects rather than maps.
                Type listType = new TypeToken<List<Student>>(){}.getType();
                userlist = gson.fromJson(jsonOutput, listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            value = new ArrayList<>();
            group = new ArrayList<>();
            for (int i = 0; i < userlist.size(); i++) {
                String groupid = userlist.get(i).getCla().getGroup_id();
                String groupname = userlist.get(i).getCla().getGroupname();
                Log.d("Value_i", i + "");

                // The first student of a group creates that group's section with a one-item list,
                // and later students with the same id are appended by group name. For example, ids
                // A, B, A give section A with two students and section B with one.
                if (groupid_arraylist.contains(groupid)) {
                    Log.d("if_true", i + " " + userlist.get(i).getU().getUserid());
                    value = new ArrayList<>();
                    u details = userlist.get(i).getU();
                    // Each item carries its group id and the quick type from the arguments.
                    details.setGroup_id(groupid);
                    details.setType(type);
                    sectionedExpandableLayoutHelper.addItem(groupname, details);
                    sectionedExpandableLayoutHelper.notifyDataSetChanged();
                } else {
                    Log.d("if_false", i + " " + userlist.get(i).getU().getUserid());
                    groupid_arraylist.add(groupid);
                    value = new ArrayList<>();
                    u details = userlist.get(i).getU();
                    details.setGroup_id(groupid);
                    details.setType(type);
                    value.add(details);
                    sectionedExpandableLayoutHelper.addSection(groupname, groupid, value);
                    sectionedExpandableLayoutHelper.notifyDataSetChanged();
                }
            }
        }else {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // request bodies carry the security key, so only the request line is logged
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // JSON dates are parsed and written as yyyy-MM-dd, the same pattern getCurrentDate
            // returns.
            Gson gson1 = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .create();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor).build();

            // Retrofit tries converters in order: scalars handles String and primitive types, and
            // anything else, such as DropoffRetrivePojo, falls through to Gson. Retrofit rejects a
            // null base URL or one whose path does not end in a slash.
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson1))
                    .client(client)
                    .baseUrl(baseurl)
                    .build();

            apiInterface = retrofit.create(InterfaceService.class);
            // The request body carries today's date, the logged-in user id and the security key.
            dropoffRetrivePojo = new DropoffRetrivePojo();
            dropoffRetrivePojo.setDrop_date(getCurrentDate());
            dropoffRetrivePojo.setLoginUserID(user_id);
            dropoffRetrivePojo.setSecurityKey(sec_key);
            dialog = new MyCustomProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            // Not cancelable, so the user waits until one of the two callbacks dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            Call<DropoffRetrivePojo> call = apiInterface.getDropoff(dropoffRetrivePojo);
            // Runs asynchronously; on Android, Retrofit delivers both callbacks on the main
            // thread, so views and the helper can be updated directly.
            call.enqueue(new Callback<DropoffRetrivePojo>() {
                @Override
                public void onResponse(Call<DropoffRetrivePojo> call, Response<DropoffRetrivePojo> response) {
                    dialog.dismiss();
                    DropoffRetrivePojo pojo = response.body();
                    // body() is null for a non-2xx response or an empty body; only the status code
                    // is logged and the list stays empty.
                    if (pojo == null) {
                        Log.e("QuickAbsentRetriver", "getDropoff returned HTTP " + response.code());
                        return;
                    }
                    List<Student> user = pojo.getStudentList();
                    value = new ArrayList<>();
                    group = new ArrayList<>();
                    // Same grouping as the cached path, applied to the server's student list.
                    for (int i = 0; i < user.size(); i++) {
                        String groupid = user.get(i).getCla().getGroup_id();
                        String groupname = user.get(i).getCla().getGroupname();
                        Log.d("Value_i", i + "");

                        if (groupid_arraylist.contains(groupid)) {
                            Log.d("if_true", i + " " + user.get(i).getU().getUserid());
                            value = new ArrayList<>();
                            u details = user.get(i).getU();
                            details.setGroup_id(groupid);
                            details.setType(type);
                            sectionedExpandableLayoutHelper.addItem(groupname, details);
                            sectionedExpandableLayoutHelper.notifyDataSetChanged();
                        } else {
                            Log.d("if_false", i + " " + user.get(i).getU().getUserid());
                            groupid_arraylist.add(groupid);
                            value = new ArrayList<>();
                            u details = user.get(i).getU();
                            details.setGroup_id(groupid);
                            details.setType(type);
                            value.add(details);
                            sectionedExpandableLayoutHelper.addSection(groupname, groupid, value);
                            sectionedExpandableLayoutHelper.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DropoffRetrivePojo> call, Throwable t) {
                    // A network or conversion failure dismisses the dialog and leaves the list
                    // empty.
                    dialog.dismiss();
                    Log.e("QuickAbsentRetriver", "getDropoff request failed", t);
                }
            });
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the preferences on every resume, so a background chosen elsewhere shows when the
        // user returns.
        setAlphaandTextColor();
    }

    private void setAlphaandTextColor() {
        select_status=sprefs.getString("select_status","");
        select_path=sprefs.getString("select_path","");
        // With status "path", select_path is an image file decoded into a bitmap. Any other status
        // treats select_path as a drawable resource id, and a non-numeric value makes parseInt
        // throw NumberFormatException.
        if(select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // decodeFile returns null when the file is missing or cannot be decoded.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                drop_out_retrival.setBackground(ob);
            }
        }
        else {
            Log.d("drawable_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                drop_out_retrival.setBackgroundResource(Integer.parseInt(select_path));
            }
        }
    }

    /**
     * Adds a section keyed by name only, using the current value list, then starts a fresh list so
     * the next section does not share it.
     */
    private void addvalue(String groupname) {
        sectionedExpandableLayoutHelper.addSection(groupname,groupname, value);
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
        value=new ArrayList<UserDetails>();
    }

    private void findviews() {
        recycler_view_Drop_retrival = (RecyclerView) v.findViewById(R.id.recycler_view_Drop_retrival);
        drop_out_retrival=(LinearLayout)v.findViewById(R.id.drop_out_retrival);
        tv_nouser=(TextView)v.findViewById(R.id.tv_nouser);
    }


    /**
     * Returns today's date as yyyy-MM-dd in the device time zone; Locale.US keeps the digits ASCII
     * whatever the device language. The date is printed twice to standard output before it is
     * returned.
     */
    public String getCurrentDate(){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        System.out.println(dateFormat.format(date));

        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        return dateFormat.format(cal.getTime());
    }


}
