/*
 * Activity that shows a chosen person's name and picture and lists the contact entries shared with
 * the logged-in user. onCreate reads session values and intent extras, sets the header texts from
 * the stored language JSON, loads the picture with Picasso and starts MarkStudent. MarkStudent
 * posts the security key, the person's id and the login user id to Base_url plus
 * mobile_api/user_shared_info on a background thread. It then parses the shared_info array with
 * Gson into Shared_contact objects for ContactListAdapter. onResume reapplies the background image
 * or resource stored in the default shared preferences.
 */
package com.fenvolin.Contactinformation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Util.Model.Service.TermListService;
import com.android.volley.RequestQueue;
import com.fenvolin.Contactinformation.Adapter.ContactListAdapter;
import com.fenvolin.Contactinformation.Pojo.Details.Shared_contact;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.nortenix.elar.scm_secure.app.service.FormDataWebservice;
import com.nortenix.elar.scm_secure.app.util.Const;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Contact_Details_page extends AppCompatActivity {
    UserSessionManager session;
    RequestQueue requestQueue;


    RelativeLayout back_con;
    MyCustomProgressDialog dialog;
    String securityKey="YOUR_SECURITY_KEY",lang="",auth_token="",Base_url="",user_name="",child_id_s="",user_fname="",user_lname="",user_image="";
    LinearLayout back_rec,actionbar;
    CircleImageView img2;
    TextView tv_name,tv_profile,txt2,MYAccount;
    ImageView img,serhc,refresh;
    TermListService apiservice;
    ViewGroup actionBarLayout;
    Bundle bundle;
    /**
     * id, name and image come from the intent extras and stay null when the activity starts
     * without extras.
     */
    String id,name,image,user_id,selected_user_id,user_typ;
    RecyclerView list_conatct;
    ContactListAdapter contactListAdapter;
    /**
     * Replaced by the Gson result in onPostExecute; this initial empty list is never passed to an
     * adapter.
     */
    List<Shared_contact> looksListNew = new ArrayList<>();
    CircleImageView im_image;
    /**
     * Defaults before preferences are read. onCreate overwrites all three, and the preference
     * fallback for currentAlpha_value is 225, not this field's 1.
     */
    String currentBackgroundColor = "9f000000", currentAlpha = "0",currentAlpha_value ="1";
    SharedPreferences sprefs;
    String _CN_CONTACT_INFORMATION_,_CN_CONTACT_INFORMATION_sw,app_lang_variables,select_status,select_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact__details_page);

        session = new UserSessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        // lang must be non-null, because it is compared with equalsIgnoreCase further down.
        lang = user.get("language");
        auth_token = user.get("token");
        Base_url = user.get("Base_url");
        user_name = user.get("username");
        user_id = user.get("user_id");

        bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("student_id");
            name = bundle.getString("student_name");
            image = bundle.getString("student_image");

        }

        // Must run before the preference block, since back_rec is used right after it and tv_name
        // a few lines later.
        findviews();

        sprefs = PreferenceManager.getDefaultSharedPreferences(this);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // Stored as a string and parsed with Integer.parseInt below, so a non-numeric stored value
        // throws NumberFormatException.
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status=sprefs.getString("select_status","");
        select_path=sprefs.getString("select_path","");
        Drawable background = back_rec.getBackground();
        // Drawable alpha runs from 0 (transparent) to 255 (opaque). With no stored value, 225
        // leaves the background about 88% opaque.
        background.setAlpha(Integer.parseInt(currentAlpha_value));
        actionBarLayout = (ViewGroup)getLayoutInflater().inflate(R.layout.actionbar, null);
        actionbar=(LinearLayout)findViewById(R.id.actionbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Custom view mode must be on for setCustomView to show the inflated actionbar layout.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);
        int actionBarColor = getResources().getColor(R.color.action_bar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));

        img = (ImageView)findViewById(R.id.img);
        img2 = (CircleImageView)findViewById(R.id.img2);
        refresh = (ImageView)findViewById(R.id.refresh);
        serhc = (ImageView)findViewById(R.id.serhc);
        MYAccount = (TextView)findViewById(R.id.text1);
        txt2 = (TextView)findViewById(R.id.txt2);




        // Of these action bar controls, only the img back image stays visible; the account text,
        // refresh and search icons are hidden.
        img.setVisibility(View.VISIBLE);
        MYAccount.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        serhc.setVisibility(View.GONE);

        // Closes this activity. The same listener is set again at the end of onCreate and replaces
        // this one.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });



        tv_name.setText(name);

        app_lang_variables =session.getapp_lang_variables();
        Log.d("app_lang_variables",""+app_lang_variables);

        // The stored variables are a JSON array of objects, each holding a LanguageApp object with
        // app_variables, english and swedish keys. The literal string "null" counts as missing.
        if(app_lang_variables!=null && !app_lang_variables.equalsIgnoreCase("null")
                && !app_lang_variables.equalsIgnoreCase("")){
            try {
                JSONArray list=new JSONArray(app_lang_variables);
                // Scans every entry, so if several match _CN_CONTACT_INFORMATION_, the last one
                // wins. If none match, both strings stay null and txt2 shows no text.
                for(int i=0;i<list.length();i++){

                    JSONObject object1=list.getJSONObject(i);
                    JSONObject object2=object1.getJSONObject("LanguageApp");
                    String app_variables=object2.getString("app_variables");
                    if(app_variables.equalsIgnoreCase("_CN_CONTACT_INFORMATION_")){
                        _CN_CONTACT_INFORMATION_=object2.getString("english");
                        _CN_CONTACT_INFORMATION_sw=object2.getString("swedish");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the code sw, in any case, selects Swedish; every other language gets the
            // English text and the Profile label.
            if(lang.equalsIgnoreCase("sw")){
                tv_profile.setText("Kontaktinformation");
                txt2.setText(_CN_CONTACT_INFORMATION_sw);
            }else{
                txt2.setText(_CN_CONTACT_INFORMATION_);
                tv_profile.setText("Profile");
            }
        }  else{
            if(lang.equalsIgnoreCase("sw")){
                tv_profile.setText("Kontaktinformation");
                txt2.setText("Kontaktinformation");
            }
        }


        // The null check avoids calling Uri.parse on a missing extra. The placeholder shows while
        // loading, and the logo shows on error.
        Picasso.with(getApplicationContext()).load(image == null ? null : Uri.parse(image)).placeholder(R.drawable.app_icon_trans).error(R.drawable.logo).into(im_image);

        // Retrofit rejects a base URL that does not end in '/', and MarkStudent also appends its
        // path directly to Base_url.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(Base_url).build();
        apiservice = retrofit.create(TermListService.class);
        callmethod();

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a changed background preference is applied without recreating
        // the activity.
        setAlphaandTextColor();

    }
    private  void setAlphaandTextColor(){

        select_status=sprefs.getString("select_status","");
        select_path=sprefs.getString("select_path","");

        // With status path, select_path is a file path decoded into a bitmap; any other status
        // takes the resource branch.
        if(select_status.equalsIgnoreCase("path")){
            Log.d("select_path",""+select_path);
            if(select_path!=null && !select_path.equalsIgnoreCase("")){
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), myBitmap);
                back_con.setBackground(bitmapDrawable);
            }
        }else{
            // select_path holds a drawable resource id here
            Log.d("drawable_path",""+select_path);
            if(select_path!=null && !select_path.equalsIgnoreCase("")){
                // parseInt throws if the stored value is not an integer.
                back_con.setBackgroundResource(Integer.parseInt(select_path));
            }
        }
    }
    public void callmethod() {
        // A new task is created for each call, because an AsyncTask instance can execute only
        // once.
        new MarkStudent().execute();
    }
    public void restartactivty(){
        // Reusing the original intent delivers the same extras to the new instance, and finish
        // removes the old one.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
    private void findviews() {
        back_rec = (LinearLayout)findViewById(R.id.back_rec);
        back_con = (RelativeLayout)findViewById(R.id.back_con);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_profile = (TextView)findViewById(R.id.tv_profile);
        im_image=(CircleImageView)findViewById(R.id.im_childImage);

        list_conatct = (RecyclerView) findViewById(R.id.list_conatct);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter contents
        // change.
        list_conatct.setHasFixedSize(true);
        list_conatct.setLayoutManager(new LinearLayoutManager(this));
    }
    /**
     * Non-static inner task, so it reads the activity's Base_url, id, user_id and securityKey and
     * sets the activity's dialog.
     */
    public class MarkStudent extends AsyncTask<String, String, String> {
        /**
         * Built when the task is created, so Base_url must already be set. A Base_url ending in
         * /api/ gives .../api/mobile_api/user_shared_info.
         */
        private String url = Base_url + "mobile_api/user_shared_info";


        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so onPostExecute can dismiss it; it is not cancelable, so
            // the user waits for the response.
            dialog=new MyCustomProgressDialog(Contact_Details_page.this);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

        protected String doInBackground(String... args) {
            JSONObject json = new JSONObject();
            // If a put fails, the body is still sent with the keys already added.
            try {
                json.put("securityKey", securityKey);
                json.put("userID", id);
                json.put("loginUserID", user_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs off the UI thread, and its returned string is handed to onPostExecute.
            return FormDataWebservice.excutePost(url, json.toString(), Const.MethodType.POST);
        }

        @Override
        protected void onPostExecute(String results) {
            // Dismissed before parsing, so the dialog closes even when the response cannot be
            // parsed.
            dialog.dismiss();
            try {
                // Expects an object holding a shared_info array; malformed JSON or a missing key
                // raises JSONException, caught below.
                JSONArray shared_info =new JSONObject(results).getJSONArray("shared_info");

                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                // The anonymous TypeToken subclass keeps the generic List<Shared_contact> type,
                // which erasure would otherwise drop.
                Type listType = new TypeToken<List<Shared_contact>>() {
                }.getType();
                looksListNew = gson.fromJson(shared_info.toString(), listType);

                Log.d("looksListNew",""+looksListNew.size());
                // The adapter is attached only when at least one contact came back, so an empty
                // array leaves the list without an adapter.
                if (looksListNew != null && looksListNew.size() > 0) {
                    contactListAdapter = new ContactListAdapter(Contact_Details_page.this, looksListNew);
                    list_conatct.setAdapter(contactListAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
    }
}
