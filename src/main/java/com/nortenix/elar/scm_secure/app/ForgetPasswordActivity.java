/*
 * Lets a signed-in user change their password by posting the current and new password to the
 * server's reset endpoint. onCreate binds the views through intiview, installs a custom action
 * bar, reads user details from UserSessionManager and theme values from the default
 * SharedPreferences, then wires the buttons. onResume repaints the screen background from a stored
 * image file or resource. The Save handler checks the three fields and copies them into shared
 * fields, which saveApi sends as JSON through Volley; the screen closes when the server answers
 * with a true status.
 */
package com.nortenix.elar.scm_secure.app;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nortenix.elar.scm_secure.app.Background.CommmonMethods;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity {

    ViewGroup actionBarLayout;
    ImageView img, refresh, serhc;
    CircleImageView img2;
    TextView MYAccount, txt2;
    LinearLayout actionbar,logo;

    ConstraintLayout whole_lay;
    TextView tv_oldpadd,tv_newpass,tv_reenterpass;
    EditText et_currentPass,et_newPass,et_confrmPass;
    Button btn_Save,btn_cancel;

    String name;
    String lang;
    String auth_key;
    String Base_url;
    String regId;
    String user_id;
    String app_lang_variables;
    String user_typ;
    String sel_child_id;
    String sel_child_name;
    String select_status;
    String select_path;
    SharedPreferences sprefs;
    /**
     * The theme defaults here are replaced in onCreate by the values stored in SharedPreferences,
     * which have their own fallbacks.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    /**
     * The Save handler fills these fields before it calls saveApi, which reads them to build the
     * request body, so that order must be kept.
     */
    String current_pass,newpass,re_enter_pass;
    String Security = "YOUR_SECURITY_KEY";
    /**
     * Each label comes as a pair: the plain name holds the English text and the _sw name holds the
     * Swedish text. A pair stays null unless an entry with its key is found in app_lang_variables.
     */
    String _RP_RESET_PASSWORD_HEADER_,_RP_RESET_PASSWORD_HEADER_sw,
            _RP_CURRENT_PASSWORD_,_RP_CURRENT_PASSWORD_sw,_RP_ENTER_CURRENT_PASSWORD_PLACEHOLDER_,_RP_ENTER_CURRENT_PASSWORD_PLACEHOLDER_sw,
             _RP_NEW_PASSWORD_,_RP_NEW_PASSWORD_sw,_RP_ENTER_NEWPASSWORD_PLACEHOLDER_,_RP_ENTER_NEWPASSWORD_PLACEHOLDER_sw,
            _RP_REENTER_NEW_PASSWORD_,_RP_REENTER_NEW_PASSWORD_sw,_RP_REENTER_NEW_PASSWORD_PLACEHOLDER_,_RP_REENTER_NEW_PASSWORD_PLACEHOLDER_sw,
            _RP_SAVE_CHANGES_,_RP_SAVE_CHANGES_sw,_RP_CANCEL,_RP_CANCEL_sw;
    UserSessionManager session;
    String securityKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before intiview, because every findViewById there looks up views
        // in this layout.
        setContentView(R.layout.activity_forget_password);

        intiview();

        // The action bar layout is inflated with no parent and then installed as the support
        // action bar's custom view. The ids looked up just below are found through the activity's
        // window.
        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.actionbar, null);

        actionbar = (LinearLayout) findViewById(R.id.actionbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);


        // The header is tinted with the app's action_bar colour resource rather than a theme
        // colour.
        int actionBarColor = getResources().getColor(R.color.action_bar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));

        img = (ImageView) findViewById(R.id.img);
        img2 = (CircleImageView) findViewById(R.id.img2);
        refresh = (ImageView) findViewById(R.id.refresh);
        serhc = (ImageView) findViewById(R.id.serhc);
        MYAccount = (TextView) findViewById(R.id.text1);
        txt2 = (TextView) findViewById(R.id.txt2);

        MYAccount.setVisibility(View.GONE);

        refresh.setVisibility(View.GONE);
        serhc.setVisibility(View.GONE);

        img2.setVisibility(View.INVISIBLE);
        img.setVisibility(View.VISIBLE);


        // The image in the custom action bar serves as a back control and closes this screen.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        session = new UserSessionManager(this);

        // The session must hold a language value, because lang is compared directly below and
        // again when labels are applied. Any case of "sw" selects the Swedish text.
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        Base_url = user.get("Base_url");
        regId = user.get("regId");

        user_id = user.get("user_id");
        user_typ = user.get("user_type");
        sel_child_id = user.get("child_id");
        sel_child_name = user.get("cld_nm");
        auth_key = user.get("token");


        if (lang.equalsIgnoreCase("sw")) {
            txt2.setText("glömt ditt lösenord");


        } else {


            txt2.setText("Forgot password");
        }


        // sprefs is assigned here and later read by setAlphaandTextColor from onResume. onResume
        // always runs after onCreate, so the preferences are ready by then.
        sprefs = PreferenceManager.getDefaultSharedPreferences(this);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        tv_oldpadd.setTextColor(CommmonMethods.hexToInt(currentBackgroundColor));
        tv_newpass.setTextColor(CommmonMethods.hexToInt(currentBackgroundColor));
        tv_reenterpass.setTextColor(CommmonMethods.hexToInt(currentBackgroundColor));

        Drawable background = logo.getBackground();
        // setAlpha takes a value from 0 to 255, so the stored string must be a decimal integer.
        // Integer.parseInt throws on any other text, for example on an empty string.
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background0 = et_currentPass.getBackground();
        background0.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background1 = et_newPass.getBackground();
        background1.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background2 = et_confrmPass.getBackground();
        background2.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background3 = btn_Save.getBackground();
        background3.setAlpha(Integer.parseInt(currentAlpha_value));

        Drawable background4 = btn_cancel.getBackground();
        background4.setAlpha(Integer.parseInt(currentAlpha_value));

        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                current_pass = et_currentPass.getText().toString();
                newpass = et_newPass.getText().toString();
                re_enter_pass = et_confrmPass.getText().toString();

                // getText().toString() returns a String, and equalsIgnoreCase("") only rejects
                // empty input. A field holding just spaces therefore counts as filled.
                if (current_pass != null && !current_pass.equalsIgnoreCase("")
                        && newpass != null && !newpass.equalsIgnoreCase("")
                        && re_enter_pass != null && !re_enter_pass.equalsIgnoreCase("")){

                    // The match is case-sensitive, so "Secret1" and "secret1" are different
                    // passwords.
                    if (newpass.equals(re_enter_pass)){

                        saveApi();

                    }else{
                        Toast.makeText(ForgetPasswordActivity.this, "NewPassword and Confrim password must be same", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(ForgetPasswordActivity.this, "Enter all Fields", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Apply server-provided labels when language variables are available
        if (app_lang_variables != null && !(app_lang_variables.equalsIgnoreCase("null")) && !(app_lang_variables.equalsIgnoreCase(""))){

            // Every entry must hold a LanguageApp object with app_variables, english and swedish
            // keys. If any of these is missing, a JSONException ends the loop, and the labels
            // already matched are kept.
            try {
                JSONArray jsonArray = new JSONArray(app_lang_variables);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonId = jsonArray.getJSONObject(j);
                    JSONObject LanguageApp = jsonId.getJSONObject("LanguageApp");

                    // Key matching ignores case, and each entry is checked against all keys. If a
                    // key appears twice, the later entry wins.
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RP_RESET_PASSWORD_HEADER_")){

                        _RP_RESET_PASSWORD_HEADER_ = LanguageApp.getString("english");
                        _RP_RESET_PASSWORD_HEADER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RP_CURRENT_PASSWORD_")){

                        _RP_CURRENT_PASSWORD_ = LanguageApp.getString("english");
                        _RP_CURRENT_PASSWORD_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RP_ENTER_CURRENT_PASSWORD_PLACEHOLDER_")){

                        _RP_ENTER_CURRENT_PASSWORD_PLACEHOLDER_ = LanguageApp.getString("english");
                        _RP_ENTER_CURRENT_PASSWORD_PLACEHOLDER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RP_NEW_PASSWORD_")){

                        _RP_NEW_PASSWORD_ = LanguageApp.getString("english");
                        _RP_NEW_PASSWORD_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RP_ENTER_NEWPASSWORD_PLACEHOLDER_")){

                        _RP_ENTER_NEWPASSWORD_PLACEHOLDER_ = LanguageApp.getString("english");
                        _RP_ENTER_NEWPASSWORD_PLACEHOLDER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RP_REENTER_NEW_PASSWORD_")){

                        _RP_REENTER_NEW_PASSWORD_ = LanguageApp.getString("english");
                        _RP_REENTER_NEW_PASSWORD_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RP_REENTER_NEW_PASSWORD_PLACEHOLDER_")){

                        _RP_REENTER_NEW_PASSWORD_PLACEHOLDER_ = LanguageApp.getString("english");
                        _RP_REENTER_NEW_PASSWORD_PLACEHOLDER_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RP_SAVE_CHANGES_")){

                        _RP_SAVE_CHANGES_ = LanguageApp.getString("english");
                        _RP_SAVE_CHANGES_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RP_CANCEL")){

                        _RP_CANCEL = LanguageApp.getString("english");
                        _RP_CANCEL_sw = LanguageApp.getString("swedish");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The hints and button texts are set from the selected language's labels. Only the
            // header, the three hints and the two buttons are relabelled; the field captions keep
            // their layout text.
            if (lang.equalsIgnoreCase("sw")){

                txt2.setText(_RP_RESET_PASSWORD_HEADER_sw);
                et_currentPass.setHint(_RP_ENTER_CURRENT_PASSWORD_PLACEHOLDER_sw);
                et_newPass.setHint(_RP_ENTER_NEWPASSWORD_PLACEHOLDER_sw);
                et_confrmPass.setHint(_RP_REENTER_NEW_PASSWORD_PLACEHOLDER_sw);
                btn_cancel.setText(_RP_CANCEL_sw);
                btn_Save.setText(_RP_SAVE_CHANGES_sw);
            }else{

                txt2.setText(_RP_RESET_PASSWORD_HEADER_);
                et_currentPass.setHint(_RP_ENTER_CURRENT_PASSWORD_PLACEHOLDER_);
                et_newPass.setHint(_RP_ENTER_NEWPASSWORD_PLACEHOLDER_);
                et_confrmPass.setHint(_RP_REENTER_NEW_PASSWORD_PLACEHOLDER_);
                btn_cancel.setText(_RP_CANCEL);
                btn_Save.setText(_RP_SAVE_CHANGES_);

            }
        }

    }

    /**
     * intiview binds the form views to fields. It must run after setContentView and before
     * onCreate reads the tv_, et_, btn_ and logo fields.
     */
    private void intiview() {

        tv_oldpadd = (TextView) findViewById(R.id.tv_oldpadd);
        tv_newpass = (TextView) findViewById(R.id.tv_newpass);
        tv_reenterpass = (TextView) findViewById(R.id.tv_reenterpass);

        et_currentPass = (EditText) findViewById(R.id.et_currentPass);
        et_newPass = (EditText) findViewById(R.id.et_newPass);
        et_confrmPass = (EditText) findViewById(R.id.et_confrmPass);

        btn_Save = (Button) findViewById(R.id.btn_save);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        logo = (LinearLayout) findViewById(R.id.lay_logo);


        whole_lay = (ConstraintLayout) findViewById(R.id.whole_lay);

    }

    @Override
    public void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }

    /**
     * The preferences are read again on every resume, so a background chosen on another screen
     * shows up when the user returns here.
     */
    private void setAlphaandTextColor() {

        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        // When select_status is "path", select_path is a file path that is decoded into a bitmap.
        // BitmapFactory.decodeFile returns null when the file cannot be decoded.
        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                whole_lay.setBackground(ob);
            }

        } else {
            Log.d("drawable_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                whole_lay.setBackgroundResource(Integer.parseInt(select_path));
            }
        }

    }

    /**
     * saveApi shows a progress dialog, posts the JSON body and handles the reply on the main
     * thread. Both the success and error listeners dismiss the dialog and stop the queue created
     * for this one call.
     */
    public void saveApi(){

        final MyCustomProgressDialog dialog = new MyCustomProgressDialog(this);
        dialog.show();

        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Base_url must end with a slash, because the endpoint path is appended directly.
        String url_final = Base_url+"mobile_api/reset_pass";
        Log.d("saveApi",""+url_final);
        JSONObject json = new JSONObject();

        // put only throws for invalid values such as non-finite numbers. A null password or user
        // id simply leaves that key out of the body.
        try {
            json.put("securityKey", Security);
            json.put("loginUserID", user_id);
            json.put("old_pass", current_pass);
            json.put("pass", newpass);
            json.put("reenter_pass", re_enter_pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("saveApi_param",""+user_id);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_final, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jjj) {

                        Log.d("saveApi_res",""+jjj);

                        try {
                            // The status is read as a string and compared ignoring case, so both a
                            // boolean true and the text "true" count as success. A missing status
                            // key throws, is logged, and shows no toast, but the dialog is still
                            // dismissed below.
                            if (jjj.getString("status").equalsIgnoreCase("true")){
                                Toast.makeText(ForgetPasswordActivity.this, "Success", Toast.LENGTH_SHORT).show();

                                finish();
                            }else{
                                Toast.makeText(ForgetPasswordActivity.this, "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This cleanup runs after both branches and after a parse failure, so the
                        // dialog never stays open once a response arrives.
                        dialog.dismiss();
                        requestQueue.stop();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("getForumn_res", "error");
                dialog.dismiss();
                Toast.makeText(ForgetPasswordActivity.this, "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
                requestQueue.stop();



            }
        });
        // With caching turned off, a repeated submit always reaches the server instead of reusing
        // an earlier response.
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
    }
}
