/*
 * Collects four text fields and, on Save, sends them with the session's token and language to
 * addedustep at the session's base URL. The answer's msg is shown either way, and only status
 * "true" closes the activity; any other status leaves the form filled for another try.
 */
package com.nortenix.elar.scm_secure.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.Util.Interface.InterfaceService;
import com.Util.Model.Client.Client;

import org.json.JSONObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a new EduStep in the planner (title, from and to dates as yyyy-MM-dd, description), opened
 * from EduStepSelection.
 */
public class AddNewEduStep extends AppCompatActivity {
    EditText et_title, et_from, et_to, et_desc;
    private MyCustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_edu_step);
        et_title = (EditText) findViewById(R.id.et_title);
        et_from = (EditText) findViewById(R.id.et_from);
        et_to = (EditText) findViewById(R.id.et_to);
        et_desc = (EditText) findViewById(R.id.et_desc);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The session is read on every save, so a changed base URL or token applies to the next
        // attempt.
        HashMap<String, String> user = new UserSessionManager(this).getUserDetails();
        Call<String> call = Client.getClient(user.get("Base_url")).create(InterfaceService.class)
                .addedustep("H67jdS7wwfh", user.get("token"), user.get("language"), et_title.getText().toString(),
                        et_from.getText().toString(), et_to.getText().toString(), et_desc.getText().toString());
        // Each save creates a new dialog, and both callbacks dismiss it before showing a toast.
        dialog = new MyCustomProgressDialog(this);
        dialog.show();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog.dismiss();
                try {
                    JSONObject answer = new JSONObject(response.body());
                    Toast.makeText(AddNewEduStep.this, answer.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Any status but "true", compared ignoring case, keeps the activity open with
                    // the typed values.
                    if (answer.getString("status").equalsIgnoreCase("true")) {
                        finish();
                    }
                } catch (Exception e) {
                    // Parse failures reach this point after the dialog is gone, so the user sees
                    // the generic message instead of the answer's.
                    e.printStackTrace();
                    Toast.makeText(AddNewEduStep.this, "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(AddNewEduStep.this, "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
