/*
 * Loads and lists the day's notes for one student. onCreate reads language, token, base URL and
 * ids from UserSessionManager, installs a custom action bar and, for Parent users, restores
 * parallel child lists from session JSON so a dialog can switch the active child. getTodays posts
 * the current token and student id, replaces todaysList with the parsed TodayNote items and sets a
 * fresh adapter. The background image and alpha come from default SharedPreferences; the image is
 * reapplied in onResume.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenvolin.util.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentTodaysList extends AppCompatActivity {
    /**
     * Shown once in onCreate before the first getTodays and dismissed by that call's success,
     * parse-error or network-error path.
     */
    MyCustomProgressDialog dialog;
    /**
     * Shared with the adapter built in getTodays; cleared and refilled on each successful reply.
     */
    List<TodayNote> todaysList = new ArrayList<>();
    ViewGroup actionBarLayout;

    RecyclerView todays_Recycler;
    LinearLayoutManager mLayoutManager;
    String lang;
    String auth_key;
    String Base_url;
    ImageView img,refresh,serhc;
    CircleImageView img2;
    TextView txt;
    LinearLayout lin_todays;
    String user_id;
    String studentid ;
    String user_typ;
    TextView MYAccount;
    LinearLayout actionbar;
    String Security = "YOUR_SECURITY_KEY";
    TextView top_header_inside,edu_blog_spinner;
    LinearLayout spinner_layout,lay_today_parent;
    UserSessionManager session;
    /**
     * Parallel child lists restored in onCreate; entries at the same index describe the same
     * child, since the selection dialog reads every list with one position.
     */
    ArrayList<String> child_token = new ArrayList<>();
    ArrayList<String> child_id = new ArrayList<>();
    ArrayList<String> first_name = new ArrayList<>();
    ArrayList<String> last_name = new ArrayList<>();
    ArrayList<String> child_name = new ArrayList<>();
    ArrayList<String> child_image = new ArrayList<>();
    /**
     * Array copies of the lists above, all indexed by the position tapped in the child dialog.
     */
    String[] child_first_name_list,child_last_name_list,child_token_list,child_id_list,child_image_list;
    String[] child_spinner_list;
    List<String> arrayList;
    SharedPreferences sprefs;
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    String select_status;
    String select_path;
    /**
     * Keys passed to session.getChildList, each naming one stored JSON array of strings.
     */
    public static final String TAG_CHILD_LIST = "child_list";
    public static final String TAG_TOKEN_LIST = "child_token_list";
    public static final String TAG_ID_LIST = "child_id_list";
    public static final String TAG_IMAGE_LIST = "child_image_list";
    public static final String TAG_FIRST_LIST = "child_first_list";
    public static final String TAG_LAST_LIST = "child_last_list";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme and requestWindowFeature come before setContentView: the theme must be set
        // before views inflate, and window features can only be requested before content is added.
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_parent_todays_list);
        session = new UserSessionManager(this);
        // lang and user_typ must be non-null here, since later equalsIgnoreCase calls dereference
        // them.
        HashMap<String,String> user = session.getUserDetails();
        lang = user.get("language");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        user_id = user.get("user_id");
        studentid = user.get("child_id");
        user_typ = user.get("user_type");
        lay_today_parent =(LinearLayout) findViewById(R.id.lay_today_parent);
        todays_Recycler = (RecyclerView)findViewById(R.id.todays_Recycler);
        lin_todays = (LinearLayout)findViewById(R.id.lin_todays);
        // Inflated without a parent and installed below as the support action bar's custom view.
        actionBarLayout = (ViewGroup)getLayoutInflater().inflate(R.layout.actionbar, null);
        actionbar = (LinearLayout)findViewById(R.id.actionbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);
        int actionBarColor = getResources().getColor(R.color.action_bar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));
        img = (ImageView)findViewById(R.id.img);
        img2 = (CircleImageView)findViewById(R.id.img2);
        refresh = (ImageView)findViewById(R.id.refresh);
        serhc = (ImageView)findViewById(R.id.serhc);
        MYAccount = (TextView)findViewById(R.id.text1);
        txt = (TextView)findViewById(R.id.txt2);
        // Only the back arrow stays visible in this header; tapping it finishes the activity.
        img.setVisibility( View.VISIBLE );
        MYAccount.setVisibility( View.GONE );
        refresh.setVisibility( View.GONE );
        serhc.setVisibility( View.GONE );
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Swedish has a translated title; other languages get the English one.
        if(lang.equalsIgnoreCase("sw")){txt.setText( "Dagens händelser" );}
        else{txt.setText( "Today's info" );}
        todays_Recycler.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        todays_Recycler.setLayoutManager(mLayoutManager);
        top_header_inside = (TextView)findViewById(R.id.top_header_inside);
        edu_blog_spinner = (TextView)findViewById(R.id.edu_blog_spinner);
        spinner_layout = (LinearLayout)findViewById(R.id.spinner_layout);
        // Only Parent users get the child selector and the restored lists; for other user types
        // the child arrays stay null.
        if(user_typ.equalsIgnoreCase("Parent")) {
            edu_blog_spinner.setVisibility(View.VISIBLE);
            spinner_layout.setVisibility(View.VISIBLE);

            Gson gson = new Gson();
            String json = session.getChildList(TAG_CHILD_LIST);
            Type type = new TypeToken<List<String>>(){}.getType();
            // Each session string is a JSON array turned into a List and copied into a same-sized
            // array; every key must be present, because Gson returns null for a null string and
            // size() would then fail.
            arrayList = gson.fromJson(json, type);
            child_spinner_list = new String[arrayList.size()];
            child_spinner_list = arrayList.toArray(child_spinner_list);

            String childtoken = session.getChildList(TAG_TOKEN_LIST);
            Type type2 = new TypeToken<List<String>>(){}.getType();
            child_token = gson.fromJson(childtoken, type2);
            child_token_list = new String[child_token.size()];
            child_token_list = child_token.toArray(child_token_list);

            String childid = session.getChildList(TAG_ID_LIST);
            Type type3 = new TypeToken<List<String>>(){}.getType();
            child_id = gson.fromJson(childid, type3);
            child_id_list = new String[child_id.size()];
            child_id_list = child_id.toArray(child_id_list);

            String fname = session.getChildList(TAG_FIRST_LIST);
            Type type4 = new TypeToken<List<String>>(){}.getType();
            first_name = gson.fromJson(fname, type4);
            child_first_name_list = new String[first_name.size()];
            child_first_name_list = first_name.toArray(child_first_name_list);

            String lname = session.getChildList(TAG_LAST_LIST);
            Type type5 = new TypeToken<List<String>>(){}.getType();
            last_name = gson.fromJson(lname, type5);
            child_last_name_list = new String[last_name.size()];
            child_last_name_list = last_name.toArray(child_last_name_list);

            String chilimage = session.getChildList(TAG_IMAGE_LIST);
            Type type6 = new TypeToken<List<String>>(){}.getType();
            child_image = gson.fromJson(chilimage, type6);
            child_image_list = new String[child_image.size()];
            child_image_list = child_image.toArray(child_image_list);

          // The label starts at the child last saved as selected in session.
          edu_blog_spinner.setText(session.getSelectedChildName());

        }

        spinner_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The chooser opens only when NetworkUtil reports a connection, otherwise the
                    // tap does nothing; isInternet is declared to throw MalformedURLException,
                    // which is only logged.
                    if (NetworkUtil.getInstance(ParentTodaysList.this).isInternet()){
                        AlertDialog.Builder builder = new AlertDialog.Builder( ParentTodaysList.this );
                        builder.setTitle( "Select Child" );
                        builder.setCancelable( true );
                        builder.setItems( child_spinner_list, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, final int position) {
                                // arrayList and child_spinner_list hold the same names, so gp_id
                                // is the label that was tapped.
                                final String gp_id = arrayList.get(position);
                                edu_blog_spinner.setText( gp_id );
                                // The chosen child's token and id are saved to session and copied
                                // into auth_key and studentid before getTodays, so the reload is
                                // sent for that child; the progress dialog is not reopened for it.
                                session.childrenauthoken( user_id, child_token_list[position], child_spinner_list[position], child_id_list[position],child_image_list[position],child_first_name_list[position],child_last_name_list[position]);
                                session.putSelectedChildImage(child_image_list[position]);
                                studentid = child_id_list[position];
                                auth_key = child_token_list[position];
                                getTodays();
                            }
                        } );
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });

        dialog = new MyCustomProgressDialog(ParentTodaysList.this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Not cancellable by the user; only the callbacks in getTodays dismiss it.
        dialog.show();

        // The request is asynchronous, so the preference reads below finish before any reply
        // arrives.
        getTodays();

        sprefs = PreferenceManager.getDefaultSharedPreferences(this);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha","0");
        currentAlpha_value = sprefs.getString("currentAlpha_value","225");
        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");
        Drawable background = lin_todays.getBackground();
        // setAlpha takes 0 to 255, so the default "225" leaves the list background about 88%
        // opaque (225 / 255); a stored value that is not an integer makes parseInt throw, and
        // lin_todays must have a background drawable.
        background.setAlpha(Integer.parseInt( currentAlpha_value));


    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reapplied on every resume so a background chosen on another screen shows when returning
        // here.
        setAlphaandTextColor();
    }

    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");
        // Status "path" means select_path is an image file; any other status treats select_path as
        // a drawable resource id, which must then be a decimal integer. An empty path leaves the
        // current background in both cases.
        if(select_status.equalsIgnoreCase("path")){
            Log.d( "select_path",""+select_path );
            if(select_path!=null && !select_path.equalsIgnoreCase( "" )){
                // If the file cannot be decoded, myBitmap is null and the BitmapDrawable draws
                // nothing.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                Drawable ob = new BitmapDrawable(getResources(), myBitmap);
                lay_today_parent. setBackground(ob);
            }

        }else {
            Log.d( "drawable_path",""+select_path );
            if(select_path!=null && !select_path.equalsIgnoreCase( "" )) {
                Integer id = Integer.parseInt( select_path );
                lay_today_parent.setBackgroundResource(id);
            }
        }
    }

    /**
     * Called from onCreate and after each child switch; each successful reply replaces todaysList
     * as a whole.
     */
    public void getTodays() {
        String url_final = Base_url + "/lms_api/stuparent/get_student_todays_note_list";
        Log.d("getTodays_Url",""+url_final);
        // A new queue is created for each call and stopped once the reply or an error arrives.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Android's JSONObject.put drops the key when the value is null, so a missing lang, token
        // or id is simply left out of the body.
        JSONObject json = new JSONObject();
        try {
            json.put("securityKey", "YOUR_SECURITY_KEY");
            json.put("language", lang);
            json.put("authentication_token",auth_key );
            json.put("studentid", studentid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url_final,json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj_response) {
                        requestQueue.stop();
                        System.out.println("getTodays_response"+ obj_response);
                        try {
                            // Only a status of "true" (any case) refreshes the list; any other
                            // status leaves todaysList and the adapter unchanged and just closes
                            // the dialog. A missing "status" or "all" key throws JSONException,
                            // caught below.
                            if(obj_response.getString("status").equalsIgnoreCase("true")) {

                                JSONArray notes = obj_response.getJSONArray("all");
                                todaysList.clear();

                                // An empty array skips parsing. An adapter is still set over the
                                // now empty todaysList.
                                if (notes != null && notes.length() > 0) {

                                    // JSON objects to bean collection type conversion
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.serializeNulls();
                                    Gson gson = gsonBuilder.create();

                                    Type listType = new TypeToken<List<TodayNote>>() {
                                    }.getType();
                                    // Gson maps each array element to a TodayNote by field name;
                                    // an array of three objects yields three items and
                                    // getTodaysSize logs 3.
                                    List<TodayNote> parsedNotes = gson.fromJson(notes.toString(), listType);
                                    todaysList.addAll(parsedNotes);

                                    Log.d("getTodaysSize",""+todaysList.size());

                                }
                                // A new adapter is set on every successful reply instead of
                                // notifying the old one, so the list always reflects the refilled
                                // todaysList.
                                TodaysList_RecylerAdapter todaysAdapter = new TodaysList_RecylerAdapter(ParentTodaysList.this, todaysList);
                                todays_Recycler.setAdapter(todaysAdapter);
                                }


                            dialog.dismiss();
                        } catch (JSONException e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, timeout and HTTP errors only dismiss the dialog; the previously shown
                // list stays.
                requestQueue.stop();
                Log.d("getForumn_res","error");
                dialog.dismiss();
            }
        });
        // Turns off Volley's response cache for this request so each load reaches the server.
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);

    }

}
