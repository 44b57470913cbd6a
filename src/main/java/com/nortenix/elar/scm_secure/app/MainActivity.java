/*
 * Logs a user in. The click handler checks that both fields are filled, and login then sends the
 * credentials and the stored push token through a Retrofit InterfaceService built for the server
 * address. A JSON answer whose status is "true" goes through createSession, which flattens the
 * user and children into string entries for UserSessionManager, and the Drawer screen then
 * replaces this one. Any other status shows the server's msg. A progress dialog blocks input while
 * the request runs and is dismissed on success and on failure.
 */
package com.nortenix.elar.scm_secure.app;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Util.Interface.InterfaceService;
import com.Util.Model.Client.Client;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login: username and password go to lms_api/users/login at the server address (the base_url string,
 * or "Base_url" in the default preferences); the answer becomes the session.
 */
public class MainActivity extends AppCompatActivity {

    EditText et_username, et_password;
    MyCustomProgressDialog dialog;
    UserSessionManager session;
    String Base_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        session = new UserSessionManager(this);
        // A saved "Base_url" preference wins, and the base_url string resource is used only when
        // none is stored.
        Base_url = PreferenceManager.getDefaultSharedPreferences(this).getString("Base_url", getString(R.string.base_url));
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed but the password is not, so spaces inside or around a
                // password are kept and sent as typed.
                String username = et_username.getText().toString().trim();
                String password = et_password.getText().toString();
                if (username.isEmpty() || password.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Please enter username and password", Toast.LENGTH_SHORT).show();
                } else {
                    login(username, password);
                }
            }
        });
    }

    private void login(String username, String password) {
        // It cannot be cancelled, so a second login cannot be started while one is pending; both
        // callbacks dismiss it.
        dialog = new MyCustomProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // The session is read before the request so that the regId already stored is sent as the
        // device token; it is null when none was stored.
        HashMap<String, String> user = session.getUserDetails();
        InterfaceService service = Client.getClient(Base_url).create(InterfaceService.class);
        service.loginservice("YOUR_SECURITY_KEY", "en", username, password, user.get("regId"), "android")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dialog.dismiss();
                        try {
                            // A null body from a non-2xx reply, or a missing status, msg or user
                            // field, throws here or in createSession, and the catch then shows
                            // "Login failed".
                            JSONObject answer = new JSONObject(response.body());
                            if (answer.getString("status").equalsIgnoreCase("true")) {
                                createSession(session, Base_url, answer);
                                startActivity(new Intent(MainActivity.this, Drawer.class));
                                // Finishing removes the login screen from the back stack, so Back
                                // from Drawer does not return here.
                                finish();
                            } else {
                                Toast.makeText(MainActivity.this, answer.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, "Login failed", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(MainActivity.this, "Login failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Stores a login answer (also the Drawer's switch of account) as the session. */
    static void createSession(UserSessionManager session, String Base_url, JSONObject answer) throws Exception {
        JSONObject u = answer.getJSONObject("user");
        HashMap<String, String> user = new HashMap<String, String>();
        // The server address is stored in the session so that later screens build their client
        // from it, as Publish does with user.get("Base_url").
        user.put("Base_url", Base_url);
        // Screens send the push token as device_token_app; until a token is stored, it is empty.
        if (session.getUserDetails().get("regId") == null) {
            user.put("regId", "");
        }
        user.put("user_id", u.getString("id"));
        user.put("token", u.getString("authentication_token"));
        user.put("user_type", u.getString("user_type"));
        user.put("username", u.getString("username"));
        user.put("USR_FirstName", u.getString("USR_FirstName"));
        user.put("USR_LastName", u.getString("USR_LastName"));
        user.put("USR_CUS_Rid", u.getString("USR_CUS_Rid"));
        user.put("language", u.getString("language"));
        // The session holds only strings, so these arrays are kept as their JSON text.
        user.put("app_lang_variables", answer.getJSONArray("app_lang_variables").toString());
        user.put("allowed_components", answer.getJSONArray("allowed_components").toString());
        user.put("StudentList_Temp", answer.toString());
        JSONArray children = answer.getJSONArray("children");
        // keys and fields are parallel: keys[k] gets fields[k] from every child, in order. For
        // example, children with ids 7 and 9 give child_id_list = ["7","9"]. A child that lacks
        // any of these fields throws and aborts the whole method.
        String[] keys = {"child_list", "child_token_list", "child_id_list", "child_first_list", "child_last_list", "child_image_list"};
        String[] fields = {"username", "authentication_token", "id", "USR_FirstName", "USR_LastName", "USR_image"};
        for (int k = 0; k < keys.length; k++) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < children.length(); i++) {
                list.add(children.getJSONObject(i).getString(fields[k]));
            }
            user.put(keys[k], new JSONArray(list).toString());
        }
        // Each selected-child key is put with null, and the values below overwrite them only when
        // the answer has at least one child.
        for (String key : new String[]{"child", "child_id", "cld_nm", "child_image"}) {
            user.put(key, null);
        }
        // The first child in the answer becomes the selected child by default.
        if (children.length() > 0) {
            JSONObject child = children.getJSONObject(0);
            user.put("child", child.getString("authentication_token"));
            user.put("child_id", child.getString("id"));
            user.put("cld_nm", child.getString("username"));
            user.put("child_image", child.getString("USR_image"));
        }
        // Every JSON read above runs before this call, so a missing field throws before anything
        // is passed to the session.
        session.createLoginSession(user);
    }
}
