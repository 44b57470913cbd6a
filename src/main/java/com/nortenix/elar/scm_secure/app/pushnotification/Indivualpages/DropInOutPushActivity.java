/*
 * Shows the details of an attendance-style push notification, parsed from the JSON string in the
 * "note_data" intent extra, in a translucent panel over a background the user picked. onCreate
 * reads the intent extras and saved appearance preferences, binds views through initviews, applies
 * the stored alpha, builds a custom action bar and fills the labels from the session and the JSON.
 * initviews must run before the alpha and text calls, since those use the fields it assigns.
 * onResume then applies the stored background through setAlphaandTextColor each time the screen
 * comes to the front.
 */
package com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DropInOutPushActivity extends AppCompatActivity{
    static String   Base_url,cld_n,user_typ;
    String lang;
    String auth_token;
    String push_id,push_auth,push_note,message,type;
    ImageView img;
    TextView MYAccount,txt2, tv_Title_ret;
    ImageView refresh,serhc;
    ViewGroup actionBarLayout;
    LinearLayout actionbar,absent_layout;
    UserSessionManager session;
    String entity_id,user_id,notify,title,bywhom,username,time,attendance_time,user_v;
    TextView tv_writtenby_value,tv_desc_value,tv_date_value,tv_time,tv_time_header,tv_date_header,tv_wrriten_header,tv_desc_header,tv_Title_header;
    RelativeLayout back;
    ImageView imgForUserImage;
    CircleImageView img2;
    TextView txtForUserName;
    Button btn_close;
    SharedPreferences sprefs;
    /**
     * These defaults are overwritten in onCreate from preferences, whose own fallbacks differ (for
     * example "225" rather than "1" for the alpha value).
     */
    String currentBackgroundColor ="9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    String select_status,select_path;
    MyCustomProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attedance_push);
        push_id=getIntent().getStringExtra("id");
        push_auth=getIntent().getStringExtra("auth");
        push_note=getIntent().getStringExtra("note_data");
        message=getIntent().getStringExtra("message");
        type=getIntent().getStringExtra("type");

        sprefs = PreferenceManager.getDefaultSharedPreferences(DropInOutPushActivity.this);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // The value is later parsed as an int for Drawable.setAlpha, which uses 0–255, so the
        // fallback of 225 gives a mostly opaque panel.
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        // Must come before the setAlpha calls below, which dereference absent_layout, btn_close
        // and tv_Title_ret.
        initviews();
        Drawable background = absent_layout.getBackground();
        // Integer.parseInt throws NumberFormatException if the stored preference is not integer
        // text.
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable cls = btn_close.getBackground();
        cls.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background_absent_header = tv_Title_ret.getBackground();
        background_absent_header.setAlpha(Integer.parseInt(currentAlpha_value));

        actionBarLayout = (ViewGroup)getLayoutInflater().inflate(R.layout.actionbar,null);
        actionbar=(LinearLayout)findViewById(R.id.actionbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This call follows the one above, so the home icon ends up hidden.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(actionBarLayout);

        int actionBarColor = getResources().getColor(R.color.action_bar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));

        img = (ImageView) findViewById(R.id.img);
        img2 = (CircleImageView) findViewById(R.id.img2);
        refresh = (ImageView) findViewById(R.id.refresh);
        serhc = (ImageView) findViewById(R.id.serhc);
        MYAccount = (TextView) findViewById(R.id.text1);
        txt2= (TextView) findViewById(R.id.txt2);
        // Only the back image stays visible in the custom action bar; the other action-bar
        // controls are hidden.
        img.setVisibility(View.VISIBLE);
        MYAccount.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        serhc.setVisibility(View.GONE);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes this screen and returns to whatever is below it on the back stack.
                DropInOutPushActivity.this.finish();
            }
        });
        session=new UserSessionManager(this);
        HashMap<String,String> user=session.getUserDetails();
        lang=user.get("language");
        Base_url=user.get("Base_url");
        user_typ=user.get("user_type");
        cld_n=user.get("cld_nm");
        // The session must hold a language, because calling equalsIgnoreCase on a null lang
        // throws; any value other than "sw" keeps the layout's default labels.
        if (lang.equalsIgnoreCase("sw")){
            tv_Title_header.setText("För användare :");
            tv_desc_header.setText("Beskrivning :");
            tv_wrriten_header.setText("Uppdaterad utav :");
            tv_date_header.setText("Datum :");
            tv_time_header.setText("Klockan :");
            btn_close.setText("Stänga");
        }
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Drawer without finishing this activity, so this screen remains on the back
                // stack beneath it.
                Intent i=new Intent(DropInOutPushActivity.this,Drawer.class);
                startActivity(i);
            }
        });
        try {
            // Each getString throws JSONException when its key is missing, and the catch then
            // leaves any views not yet set showing their layout text.
            JSONObject jsonObject = new JSONObject(push_note);
            user_id = jsonObject.getString("user_id");
            entity_id = jsonObject.getString("entity_id");
            notify = jsonObject.getString("notify");
            title = jsonObject.getString("title");
            user_v = jsonObject.getString("user");
            bywhom = jsonObject.getString("bywhom");
            time = jsonObject.getString("time");
            attendance_time = jsonObject.getString("attendance_time");
            username = jsonObject.getString("username");
            // Removes every hyphen from the time value, so "a-b-c" is shown as "abc".
            String strNew = time.replace("-", "");
            txtForUserName.setText(user_v);
            // Shown as "bywhom (username)", for example "Admin (admin1)".
            tv_writtenby_value.setText(bywhom+" ("+username+")");
            tv_date_value.setText(strNew);
            tv_desc_value.setText(title);
            tv_time.setText(attendance_time);
            // The same title fills the description value, the action-bar text and the panel
            // heading.
            txt2.setText(title);
            tv_Title_ret.setText(title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Header views get the label ids, while tv_time gets the tv_time_value id so that it holds
     * attendance_time.
     */
    private void initviews() {
        absent_layout = findViewById(R.id.absent_layout);
        back = findViewById(R.id.back);
        imgForUserImage= findViewById(R.id.imgForUserImage);
        txtForUserName= findViewById(R.id.txtForUserName);
        tv_writtenby_value = findViewById(R.id.tv_writtenby_value);
        tv_desc_value = findViewById(R.id.tv_desc_value);
        tv_date_value = findViewById(R.id.tv_date_value);
        tv_Title_ret= findViewById(R.id.tv_Title_ret);
        tv_Title_header = findViewById(R.id.tv_Title_header);
        tv_time_header= findViewById(R.id.tv_time);
        tv_time= findViewById(R.id.tv_time_value);
        tv_Title_header = findViewById(R.id.tv_Title_header);
        tv_desc_header = findViewById(R.id.tv_Desc);
        tv_wrriten_header = findViewById(R.id.tv_WrittenBy);
        tv_date_header = findViewById(R.id.tv_dates);
        btn_close = findViewById(R.id.btn_close);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so a background chosen elsewhere shows up when the user returns to
        // this screen.
        setAlphaandTextColor();
    }
    // Applies the saved background: an image file path or a drawable resource id
    private void setAlphaandTextColor() {
        // "path" means select_path is an image file path; any other status treats select_path as a
        // drawable resource id written as decimal text.
        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");
        if(select_status.equalsIgnoreCase("path")) {
            Log.d("select_path",""+select_path);
            if (!(select_path == null) && !select_path.equalsIgnoreCase("")) {
                // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                // decoded.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                Drawable ob = new BitmapDrawable(getResources(), myBitmap);
                back.setBackground(ob);
            }
        } else {
            Log.d("drawable_path",""+select_path);
            // An empty path leaves the background from the layout unchanged.
            if (!(select_path == null) && !select_path.equalsIgnoreCase("")) {

                // Integer.parseInt throws NumberFormatException if the stored id is not integer
                // text.
                back.setBackgroundResource(Integer.parseInt((select_path)));
            }
        }

    }
}
