/*
 * Shows one attendance push notification on screen. onCreate reads the intent extras and binds the
 * views through initviews, then fades three view backgrounds with a stored alpha and installs a
 * custom action bar. It then fills the labels and parses the "note_data" JSON into the detail
 * fields. The screen background is chosen from default shared preferences in setAlphaandTextColor,
 * which onResume calls each time the activity comes to the front. initviews has to run before any
 * other view access in onCreate, because every view field is null until it does.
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

public class AttedancePushActivity extends AppCompatActivity {
    TextView MYAccount,tv_desc_header,tv_time,tv_Title_header,tv_desc_value,tv_writtenby_value,txt2,tv_wrriten_header,tv_date_value,tv_date_header,tv_Title_ret,tv_time_header;
    String  user_v,bywhom,time,attendance_time,username;
    LinearLayout actionbar,absent_layout;
    ImageView img,refresh,serhc,imgForUserImage;
    CircleImageView img2;
    ViewGroup actionBarLayout;
    TextView txtForUserName;
    RelativeLayout back;
    String lang;
    String app_lang_variables;
    String push_id,entity_id,notify,push_auth,push_note,message,auth_token,title;
    UserSessionManager session;
    MyCustomProgressDialog dialog;
    static String Base_url,user_typ,cld_n;
    String user_id;
    Button btn_close;
    SharedPreferences sprefs;
    /**
     * These defaults are replaced in onCreate with the stored preference values. When the key is
     * missing, the alpha actually used falls back to "225" there, not to the "1" given here.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    String select_status,select_path;
    String s_header_Sw,s_heaeder,s_desc,s_desc_sw,s_for,s_for_sw,s_from,s_from_sw,s_to,s_to_sw,s_type,s_type_sw,s_mark,s_mark_sw,s_cancel,s_cancel_sw,s_save,s_save_sw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attedance_push);
        push_id = getIntent().getStringExtra("id");
        push_auth = getIntent().getStringExtra("auth");
        push_note = getIntent().getStringExtra("note_data");
        message = getIntent().getStringExtra("message");
        // Must precede the alpha code below, which dereferences absent_layout, btn_close and
        // tv_Title_ret.
        initviews();
        sprefs = PreferenceManager.getDefaultSharedPreferences(this);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // Parsed with Integer.parseInt and passed to Drawable.setAlpha, whose range is 0
        // (transparent) to 255 (opaque). A stored value that is not an integer makes parseInt
        // throw NumberFormatException and stops onCreate.
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        Log.d("currentBackgroundColor", "" + currentBackgroundColor);
        Log.d("currentAlpha", "" + currentAlpha);
        Log.d("currentAlpha_value", "" + currentAlpha_value);




        // getBackground returns null for a view without a background, so each of these three views
        // needs one in the layout for setAlpha to be reachable.
        Drawable background = absent_layout.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable cls= btn_close.getBackground();
        cls.setAlpha(Integer.parseInt(currentAlpha_value));


        Drawable cls_tv_Title_ret= tv_Title_ret.getBackground();
        cls_tv_Title_ret.setAlpha(Integer.parseInt(currentAlpha_value));

        //actionbar color code
        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar, null);
        // The inflated actionBarLayout is passed to setCustomView. Later lookups such as img and
        // txt2 use the activity's findViewById, so they resolve only if the ids appear in the
        // activity's view hierarchy.
        actionbar = (LinearLayout) findViewById(R.id.actionbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Overrides the call just above, so the home icon ends up hidden.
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
        txt2 = (TextView) findViewById(R.id.txt2);

        img.setVisibility(View.VISIBLE);
        MYAccount.setVisibility(View.GONE);

        refresh.setVisibility(View.GONE);
        serhc.setVisibility(View.GONE);



        // The back image closes only this screen and returns to whatever activity is below it.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        session = new UserSessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        Base_url = user.get("Base_url");
        user_typ = user.get("user_type");
        cld_n = user.get("cld_nm");
        // In the "sw" branch every header and the close button get Swedish text. The other branch
        // changes only txt2, so the remaining labels keep the text defined in the layout.
        if (lang.equalsIgnoreCase("sw")){
            txt2.setText("Närvarolistan");

            tv_Title_ret.setText("Närvarouppdatering");

            tv_Title_header.setText("För användare :");
            tv_desc_header.setText("Beskrivning :");
            tv_wrriten_header.setText("Uppdaterad utav :");
            tv_date_header.setText("Datum :");
            tv_time_header.setText("Klockan :");

            btn_close.setText("Stänga");

        }else{
            txt2.setText("Attendance list");
        }

        // Starts Drawer without calling finish, so this activity stays on the back stack beneath
        // it.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AttedancePushActivity.this,Drawer.class);
                startActivity(i);
            }
        });
        // Every getString comes before the first setText. If any one key is absent, JSONException
        // is thrown and none of the detail views are filled.
        try {
            JSONObject jsonObject = new JSONObject(push_note);
            user_id = jsonObject.getString("user_id");
            entity_id = jsonObject.getString("entity_id");
            notify = jsonObject.getString("notify");
            title = jsonObject.getString("title");
            user_v = jsonObject.getString("user");
            bywhom = jsonObject.getString("bywhom");
            time = jsonObject.getString("time");
            attendance_time = jsonObject.getString("attendance_time");
            username= jsonObject.getString("username");
            // Removes every hyphen from the time value, e.g. "1-2-3" becomes "123", before it is
            // shown as the date.
            String strNew = time.replace("-", "");
            txtForUserName.setText(user_v);
            // Displays the writer followed by the username in parentheses, e.g. bywhom "A" and
            // username "b" give "A (b)".
            tv_writtenby_value.setText(bywhom + " (" + username + ")");
            tv_date_value.setText(strNew);
            tv_desc_value.setText(title);
            tv_time.setText(attendance_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    private void initviews() {
        absent_layout = (LinearLayout)findViewById(R.id.absent_layout);
        back = (RelativeLayout)findViewById(R.id.back);
        imgForUserImage = (ImageView)findViewById(R.id.imgForUserImage);
        txtForUserName = (TextView)findViewById(R.id.txtForUserName);
        tv_writtenby_value = (TextView)findViewById(R.id.tv_writtenby_value);
        tv_desc_value = (TextView)findViewById(R.id.tv_desc_value);
        tv_date_value = (TextView)findViewById(R.id.tv_date_value);
        tv_Title_ret = (TextView)findViewById(R.id.tv_Title_ret);
        tv_Title_header = (TextView)findViewById(R.id.tv_Title_header);
        // Header and value are crossed relative to the ids: the header field binds R.id.tv_time
        // and the value field binds R.id.tv_time_value. So "Klockan :" is written to R.id.tv_time
        // and attendance_time to R.id.tv_time_value.
        tv_time_header = (TextView)findViewById(R.id.tv_time);
        tv_time = (TextView)findViewById(R.id.tv_time_value);

        tv_Title_header = (TextView)findViewById(R.id.tv_Title_header);
        tv_desc_header = (TextView)findViewById(R.id.tv_Desc);
        tv_wrriten_header = (TextView)findViewById(R.id.tv_WrittenBy);
        tv_date_header = (TextView)findViewById(R.id.tv_dates);
        btn_close = (Button)findViewById(R.id.btn_close);
    }

    /**
     * onResume also runs right after onCreate, so the chosen background is applied on first
     * display as well as on every return.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //set Background

        setAlphaandTextColor();

    }

    /**
     * select_status picks how select_path is read. "path" (ignoring case) means a file path
     * decoded into a bitmap. Any other status means the path string holds a drawable resource id.
     * In both modes an empty path leaves the current background unchanged.
     */
    private void setAlphaandTextColor() {
        // Re-read here rather than reusing the onCreate values, so a background chosen on another
        // screen applies once this one resumes.
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        if (select_status.equalsIgnoreCase("path")){
            Log.d("select_path",""+select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {

                // BitmapFactory.decodeFile loads the full image at its stored size; no sampling
                // options are passed.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                back.setBackground(ob);

            }

        }else{

            Log.d("drawable_path",""+select_path);

            if (select_path != null && !select_path.equalsIgnoreCase("")) {

                // select_path must contain the decimal digits of a resource id here. Any other
                // non-empty text makes parseInt throw NumberFormatException.
                back.setBackgroundResource(Integer.parseInt(select_path));

            }

        }
    }

}
