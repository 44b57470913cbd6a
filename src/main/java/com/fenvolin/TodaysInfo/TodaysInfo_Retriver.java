/*
 * Shows a retriever note passed in through Intent extras and lets the user delete it on the server
 * or close it. onCreate reads the session map and the default SharedPreferences, binds views
 * through initviews, applies a stored alpha to four backgrounds, fills the text and picks labels.
 * The labels come either from hard-coded Swedish and English strings or, when app_lang_variables
 * holds a JSON array, from that array. The delete button calls deleteRetNote, which posts the note
 * group id through Retrofit and opens Drawer once a response arrives. onResume reapplies the
 * chosen page background, and onDestroy writes empty strings to three session entries.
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
import com.Util.Model.Model.deleteretriver;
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
import retrofit2.Callback;
import retrofit2.Response;

public class TodaysInfo_Retriver extends AppCompatActivity {
    UserSessionManager session;
    ViewGroup actionBarLayout;
    TextView MYAccount;
    String lang;
    TextView txt2;
    LinearLayout actionbar;
    ImageView img, refresh, serhc;
    CircleImageView img2;
    /**
     * notegroupid comes from the Intent and is the only note identifier sent in the delete
     * request.
     */
    String name, notegroupid, retriver, contact, updated, desc, date, user_id;
    RelativeLayout ret_header;
    LinearLayout absent_layout;
    RelativeLayout lay_abs;
    /**
     * Sent as the security key field of every delete request built in deleteRetNote.
     */
    String Security = "YOUR_SECURITY_KEY";
    TextView txtForUserName, txtForUserName_header, tv_contact_header, tv_retrivername, tv_retrivername_header, tv_Desc, tv_desc_value, tv_WrittenBy, tv_date_value, tv_dates, tv_Title, tv_writtenby_value, tv_contact;
    /**
     * English label texts filled from app_lang_variables by the parsing loop in onCreate; any key
     * the loop does not find stays null.
     */
    String _LRN_NOTE_RETRIVER_NOTE_, _LRN_FOR_, _LRN_CONTACT_DETAILS_, _LRN_RETRIVER_NAME_, _LRN_DESCRIPTION_, _LRN_UPDATED_BY_, _LRN_DATES_, _LRN_CLOSE_, _LRN_DELETE_;
    /**
     * Swedish counterparts of the fields above, filled from the "swedish" field of the same JSON
     * entries.
     */
    String _LRN_NOTE_RETRIVER_NOTE_sw, _LRN_FOR_sw, _LRN_CONTACT_DETAILS_sw, _LRN_RETRIVER_NAME_sw, _LRN_DESCRIPTION_sw, _LRN_UPDATED_BY_sw, _LRN_DATES_sw, _LRN_CLOSE_sw, _LRN_DELETE_sw;
    /**
     * Holds the label JSON as text; the parsing block runs only when it is neither null, the text
     * "null", nor empty.
     */
    String app_lang_variables;
    Button btn_delete, btn_close;
    SharedPreferences sprefs;
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    String Base_url;
    String select_status, select_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and title feature are set before setContentView, because requestWindowFeature
        // throws once the content has been set.
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_todays_info__retriver);

        session = new UserSessionManager(TodaysInfo_Retriver.this);
        HashMap<String, String> user = session.getUserDetails();

        lang = user.get("language");
        Base_url = user.get("Base_url");
        user_id = user.get("user_id");

        // Here the preferences are read before initviews, unlike the recovery screen, but both
        // orders work because the values are only used after the views are bound.
        sprefs = PreferenceManager.getDefaultSharedPreferences(TodaysInfo_Retriver.this);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // The default "225" is later parsed with Integer.parseInt; stored text that is not a
        // number throws and stops onCreate.
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar, null);
        actionbar = (LinearLayout) findViewById(R.id.actionbar);
        // The later false wins, so the home icon is hidden and the custom bar inflated above takes
        // its place.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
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

        // This listener is replaced further down, since a View keeps only one click listener.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Must precede the alpha block, because absent_layout, btn_close, btn_delete and
        // ret_header are null until initviews binds them.
        initviews();

        Log.d("currentBackgroundColor", "" + currentBackgroundColor);
        Log.d("currentAlpha", "" + currentAlpha);
        Log.d("currentAlpha_value", "" + currentAlpha_value);

        //Setting the Alpha value
        Drawable background = absent_layout.getBackground();
        // Drawable alpha spans 0 to 255; the default 225 draws each of the four backgrounds at
        // about 88% opacity.
        background.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background_btn_close = btn_close.getBackground();
        background_btn_close.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background_btn_delete = btn_delete.getBackground();
        background_btn_delete.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background_ret_header = ret_header.getBackground();
        background_ret_header.setAlpha(Integer.parseInt(currentAlpha_value));

        // Missing extras are null and show as empty text, but a null notegroupid is still sent as
        // is when delete is pressed.
        name = getIntent().getStringExtra("name");
        desc = getIntent().getStringExtra("desc");
        updated = getIntent().getStringExtra("updated");
        date = getIntent().getStringExtra("date");
        notegroupid = getIntent().getStringExtra("notegroupid");
        retriver = getIntent().getStringExtra("retriver");
        contact = getIntent().getStringExtra("contact");

        txtForUserName.setText(name);
        tv_desc_value.setText(desc);
        tv_writtenby_value.setText(updated);
        tv_date_value.setText(date);
        tv_retrivername.setText(retriver);
        tv_contact.setText(contact);

        // equalsIgnoreCase means "SW" or "Sw" also selects Swedish; any other non-null value keeps
        // the layout labels and the English title.
        if (lang.equalsIgnoreCase("sw")) {
            txt2.setText("Annan hämtare");
            txtForUserName_header.setText("För användare :");
            tv_Title.setText("Annan hämtare");
            tv_Desc.setText("Beskrivning :");
            tv_WrittenBy.setText("Uppdaterad utav :");
            tv_dates.setText("Datum :");
            btn_delete.setText("Ta bort");
            btn_close.setText("Stänga");
            tv_retrivername_header.setText("Hämtarnamn :");
            tv_contact_header.setText("Kontaktuppgifter :");
        } else {
            txt2.setText("Retriever note");
        }

        // When present, the label JSON overrides the hard-coded texts set just above, so
        // server-supplied labels take precedence.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {
            try {
                // Expects an array whose elements each carry a "LanguageApp" object with the
                // fields app_variables, english and swedish.
                JSONArray jsonArray = new JSONArray(app_lang_variables);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONObject LanguageApp = jsonObject.getJSONObject("LanguageApp");

                    // Each element is checked against all nine keys; if a key appears twice, the
                    // later element's texts overwrite the earlier ones.
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_NOTE_RETRIVER_NOTE_")) {
                        _LRN_NOTE_RETRIVER_NOTE_ = LanguageApp.getString("english");
                        _LRN_NOTE_RETRIVER_NOTE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_FOR_")) {
                        _LRN_FOR_ = LanguageApp.getString("english");
                        _LRN_FOR_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_RETRIVER_NAME_")) {
                        _LRN_RETRIVER_NAME_ = LanguageApp.getString("english");
                        _LRN_RETRIVER_NAME_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_CONTACT_DETAILS_")) {
                        _LRN_CONTACT_DETAILS_ = LanguageApp.getString("english");
                        _LRN_CONTACT_DETAILS_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_DESCRIPTION_")) {
                        _LRN_DESCRIPTION_ = LanguageApp.getString("english");
                        _LRN_DESCRIPTION_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_UPDATED_BY_")) {
                        _LRN_UPDATED_BY_ = LanguageApp.getString("english");
                        _LRN_UPDATED_BY_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_DATES_")) {
                        _LRN_DATES_ = LanguageApp.getString("english");
                        _LRN_DATES_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_CLOSE_")) {
                        _LRN_CLOSE_ = LanguageApp.getString("english");
                        _LRN_CLOSE_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LRN_DELETE_")) {
                        _LRN_DELETE_ = LanguageApp.getString("english");
                        _LRN_DELETE_sw = LanguageApp.getString("swedish");
                    }
                }
            } catch (JSONException e) {
                // A missing field stops the loop at that element, but the label assignment below
                // still runs with whatever was parsed; labels not reached are null and show as
                // empty.
                e.printStackTrace();
            }

            // tv_retrivername_header is not part of this assignment, so it keeps the text set by
            // the hard-coded branch above or the text from the layout.
            if (lang.equalsIgnoreCase("sw")) {
                txt2.setText(_LRN_NOTE_RETRIVER_NOTE_sw);
                txtForUserName_header.setText(_LRN_FOR_sw);
                tv_Title.setText(_LRN_NOTE_RETRIVER_NOTE_sw);
                tv_Desc.setText(_LRN_DESCRIPTION_sw);
                tv_WrittenBy.setText(_LRN_UPDATED_BY_sw);
                tv_contact_header.setText(_LRN_CONTACT_DETAILS_sw);
                tv_dates.setText(_LRN_DATES_sw);
                btn_delete.setText(_LRN_DELETE_sw);
                btn_close.setText(_LRN_CLOSE_sw);
            } else {
                txt2.setText(_LRN_NOTE_RETRIVER_NOTE_);
                txtForUserName_header.setText(_LRN_FOR_);
                tv_Title.setText(_LRN_NOTE_RETRIVER_NOTE_);
                tv_Desc.setText(_LRN_DESCRIPTION_);
                tv_WrittenBy.setText(_LRN_UPDATED_BY_);
                tv_contact_header.setText(_LRN_CONTACT_DETAILS_);
                tv_dates.setText(_LRN_DATES_);
                btn_delete.setText(_LRN_DELETE_);
                btn_close.setText(_LRN_CLOSE_);
            }

        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Unlike the recovery screen, this button deletes the note on the server instead of only
        // closing the screen.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteRetNote();

            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return, so a background chosen on another screen is
        // applied without recreating this one.
        setAlphaandTextColor();
    }

    /**
     * Rereads select_status and select_path from sprefs. A "path" status decodes the image file at
     * select_path; any other status treats select_path as a drawable resource id. An empty path
     * leaves the background as it is, so with both keys at their "" defaults nothing changes.
     */
    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // decodeFile yields null for a missing or unreadable file, and the resulting
                // BitmapDrawable draws nothing, leaving a blank background.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                lay_abs.setBackground(ob);
            }
        } else {
            Log.d("drawable_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // Non-empty text that is not a decimal integer throws NumberFormatException here.
                lay_abs.setBackgroundResource(Integer.parseInt(select_path));
            }
        }

    }

    /**
     * Binds every view onCreate touches after the action bar setup, including img and txt2 again,
     * which were already looked up by the same ids.
     */
    private void initviews() {
        ret_header = (RelativeLayout) findViewById(R.id.ret_header);
        lay_abs = (RelativeLayout) findViewById(R.id.lay_abs);
        absent_layout = (LinearLayout) findViewById(R.id.absent_layout);
        txtForUserName = (TextView) findViewById(R.id.txtForUserName);
        txtForUserName_header = (TextView) findViewById(R.id.txtForUserName_header);
        tv_WrittenBy = (TextView) findViewById(R.id.tv_WrittenBy);
        tv_writtenby_value = (TextView) findViewById(R.id.tv_writtenby_value);
        tv_Desc = (TextView) findViewById(R.id.tv_Desc);
        tv_desc_value = (TextView) findViewById(R.id.tv_desc_value);

        tv_retrivername_header = (TextView) findViewById(R.id.tv_retrivername_header);
        tv_retrivername = (TextView) findViewById(R.id.tv_retrivername);
        tv_contact_header = (TextView) findViewById(R.id.tv_contact_header);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_dates = (TextView) findViewById(R.id.tv_dates);
        tv_date_value = (TextView) findViewById(R.id.tv_date_value);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        txt2 = (TextView) findViewById(R.id.txt2);

        img = (ImageView) findViewById(R.id.img);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_close = (Button) findViewById(R.id.btn_close);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whenever the activity is destroyed, including after the finish() calls in the
        // delete callback and the close controls, so these three session entries are always reset
        // to empty text on leaving.
        session.putSave_todayinfo("");
        session.putSave_todaysinfo_new("");
        session.putSave_todaysinfo_parent("");
    }

    /**
     * Sends the delete request asynchronously. The progress dialog stays up until one of the
     * callbacks dismisses it, and a response of any status leads to Drawer.
     */
    public void deleteRetNote() {
        final MyCustomProgressDialog dialog;
        dialog = new MyCustomProgressDialog(TodaysInfo_Retriver.this);
        dialog.setIndeterminate(true);
        // Because the dialog cannot be cancelled, the user cannot interact with the screen until
        // the callback dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        // The request carries the security key, the logged-in user id from the session and the
        // note group id from the Intent.
        deleteretriver deleteretriver1 = new deleteretriver();
        deleteretriver1.setSecurityKey(Security);
        deleteretriver1.setLoginUserID(user_id);
        deleteretriver1.setNoteGroupID(notegroupid);
        // A service is created on every call from the session's Base_url, so a changed base URL
        // takes effect on the next delete.
        final TermListService termListService = Client.getClient(Base_url).create(TermListService.class);
        Call<deleteretriver> call = termListService.deleteretriver(deleteretriver1);
        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, which is why the dialog and Toast calls inside them can touch the UI.
        call.enqueue(new Callback<deleteretriver>() {
            @Override
            public void onResponse(Call<deleteretriver> call, Response<deleteretriver> response) {
                // On an HTTP error status, the dialog closes and a message is shown. The code below
                // still opens Drawer and finishes this screen.
                dialog.dismiss();
                if (response.isSuccessful()) {
                    // Reads response.body() on a successful status and logs the server's status
                    // field.
                    Log.e("OnSuccess_Del", "" + response.body().getStatus());
                    // Shows the server's own message text to the user.
                    Toast.makeText(TodaysInfo_Retriver.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TodaysInfo_Retriver.this, "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
                }
                // A new Drawer activity is started and this screen is finished, which triggers
                // onDestroy and its session resets.
                Intent i = new Intent(TodaysInfo_Retriver.this, Drawer.class);
                startActivity(i);
                finish();
            }

            @Override
            public void onFailure(Call<deleteretriver> call, Throwable t) {
                // On a network failure the dialog closes, a message is shown and the user stays on
                // this screen.
                dialog.dismiss();
                Toast.makeText(TodaysInfo_Retriver.this, "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
