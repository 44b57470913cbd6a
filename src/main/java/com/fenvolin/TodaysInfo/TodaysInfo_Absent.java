/*
 * Shows one absence note handed over in Intent extras, lets the user close it or delete it on the
 * server, and styles the screen from saved preferences. onCreate reads the session and
 * preferences, binds views through initviews, applies the saved alpha to four backgrounds, fills
 * the text and picks Swedish or English labels. onResume then loads the background image. Deleting
 * sends the note group id with the logged-in user id through Retrofit and, on any HTTP reply,
 * returns to Drawer. onDestroy blanks three saved today-info session values whenever the screen
 * goes away.
 */
package com.fenvolin.TodaysInfo;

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
import android.widget.Toast;

import com.Util.Model.Client.Client;
import com.Util.Model.Model.CareTake.DeleteAbsentNote;
import com.Util.Model.Service.TermListService;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class TodaysInfo_Absent extends AppCompatActivity {
    TextView MYAccount,tv_writtenby_value,tv_desc_value,tv_date_value,txt2;
    TextView tv_WrittenBy,tv_Desc,tv_dates,tv_Title,txtForUserName,txtForUserName_header;
    ImageView img,refresh,serhc;
    CircleImageView img2;
    ViewGroup actionBarLayout;
    LinearLayout actionbar;
    String name,desc,updated,date,notegroupid;
    UserSessionManager session;
    String lang,Base_url;
    Button btn_close,btn_delete;
    RelativeLayout absent_header,lay_abs;
    LinearLayout absent_layout,absent_layout2;
    String user_id;
    String app_lang_variables,_LAN_NOTE_ABSECE_NOTE_,_LAN_NOTE_ABSECE_NOTE_sw,_LAN_CLOSE_,_LAN_CLOSE_sw;
    String _LAN_USER_OF_RELEVANCE_,_LAN_USER_OF_RELEVANCE_sw,_LAN_UPDATED_BY_,_LAN_UPDATED_BY_sw,_LAN_DESCRIPTION_,_LAN_DESCRIPTION_sw,_LAN_DELETE_,_LAN_DELETE_sw;
    String _LAN_DATES_sw,_LAN_DATES_,_FM_START_DATE_;
    /**
     * Sent as the security key of every delete request.
     */
    String Security="YOUR_SECURITY_KEY";
    SharedPreferences sprefs;
    /**
     * Defaults that onCreate replaces with the saved preferences; currentAlpha_value is read there
     * with a fallback of 225, not 1.
     */
    String currentBackgroundColor="9f000000";
    String currentAlpha="0",currentAlpha_value="1";
    String select_status,select_path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_todays_info__absent);

        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar, null);
        actionbar = (LinearLayout) findViewById(R.id.actionbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // This second call wins, so the home icon stays hidden and only the custom action bar
        // layout shows.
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

        // Only the back image stays visible in the action bar; the title, refresh and search views
        // are hidden.
        img.setVisibility(View.VISIBLE);
        MYAccount.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        serhc.setVisibility(View.GONE);


        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();

            }
        });

        session = new UserSessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        Base_url = user.get("Base_url");
        // lang must be present in the session, because the equalsIgnoreCase checks below
        // dereference it and would throw NullPointerException on null.
        user_id = user.get("user_id");



        //get preference
        sprefs = PreferenceManager.getDefaultSharedPreferences(TodaysInfo_Absent.this);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha=sprefs.getString("currentAlpha","0");
        // Stored as text and parsed with Integer.parseInt below, so it must hold a whole number.
        // Drawable.setAlpha expects 0 to 255; for example, 225 leaves the panels slightly
        // see-through.
        currentAlpha_value=sprefs.getString("currentAlpha_value","225");
        select_status=sprefs.getString("select_status", "");
        select_path=sprefs.getString("select_path", "");

        // Must run before the alpha and text steps below, which dereference the views it looks up.
        initviews();

        Log.d("currentBackgroundColor",""+currentBackgroundColor);
        Log.d("currentAlpha",""+currentAlpha);
        Log.d("currentAlpha_value",""+currentAlpha_value);

        // to set alpha  of background  layout
        Drawable background = absent_layout.getBackground();
        // Each of these views must have a background in the layout, since getBackground returns
        // null otherwise and setAlpha would then throw.
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background1 = btn_close.getBackground();
        background1.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background2 = btn_delete.getBackground();
        background2.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background4 = absent_header.getBackground();
        background4.setAlpha(Integer.parseInt(currentAlpha_value));




        // Each extra is null when the caller did not pass it; notegroupid is what the delete
        // request uses to identify the note.
        name=getIntent().getStringExtra("name");
        desc=getIntent().getStringExtra("desc");
        updated=getIntent().getStringExtra("updated");
        date=getIntent().getStringExtra("date");
        notegroupid=getIntent().getStringExtra("notegroupid");

        txtForUserName.setText(name);
        tv_desc_value.setText(desc);
        tv_writtenby_value.setText(updated);
        tv_date_value.setText(date);

        // Built-in Swedish labels. In the English branch only txt2 changes, and the other labels
        // keep their layout text.
        if(lang.equalsIgnoreCase("sw")){

            txt2.setText("Närvarolistan");
            txtForUserName_header.setText("För användare :");
            tv_Title.setText("Närvarolistan");
            tv_Desc.setText("Beskrivning :");
            tv_WrittenBy.setText("Uppdaterad utav :");
            tv_dates.setText("Datum :");
            btn_delete.setText("Ta bort");
            btn_close.setText("Stänga");
        } else {
            txt2.setText("Absence note");
        }
        // Server-supplied labels, when present, override the built-in ones. The text must be a
        // JSON array whose objects each hold a LanguageApp object with app_variables, english and
        // swedish keys.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null")&& !app_lang_variables.equalsIgnoreCase(""))
        {
            try {
                JSONArray jsonArray = new JSONArray(app_lang_variables);

                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    JSONObject jsonObject01 = jsonObject.getJSONObject("LanguageApp");


                    // Keys match ignoring case, and a repeated key overwrites the earlier one; for
                    // example, an entry with app_variables _LAN_CLOSE_ fills both _LAN_CLOSE_ and
                    // _LAN_CLOSE_sw.
                    if (jsonObject01.getString("app_variables").equalsIgnoreCase("_LAN_NOTE_ABSECE_NOTE_")) {

                        _LAN_NOTE_ABSECE_NOTE_ = jsonObject01.getString("english");
                        _LAN_NOTE_ABSECE_NOTE_sw = jsonObject01.getString("swedish");
                    }

                    if (jsonObject01.getString("app_variables").equalsIgnoreCase("_LAN_USER_OF_RELEVANCE_")) {

                        _LAN_USER_OF_RELEVANCE_ = jsonObject01.getString("english");
                        _LAN_USER_OF_RELEVANCE_sw = jsonObject01.getString("swedish");
                    }
                    if (jsonObject01.getString("app_variables").equalsIgnoreCase("_LAN_DESCRIPTION_")) {

                        _LAN_DESCRIPTION_ = jsonObject01.getString("english");
                        _LAN_DESCRIPTION_sw = jsonObject01.getString("swedish");
                    }

                    if (jsonObject01.getString("app_variables").equalsIgnoreCase("_LAN_UPDATED_BY_"))
                    {
                        _LAN_UPDATED_BY_ = jsonObject01.getString("english");
                        _LAN_UPDATED_BY_sw = jsonObject01.getString("swedish");
                    }

                    if (jsonObject01.getString("app_variables").equalsIgnoreCase("_LAN_DATES_"))
                    {
                        _LAN_DATES_ = jsonObject01.getString("english");
                        _LAN_DATES_sw = jsonObject01.getString("swedish");
                    }


                    if (jsonObject01.getString("app_variables").equalsIgnoreCase("_LAN_CLOSE_")) {

                        _LAN_CLOSE_ = jsonObject01.getString("english");
                        _LAN_CLOSE_sw = jsonObject01.getString("swedish");
                    }


                    if (jsonObject01.getString("app_variables").equalsIgnoreCase("_LAN_DELETE_")) {

                        _LAN_DELETE_ = jsonObject01.getString("english");
                        _LAN_DELETE_sw = jsonObject01.getString("swedish");
                    }

                }

            } catch (JSONException e) {
                // A malformed entry stops the loop, but matches found before it are kept and still
                // applied below.
                e.printStackTrace();
            }
            // A key missing from the array leaves its variables null, so the matching label is set
            // to null rather than keeping its earlier text.
            if(lang.equalsIgnoreCase("sw")){

                txt2.setText(_LAN_NOTE_ABSECE_NOTE_sw);
                txtForUserName_header.setText(_LAN_USER_OF_RELEVANCE_sw);
                tv_Title.setText(_LAN_NOTE_ABSECE_NOTE_sw);
                tv_Desc.setText(_LAN_DESCRIPTION_sw);
                tv_WrittenBy.setText(_LAN_UPDATED_BY_sw);
                tv_dates.setText(_LAN_DATES_sw);
                btn_delete.setText(_LAN_DELETE_sw);
                btn_close.setText(_LAN_CLOSE_sw);


            }
            else{

                txt2.setText(_LAN_NOTE_ABSECE_NOTE_);
                txtForUserName_header.setText(_LAN_USER_OF_RELEVANCE_);
                tv_Title.setText(_LAN_NOTE_ABSECE_NOTE_);
                tv_Desc.setText(_LAN_DESCRIPTION_);
                tv_WrittenBy.setText(_LAN_UPDATED_BY_);
                tv_dates.setText(_LAN_DATES_);
                btn_delete.setText(_LAN_DELETE_);
                btn_close.setText(_LAN_CLOSE_);
            }

        }



        // Replaces the listener set earlier on img; both only close this screen.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteAbsentNote();
            }
        });

    }

    /**
     * Runs after onCreate has set sprefs, and again on each return to this screen, so a background
     * changed elsewhere is picked up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setAlphaandTextColor();

    }

    /**
     * A select_status of path means select_path is an image file; any other status treats
     * select_path as a drawable resource id. An empty path leaves the layout background as it is.
     */
    private void setAlphaandTextColor() {
        select_status=sprefs.getString("select_status", "");
        select_path=sprefs.getString("select_path", "");

        if(select_status.equalsIgnoreCase("path")){

            Log.d("select_path",""+select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {

                // decodeFile returns null for an unreadable file, and the drawable then has no
                // bitmap to draw.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);

                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                lay_abs.setBackground(ob);
            }


        }else{
            Log.d("drawable_path",""+select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {

                // Integer.parseInt throws NumberFormatException if the stored value is not a
                // number.
                lay_abs.setBackgroundResource(Integer.parseInt(select_path));
            }

        }




    }

    /**
     * Binds the views used by onCreate; txt2 and img are looked up again here and resolve to the
     * same views.
     */
    private void initviews() {
        absent_header=(RelativeLayout)findViewById(R.id.absent_header);
        lay_abs=(RelativeLayout)findViewById(R.id.lay_abs);
        absent_layout=(LinearLayout)findViewById(R.id.absent_layout);
        txtForUserName=(TextView)findViewById(R.id.txtForUserName);
        txtForUserName_header=(TextView)findViewById(R.id.txtForUserName_header);
        tv_WrittenBy=(TextView)findViewById(R.id.tv_WrittenBy);
        tv_writtenby_value=(TextView)findViewById(R.id.tv_writtenby_value);
        tv_Desc=(TextView)findViewById(R.id.tv_Desc);
        tv_desc_value=(TextView)findViewById(R.id.tv_desc_value);
        tv_dates=(TextView)findViewById(R.id.tv_dates);
        tv_date_value=(TextView)findViewById(R.id.tv_date_value);
        tv_Title=(TextView)findViewById(R.id.tv_Title);
        txt2=(TextView)findViewById(R.id.txt2);
        img=(ImageView)findViewById(R.id.img);
        btn_delete=(Button)findViewById(R.id.btn_delete);
        btn_close=(Button)findViewById(R.id.btn_close);

    }




    /**
     * Shows a blocking progress dialog, posts the delete request asynchronously and leaves the
     * callbacks to dismiss the dialog. Retrofit on Android runs these callbacks on the main
     * thread, so they may touch the UI.
     */
    public void DeleteAbsentNote() {
        final MyCustomProgressDialog dialog = new MyCustomProgressDialog(TodaysInfo_Absent.this);
        dialog.setIndeterminate(true);
        // Not cancelable, so the user cannot leave the dialog until a callback dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // Here DeleteAbsentNote names the imported request model, not this method.
        DeleteAbsentNote delete = new DeleteAbsentNote();
        delete.setSecurityKey(Security);
        delete.setLoginUserID(user_id);
        delete.setNoteGroupID(notegroupid);
        TermListService service = Client.getClient(Base_url).create(TermListService.class);
        Call<DeleteAbsentNote> call = service.deleteabsent(delete);
        call.enqueue(new retrofit2.Callback<DeleteAbsentNote>() {
            @Override
            public void onResponse(Call<DeleteAbsentNote> call, Response<DeleteAbsentNote> response) {
                dialog.dismiss();
                // On a 2xx reply the body is expected to be present, since getStatus and getMsg
                // are called on it directly.
                if (response.isSuccessful()) {

                    Log.e("OnSuccess_Del_absent", "" + response.body().getStatus());
                    Toast.makeText(TodaysInfo_Absent.this,""+response.body().getMsg(),Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TodaysInfo_Absent.this,"Something went wrong , Please try again",Toast.LENGTH_SHORT).show();
                }

                // Runs for error replies too, so any HTTP answer ends this screen and opens
                // Drawer.
                Intent i = new Intent(TodaysInfo_Absent.this, Drawer.class);
                startActivity(i);
                finish();
            }
            // Network or conversion failure: the screen stays open so the user can press delete
            // again.
            @Override
            public void onFailure(Call<DeleteAbsentNote> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(TodaysInfo_Absent.this,"Something went wrong , Please try again",Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Runs however the screen closes, whether after a delete or a plain close, and blanks the
     * three saved today-info values.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        session.putSave_todayinfo("");
        session.putSave_todaysinfo_new("");
        session.putSave_todaysinfo_parent("");

    }


}
