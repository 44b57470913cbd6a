/*
 * Reads user_id and the base URL from the session, then requests the user named by the stu_id
 * argument and keeps the answer's user object in the user field. The Save button stays disabled
 * until that object has been parsed and shown. save then sends the four form values, together with
 * every other field of the loaded object unchanged. A successful save hands control to the Drawer,
 * which reopens the user list.
 */
package com.fenvolin.usermanagement;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Util.Model.Client.Client;
import com.fenvolin.usermanagement.service.UserMangeService;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one user of the user list (argument stu_id): loads the user through user_edit, lets the
 * names, email and phone be changed, saves all the user's fields through edit_save and returns to
 * the list.
 */
public class UserEditFragment extends Fragment {

    EditText et_first_name, et_last_name, et_email, et_phone;
    Button btn_save;
    String security = "YOUR_SECURITY_KEY";
    String user_id, stu_id;
    /**
     * Starts empty, so userField returns "" for every key until the load succeeds; it is replaced
     * by the answer's user object as soon as that object is parsed.
     */
    JSONObject user = new JSONObject();
    /**
     * Built once in onCreateView from the session's Base_url and reused by each save.
     */
    UserMangeService service;
    /**
     * One dialog is shown for the load and again for each save, and every callback dismisses it.
     */
    MyCustomProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_edit, container, false);
        et_first_name = (EditText) v.findViewById(R.id.et_first_name);
        et_last_name = (EditText) v.findViewById(R.id.et_last_name);
        et_email = (EditText) v.findViewById(R.id.et_email);
        et_phone = (EditText) v.findViewById(R.id.et_phone);
        btn_save = (Button) v.findViewById(R.id.btn_save);

        HashMap<String, String> session = new UserSessionManager(getActivity()).getUserDetails();
        user_id = session.get("user_id");
        stu_id = getArguments().getString("stu_id");
        ((Drawer) getActivity()).setActionBarTitle("Edit user");
        ((Drawer) getActivity()).backtoUsermanagement();

        // Not cancelable, so the user cannot close it and start editing before the load finishes.
        dialog = new MyCustomProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.show();
        // Save stays off until the load succeeds. Otherwise save would send blank values for every
        // field that is not on the form.
        btn_save.setEnabled(false);
        service = Client.getClient(session.get("Base_url")).create(UserMangeService.class);
        service.getUserDeatils(security, stu_id, user_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                try {
                    // A null body, unparsable JSON or a missing key all land in the catch, which
                    // leaves Save disabled and shows the generic toast.
                    user = new JSONObject(response.body().string()).getJSONObject("user");
                    et_first_name.setText(user.getString("USR_FirstName"));
                    et_last_name.setText(user.getString("USR_LastName"));
                    et_email.setText(user.getString("USR_Email"));
                    et_phone.setText(user.getString("contact_number"));
                    btn_save.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        return v;
    }

    /**
     * optString returns "" for a missing key and the text form of a non-string value. So a field
     * absent from the answer is sent as an empty string instead of failing the save.
     */
    private String userField(String key) {
        return user.optString(key);
    }

    private void save() {
        dialog.show();
        // The arguments are positional and must follow the order the service method declares. Only
        // first name, last name, email and phone come from the form; the rest echo the loaded
        // user.
        service.saveUserEdit(security, userField("id"), userField("USR_CUS_Rid"), userField("group_id"),
                userField("competences"), userField("t_type"), userField("start"), userField("end"),
                et_first_name.getText().toString(), et_last_name.getText().toString(),
                et_email.getText().toString(), userField("USR_Birthday"), userField("USR_PersonalCodeNumber"),
                userField("USR_Gender"), userField("USR_StreetAddress"), userField("USR_ZipCode"),
                et_phone.getText().toString(), userField("USR_City"), userField("USR_Country"),
                userField("p_status"), userField("auth_stats"), userField("contact_popup"),
                userField("cla_class_id"), userField("usertype_id"), userField("google_fa_status"),
                userField("google_login_status"), userField("customertype_id"),
                userField("picturediary_mail"), userField("news_mail"), userField("language_web"),
                userField("protection_level"), userField("family"))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dialog.dismiss();
                        // msg starts as the generic error, so a null body or a malformed answer
                        // still produces a toast. A parsed answer shows its own msg whether or not
                        // the save succeeded.
                        String msg = "Something went wrong , Please try again";
                        try {
                            JSONObject answer = new JSONObject(response.body());
                            msg = answer.getString("msg");
                            // The status is compared ignoring case, so "True" also counts. On
                            // success the Drawer replaces this fragment with the user list.
                            if (answer.getString("status").equalsIgnoreCase("true")) {
                                ((Drawer) getActivity()).showUserList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dialog.dismiss();
                    }
                });
    }
}
