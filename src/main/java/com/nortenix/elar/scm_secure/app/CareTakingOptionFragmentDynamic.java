/*
 * Displays every student the server returns for one caretaking item, date and group, each with a
 * control built at runtime from the item's field_type (spinner, radio group, checkboxes or text
 * inputs), and posts each change back. onCreateView reads session values and wires the date picker
 * and the back and forward arrows, each of which rewrites the date label and reruns
 * getCareTakePoints. GetAllGroupList fills a group chooser whose pick sets groupid and reloads.
 * Control listeners write studentid, Master_id, Child_id, field_type and value, then create
 * UpdateCareTakingPoints, which copies them. The Remember checkbox fills the rem_ fields read by
 * Remembercheckbox.
 */
package com.nortenix.elar.scm_secure.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.Model.Model.CareTake.APIResponse;
import com.Util.Model.Model.CareTake.CareTakeOption;
import com.Util.Model.Model.CareTake.UpdateCareTake;
import com.Util.Model.Model.CareTake.caretaking_recors;
import com.Util.Model.RetrofitServiceBuilder;
import com.Util.Model.Service.CareTake;
import com.fenvolin.util.NetworkUtil;
import com.nortenix.elar.scm_secure.app.service.FormDataWebservice;
import com.nortenix.elar.scm_secure.app.service.WebServeRequest;
import com.nortenix.elar.scm_secure.app.util.Const;
import com.nortenix.elar.scm_secure.app.util.CustomWidgets;

import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CareTakingOptionFragmentDynamic extends Fragment {

    /**
     * Session language code. The value "sw" switches labels, dialog titles and the
     * authentication-failure text that the tasks compare against, and every other value takes the
     * English branch.
     */
    String lang;
    /**
     * Progress dialog of the fragment itself, used by the Retrofit update method and by the
     * UpdateCareTakingPoints task. Remembercheckbox and getCareTakePoints declare their own dialog
     * field, which hides this one inside those classes.
     */
    MyCustomProgressDialog dialog;
    UserSessionManager session;
    View v;
    /**
     * Arrow labels that move cDate one day back or forward and reload the list for the new day.
     */
    TextView Back, Forwrd;
    /**
     * Date label in yyyy-MM-dd form. Its text, not cDate, is what getCareTakePoints,
     * UpdateCareTakingPoints and the Remember listener send as the date, so it must be rewritten
     * before any reload is started.
     */
    TextView date;
    Spinner groups_care_take;
    /**
     * Container for the generated student rows. Only getCareTakePoints.onPostExecute clears and
     * refills it.
     */
    LinearLayout caretake_option_linearlayout;
    ArrayList<caretaking_recors> stringArrayList;
    ArrayList<String> std_list;
    List<CareTakeOption> apiItemList;
    String userid, user_typ, securitykey, Base_url, auth_key;
    /**
     * Label that both shows the current group name and opens the group chooser once
     * GetAllGroupList has loaded the groups.
     */
    TextView spinnerForOption;
    JSONObject jsonObject = new JSONObject();
    /**
     * Every generated spinner, radio group, checkbox, input field and save button is appended here
     * as the rows are built.
     */
    List<View> allViewInstance = new ArrayList<View>();
    /**
     * Last response of getCareTakePoints, kept as a field. A failed request replaces it with an
     * empty object.
     */
    JSONObject Caretakeobj = new JSONObject();
    /**
     * masterid comes from the fragment arguments and selects the caretaking item. value,
     * field_type and studentid are written by control listeners just before an update task is
     * created. The rem_ fields are written by the Remember checkbox for Remembercheckbox.
     */
    String masterid,value,field_type,studentid,user_id,rem_student_id,rem_date,rem_masterid,rem_status;
    /**
     * cDate is the day the arrows step from, and back_date mirrors it after each change. Master_id
     * and Child_id carry the ids of the option picked last, in the same hand-off as field_type.
     */
    String cDate,back_date,Master_id,Child_id;
    /**
     * Holds the day last chosen in the date picker, which the picker opens on. The arrow buttons
     * change only cDate and the label, so the picker still opens on its last picked day, or today
     * if it has not been used.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Date-set listener created in onCreateView and passed to every DatePickerDialog opened from
     * the date label.
     */
    DatePickerDialog.OnDateSetListener datepicker;
    LinearLayout top,bavk;
    SharedPreferences sprefs;
    /**
     * Initial values only. onCreateView overwrites each from default SharedPreferences, and there
     * the default for currentAlpha_value is "225" rather than "1".
     */
    String currentBackgroundColor = "9f000000", currentAlpha = "0", currentAlpha_value = "1", select_status, select_path;
    /**
     * Group ids and names filled in the same order by GetAllGroupList, so equal indexes describe
     * the same group. Both lists are cleared before every refill.
     */
    private ArrayList<String> listForGroupId = new ArrayList<String>();
    private ArrayList<String> listForGroupName = new ArrayList<String>();
    /**
     * Localised texts parsed from the session's language table. onCreateView fills only the YES,
     * NO, SELECT_GROUPS and ALL pairs, and the other pairs stay null.
     */
    String app_lang_variables, _CKL_NO_, _CKL_NO_sw, _CKL_ALL_, _CKL_ALL_sw, _CKL_SEARCH_, _CKL_SEARCH_sw, _CKL_SELECT_GROUPS_, _CKL_SELECT_GROUPS_sw, _CKL_HEADER_, _CKL_HEADER_sw, _CKL_YES_, _CKL_YES_sw;
    String gp_id = "", grpTitle = "";
    /**
     * Sent as RetrivalID with every points request. It stays "-1" until a group is picked in the
     * chooser, so the first load of the fragment always uses it.
     */
    String groupid = "-1";
    /**
     * Last response of Remembercheckbox. A failed request resets it to an empty object.
     */
    JSONObject AbsenseListObject = new JSONObject();

    /**
     * Builds the screen in a fixed order: read the item id and session values, look up views
     * (which needs lang), apply the stored background alpha, set today's date, wire the date
     * controls, start the group and points loads, then parse the localised texts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_care_taking_option_fragment_dynamic, container, false);
        // If the fragment has no arguments, getArguments() is null and the call throws. The
        // exception is caught and masterid stays null, and that null value is what the points and
        // Remember requests then carry.
        try{
            masterid = getArguments().getString("masterid");
        }catch (Exception e){
            e.printStackTrace();

        }
        apiItemList = new ArrayList<CareTakeOption>();
        std_list = new ArrayList<>();
        dialog = new MyCustomProgressDialog(getActivity());
        session = new UserSessionManager(getActivity());
        // The session map supplies language, token, server base URL, user id and user type.
        // Base_url must be set before any task is created, because each task builds its URL in a
        // field initialiser.
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        userid = user.get("user_id");
        user_typ = user.get("user_type");
        // Fixed key string sent as securityKey by getCareTakePoints and Remembercheckbox.
        // UpdateCareTakingPoints and GetAllGroupList hold their own copy of the same string.
        securitykey =  "YOUR_SECURITY_KEY";

        // Must run after lang is assigned, because findviews calls lang.equalsIgnoreCase; a
        // session without a language would throw there. It also sets cDate to today, which the
        // arrow buttons step from.
        findviews(v);
        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        Drawable background = top.getBackground();
        // Drawable.setAlpha expects 0 to 255, so the stored string must be an integer in that
        // range. With the default "225" the three backgrounds are drawn at 225/255, about 88
        // percent opaque. A non-numeric stored value throws NumberFormatException, which nothing
        // here catches.
        background.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background1 = spinnerForOption.getBackground();
        background1.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background2 = caretake_option_linearlayout.getBackground();
        background2.setAlpha(Integer.parseInt(currentAlpha_value));

        Back.setText("<<");
        Forwrd.setText(">>");

        // The label starts on today, the same value findviews just put into cDate, so the first
        // arrow press steps from today.
        date.setText("" + getCurrentDate());
        getCurrentDate();

        ((Drawer) getActivity()).backtocaretaking();


        // DatePicker reports a zero-based month, which is exactly what Calendar.set expects, so no
        // offset is applied. The formatter uses Locale.US so the digits are always ASCII in
        // yyyy-MM-dd form, the same form the arrow helpers parse.
        datepicker = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                myCalendar.set(year, month, dayOfMonth);
                cDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime());
                // Keeps cDate in step with the picker so a later arrow press moves from the picked
                // day, not from the previous arrow position.
                back_date = cDate;
                date.setText(cDate);
                // Reload runs after the label is rewritten, because the task reads the date from
                // the label, not from cDate.
                new getCareTakePoints().execute();
            }
        };
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar, which only this picker's own listener updates.
                new DatePickerDialog(getActivity(), datepicker, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If cDate cannot be parsed, the ParseException is thrown before any assignment,
                // so cDate, back_date and the label stay unchanged and no reload starts.
                try {
                    // Subtracts one day through Calendar, so the first of a month becomes the last
                    // day of the previous month.
                    cDate = removeDayInCurrentDate(cDate);
                    back_date = cDate;
                    date.setText(cDate);
                    new getCareTakePoints().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        Forwrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Adds one day through Calendar, so the last day of a month becomes the first
                    // of the next, and the last day of a year becomes the first day of the next
                    // year.
                    cDate = addDayInCurrentDate(cDate);
                    back_date = cDate;
                    date.setText(cDate);
                    new getCareTakePoints().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Both loads start independently. The first points request still sends groupid "-1", since
        // no group can have been picked before the group list arrives.
        new GetAllGroupList().execute();
        new getCareTakePoints().execute();
        app_lang_variables = session.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);
        // The stored table may be null, empty or the literal text "null", and each of these skips
        // parsing.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {
            JSONObject MainObj;
            try {
                // Expects an array of objects, each with a LanguageApp object holding
                // app_variables, english and swedish. A missing key throws JSONException, which
                // ends the loop, so entries after a malformed one are never read.
                JSONArray jsonArray = new JSONArray(app_lang_variables);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject HomeObj = jsonArray.getJSONObject(i);
                    MainObj = HomeObj.getJSONObject("LanguageApp");
                    // Entries are matched by variable name ignoring case. A duplicate name
                    // overwrites the earlier pair, so the last match wins.
                    if (MainObj.getString("app_variables").equalsIgnoreCase("_CKL_YES_")) {
                        _CKL_YES_ = MainObj.getString("english");
                        _CKL_YES_sw = MainObj.getString("swedish");
                    }
                    if (MainObj.getString("app_variables").equalsIgnoreCase("_CKL_NO_")) {
                        _CKL_NO_ = MainObj.getString("english");
                        _CKL_NO_sw = MainObj.getString("swedish");
                    }
                    if (MainObj.getString("app_variables").equalsIgnoreCase("_CKL_SELECT_GROUPS_")) {
                        _CKL_SELECT_GROUPS_ = MainObj.getString("english");
                        _CKL_SELECT_GROUPS_sw = MainObj.getString("swedish");
                    }

                    if (MainObj.getString("app_variables").equalsIgnoreCase("_CKL_ALL_")) {
                        _CKL_ALL_ = MainObj.getString("english");
                        _CKL_ALL_sw = MainObj.getString("swedish");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Reapplies the background on every resume, so a background stored in preferences while this
     * fragment was hidden shows without recreating the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }

    /**
     * Sets only the background of the bavk layout from two preference keys, despite its name. When
     * select_status is "path", select_path is a file decoded with BitmapFactory; otherwise
     * select_path holds a drawable resource id stored as text. An empty path leaves the background
     * as it is.
     */
    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // decodeFile returns null for an unreadable file, which produces a BitmapDrawable
                // that draws nothing.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                bavk.setBackground(ob);

            }
        } else {
            Log.d("drawable_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // The stored text must be a whole-number resource id; anything else throws
                // NumberFormatException here.
                bavk.setBackgroundResource(Integer.parseInt(select_path));
            }

        }

    }

    /**
     * Retrofit form of the caretaking update. It sends the label date and the shared studentid,
     * Master_id, Child_id and field_type through the CareTake service, without a field text. The
     * fields are read when this method runs, so the caller must set them first.
     */
    private void UpdateCareTakingPoints() {
     String care_date = date.getText().toString();
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        UpdateCareTake updateCareTake = new UpdateCareTake();
        updateCareTake.setSecurityKey(securitykey);
        updateCareTake.setCaretaking_date(care_date);
        updateCareTake.setStudent_id(studentid);
        updateCareTake.setCaretking_master_id(Master_id);
        updateCareTake.setChild_id(Child_id);
        updateCareTake.setField_type(field_type);
        // The full endpoint serves both as the builder's base URL and as the argument of the call.
        CareTake careTake = RetrofitServiceBuilder.getService(CareTake.class, Base_url + "mobile_api/update_caretaking_points/");
        String updatecartakeurl = Base_url + "mobile_api/update_caretaking_points/";

        // enqueue runs the request off the main thread and reports back through the callback. The
        // dialog is dismissed only for a successful response and in onFailure.
        careTake.getupdatecaretake(updatecartakeurl,updateCareTake).enqueue(new Callback<APIResponse<UpdateCareTake>>() {
            @Override
            public void onResponse(Call<APIResponse<UpdateCareTake>> call, Response<APIResponse<UpdateCareTake>> response) {
                if(response.isSuccessful()){
                    dialog.dismiss();
                    APIResponse<UpdateCareTake> json = response.body();
                    Log.d("Menu_List", "" + json);
                }
            }

            @Override
            public void onFailure(Call<APIResponse<UpdateCareTake>> call, Throwable t) {
                System.out.println("========error==== getOrderDetails ");
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts one caretaking value for one student. The shared fields studentid, Master_id,
     * Child_id, field_type and value are copied by field initialisers when the task is created.
     * Every listener must assign them before creating the task. care_date is a field
     * initialiser, so it is captured from the date label on the UI thread at construction.
     */
    class UpdateCareTakingPoints extends AsyncTask<String, String, String> {
          /**
           * Built from Base_url without a leading slash, unlike the other two tasks of this class,
           * so Base_url must already end with a separator.
           */
          private String url = Base_url + "mobile_api/update_caretaking_points";
        String Security = "YOUR_SECURITY_KEY";
        String care_date = date.getText().toString();
        String taskStudentId = studentid, taskMasterId = Master_id, taskChildId = Child_id, taskFieldType = field_type, taskValue = value;
        /**
         * Starts as an empty object, so a failed request still gives onPostExecute a parseable
         * string.
         */
        JSONObject CareTakeListObject = new JSONObject();
        public String updatedTime = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();

        }
        @Override
        protected String doInBackground(String... args) {
            // Request body keys are fixed by the server. field_text carries taskValue, and value
            // is assigned only by the input Save button, so for the other control types it holds
            // whatever the last input save left, or null.
            JSONObject paramsObject = new JSONObject();
            try {

                paramsObject.put("securityKey", Security);
                paramsObject.put("caretaking_date", care_date);
                paramsObject.put("student_id", taskStudentId);
                paramsObject.put("caretking_master_id", taskMasterId);
                paramsObject.put("child_id", taskChildId);
                paramsObject.put("field_type", taskFieldType);
                paramsObject.put("field_text", taskValue);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // If the request or the parse throws, CareTakeListObject keeps its initial empty
                // object. onPostExecute then gets "{}", getString("status") throws a
                // JSONException, and the user is told the change was not saved before the final
                // dismiss runs.
                CareTakeListObject = new JSONObject(WebServeRequest.postJSONRequest(url, paramsObject.toString()));
                Log.e("ul_update", CareTakeListObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return CareTakeListObject.toString();
        }

        @Override
        protected void onPostExecute(String results) {

            // A reply whose status is "true" ends here with nothing shown. Any other status reads
            // the "action" text, and a reply without "action" throws JSONException, which leads to
            // the toast.
            try {
                JSONObject jsonObj = new JSONObject(results);
                String Success = jsonObj.getString("status");
                if (Success.equalsIgnoreCase("true")) {
                } else {
                    String msg = jsonObj.getString("action");
                    try {
                        System.out.print(msg);
                        // A session without a language makes lang null, so equalsIgnoreCase throws
                        // NullPointerException, which the inner catch logs. No logout dialog is
                        // offered in that case.
                        HashMap<String, String> userinfo = session.getUserDetails();
                        String lang = userinfo.get("language");
                        // The authentication-failure text is compared in the session language, so
                        // a Swedish session only reacts to the Swedish message and any other
                        // language only to the English one.
                        if (lang.equalsIgnoreCase("sw")) {
                            System.out.print("Sw_l");
                            if (msg.equalsIgnoreCase("Autentisering misslyckades")) {
                                // Builds a dialog from logout_alert_dialog through CustomWidgets
                                // and fills its message with the server text.
                                final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
                                Button btnLogout = (Button) dialogs.findViewById(R.id.alert_logout_bun);
                                TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
                                tvMessage.setText(msg);
                                // The dialog's button both closes the dialog and ends the user
                                // session.
                                btnLogout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogs.dismiss();
                                        session.logoutUser();
                                    }
                                });
                            }
                        } else {
                            System.out.print("Eng_l");
                            if (msg.equalsIgnoreCase("Authentication Failed")) {
                                final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
                                Button btnLogout = (Button) dialogs.findViewById(R.id.alert_logout_bun);
                                TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
                                tvMessage.setText(msg);
                                btnLogout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogs.dismiss();
                                        session.logoutUser();
                                    }
                                });
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reached both for an unparseable reply and for a non-true reply without "action",
                // so the same toast covers both.
                Toast.makeText(getActivity(), "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
            }
            // Outside the try, so the dialog is dismissed whether the reply was accepted, rejected
            // or unreadable.
            dialog.dismiss();
        }
    }

    /**
     * Saves whether the Remember checkbox is set for one student, date and caretaking item. Unlike
     * the update task it shows a progress dialog of its own and reads its inputs from the rem_
     * fields in the background, not from copies made when it is created.
     */
    class Remembercheckbox extends AsyncTask<String, String, String> {
        /**
         * Built with a leading slash, unlike the update URL.
         */
        private String url = Base_url + "/mobile_api/save_caretaking_future";
        private MyCustomProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new MyCustomProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... args) {
            // The rem_ fields are read here on the worker thread, so the checkbox listener must
            // assign all four before calling execute(). rem_status is "1" for checked and "0" for
            // unchecked.
            JSONObject paramsObject = new JSONObject();
            try {
                paramsObject.put("securityKey", securitykey);
                paramsObject.put("loginUserID", userid);
                paramsObject.put("student_id", rem_student_id);
                paramsObject.put("caretaking_date", rem_date);
                paramsObject.put("master_id", rem_masterid);
                paramsObject.put("remember_status", rem_status);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The result is kept in a field. If the request throws, the field is reset to "{}",
                // which lacks "status", so onPostExecute judges no earlier reply.
                AbsenseListObject = new JSONObject(WebServeRequest.postJSONRequest(url, paramsObject.toString()));
                Log.e("ul", AbsenseListObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
                AbsenseListObject = new JSONObject();
            }
            return AbsenseListObject.toString();
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(String results) {

            try {
                JSONObject jsonObj = new JSONObject(results);
                // A reply whose status is "true" needs no action. Otherwise the message comes from
                // "msg", not from "action" as in the update task.
                String Success = jsonObj.getString("status");
                if (Success.equalsIgnoreCase("true")) {
                } else {
                    String msg = jsonObj.getString("msg");
                    try {
                        System.out.print(msg);
                        HashMap<String, String> userinfo = session.getUserDetails();
                        String lang = userinfo.get("language");
                        // Same language rule as the update task: only the failure text of the
                        // session language opens the logout dialog, and a null lang is caught as
                        // NullPointerException.
                        if (lang.equalsIgnoreCase("sw")) {
                            System.out.print("Sw_l");
                            if (msg.equalsIgnoreCase("Autentisering misslyckades")) {
                                final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
                                Button btnLogout = (Button) dialogs.findViewById(R.id.alert_logout_bun);
                                TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
                                tvMessage.setText(msg);
                                btnLogout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogs.dismiss();
                                        session.logoutUser();
                                    }
                                });
                            }
                        } else {
                            System.out.print("Eng_l");
                            if (msg.equalsIgnoreCase("Authentication Failed")) {
                                final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
                                Button btnLogout = (Button) dialogs.findViewById(R.id.alert_logout_bun);
                                TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
                                tvMessage.setText(msg);
                                btnLogout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogs.dismiss();
                                        session.logoutUser();
                                    }
                                });
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                // Unlike the update task, a reply that cannot be read shows no toast and is only
                // logged.
                e.printStackTrace();
            }
            // Runs on every path, so this task's own dialog is always dismissed.
            dialog.dismiss();
        }
    }

    /**
     * Loads the students and caretaking options for the current group, label date and masterid,
     * and rebuilds every row. Each run creates its own progress dialog, so quick repeated date or
     * group changes stack dialogs that each close when their own run ends.
     */
    class getCareTakePoints extends AsyncTask<String, String, String> {
        private String url = Base_url + "/mobile_api/get_caretaking_by_points";
        private MyCustomProgressDialog dialog;
        public String updatedTime = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new MyCustomProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... args) {
            // The date is read from the label when the background work runs, so the label must
            // hold the wanted day before execute() is called. groupid is sent as RetrivalID and
            // masterid as master_id.
            JSONObject paramsObject = new JSONObject();
            try {
                paramsObject.put("securityKey", securitykey);
                paramsObject.put("RetrivalID", groupid);
                paramsObject.put("current_date", date.getText().toString());
                paramsObject.put("loginUserID", userid);
                paramsObject.put("master_id", masterid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The response is stored in a field. If the request throws, the field is reset to
                // "{}", which lacks "status", so onPostExecute only clears the rows.
                Caretakeobj = new JSONObject(WebServeRequest.postJSONRequest(url, paramsObject.toString()));
                Log.e("ul", Caretakeobj.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Caretakeobj = new JSONObject();
            }
            return Caretakeobj.toString();
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(String results) {

                            try {
                                // Clears the previous day's or group's rows first, so a failed load
                                // shows none under the new date and reloads do not stack entries.
                                caretake_option_linearlayout.removeAllViews();
                                JSONObject jobj = new JSONObject(results);
                                String Status = jobj.getString("status");
                                if (Status.equalsIgnoreCase("true")) {

                                    // Getting JSON Array node
                                    JSONArray customOptnList = jobj.getJSONArray("student_list");

                                    for (int noOfCustomOpt = 0; noOfCustomOpt < customOptnList.length(); noOfCustomOpt++) {
                                        JSONObject eachData = customOptnList.getJSONObject(noOfCustomOpt);
                                        JSONObject User = eachData.getJSONObject("User");
                                        // requires student_details to be present
                                        eachData.getJSONArray("student_details");
                                        /************** Parents LinearLayout  *********************/

                                        JSONObject jsoncarerecors = eachData.getJSONObject("caretaking_recors");
                                        JSONObject jsonObjectCare = jsoncarerecors.getJSONObject("CaretakingMaster");

                                        // Row layout: a horizontal parent whose left half holds
                                        // the student name and whose right half holds the
                                        // controls, each half given weight 1.
                                        LinearLayout parent = new LinearLayout(getActivity());
                                        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        parent.setOrientation(LinearLayout.HORIZONTAL);
                                        parent.setPadding(5, 5, 5, 5);
                                        LinearLayout parentleft = new LinearLayout(getActivity());
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lp.weight = 1.0f;
                                        parentleft.setLayoutParams(lp);

                                        TextView customOptionsName = new TextView(getActivity());
                                        customOptionsName.setTextSize(15);
                                        customOptionsName.setTextColor(Color.parseColor("#666666"));
                                        customOptionsName.setText(User.getString("USR_FirstName")+ " " + User.getString("USR_LastName"));
                                        parentleft.addView(customOptionsName);

                                        LinearLayout parentright = new LinearLayout(getActivity());
                                        parentright.setOrientation(LinearLayout.VERTICAL);
                                        parentright.setGravity(Gravity.LEFT);
                                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lp2.weight = 1.0f;
                                        parentright.setLayoutParams(lp2);

                                        parent.addView(parentleft);
                                        parent.addView(parentright);

                                        // Dropdown builder: one spinner per student listing every
                                        // CaretakingChild option after a placeholder, preselected
                                        // from the student's saved entries.
                                        if(jsonObjectCare.getString("field_type").equals("dropdown"))
                                        {
                                            LinearLayout parent_option=new LinearLayout(getActivity());
                                            parent_option.setOrientation(LinearLayout.VERTICAL);
                                            LinearLayout.LayoutParams parent_option_lay=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            lp2.weight = 1.0f;
                                            parent_option.setLayoutParams(parent_option_lay);

                                            /****************** Dropdown Inner Layout *******************************/

                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                            params.setMargins(20,2,20,10);

                                            // The options live under
                                            // caretaking_recors.CaretakingChild, each with
                                            // field_text, caretking_master_id and id.
                                            JSONArray dropDownJSONOpt = jsoncarerecors.getJSONArray("CaretakingChild");
                                            ArrayList<String> SpinnerOptions = new ArrayList<>();
                                            // Index 0 of all three lists is the placeholder ("-",
                                            // "-", "0"), so a spinner position indexes the lists
                                            // directly. With two options A and B the lists become
                                            // [-, A, B] and [0, idA, idB], and position 2 sends
                                            // idB.
                                            SpinnerOptions.add("-");

                                            ArrayList<String> master_id=new ArrayList<>();
                                            master_id.add("-");
                                            ArrayList<String> child_id=new ArrayList<>();
                                            child_id.add("0");




                                            for (int j = 0; j < dropDownJSONOpt.length(); j++) {
                                                // Html.fromHtml decodes entities and tags, so option
                                                // texts compare equal to the decoded saved texts
                                                // used for preselection.
                                                String optionString = String.valueOf(Html.fromHtml(dropDownJSONOpt.getJSONObject(j).getString("field_text")));
                                                String master =String.valueOf(Html.fromHtml(dropDownJSONOpt.getJSONObject(j).getString("caretking_master_id")));
                                                String child =String.valueOf(Html.fromHtml(dropDownJSONOpt.getJSONObject(j).getString("id")));

                                                SpinnerOptions.add(optionString);
                                                master_id.add(master);
                                                child_id.add(child);
                                            }
                                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),  android.R.layout.simple_spinner_dropdown_item, SpinnerOptions);
                                            Spinner spinner = new Spinner(getActivity());
                                            allViewInstance.add(spinner);
                                            spinner.setAdapter(spinnerArrayAdapter);
                                            // Starts on the placeholder without animation before
                                            // the listener is attached.
                                            spinner.setSelection(0, false);
                                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                    String variant_name = spinner.getSelectedItem().toString();
                                                    int index = SpinnerOptions.indexOf(variant_name);
                                                    Log.d("varient", "" + variant_name);
                                                    Log.d("index", "" + index);
                                                    Log.d("spinner_size", "" + SpinnerOptions.size());
                                                    Log.d("master_size", "" + master_id.size());
                                                    Log.d("child_size", "" + child_id.size());
                                                    Log.d("index", "" + index);
                                                    // The ids come from the callback position, not from
                                                    // the text index computed above, so two options with
                                                    // the same text still map to their own child ids.
                                                    Master_id=master_id.get(position);
                                                    Child_id=child_id.get(position);
                                                    field_type="dropdown";
                                                    try {
                                                        // User is the JSON object of the student in this
                                                        // row, captured by the listener, so each spinner
                                                        // posts for its own student.
                                                        studentid =User.getString("id");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    Log.d("Masterid",Master_id);
                                                    Log.d("Child_id",Child_id);
                                                    Log.d("studentid",studentid);
                                                    // Position 0 is the placeholder and is never posted,
                                                    // which also keeps the initial placeholder selection
                                                    // from sending a request.
                                                    if (position != 0) {
                                                        // Created only after the shared fields are written,
                                                        // because the task copies them in its field
                                                        // initialisers.
                                                        new UpdateCareTakingPoints().execute();
                                                    }

                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parentView) {
                                                }
                                            });
                                            spinner.setLayoutParams(params);

                                            parentright.addView(spinner);
                                            caretake_option_linearlayout.addView(parent);
                                            // Each saved entry's decoded text is looked up among
                                            // the spinner texts and selected. With several saved
                                            // entries the last one decides the selection.
                                            if(eachData.has("student_details")) {
                                                JSONArray caretakingstudentArray = eachData.getJSONArray("student_details");
                                                for (int i = 0; i < caretakingstudentArray.length(); i++) {
                                                    JSONObject caretakeobj = caretakingstudentArray.getJSONObject(i);
                                                    JSONObject CaretakingChild = caretakeobj.getJSONObject("CaretakingChild");
                                                    String txt=String.valueOf(Html.fromHtml(CaretakingChild.getString("field_text")));
                                                    Log.d("txt_txt",txt);
                                                    Log.d("Spinner", "" + (SpinnerOptions.get(i)));
                                                    Log.d("Spinner_i", "" + (i));
                                                    int  index = SpinnerOptions.indexOf(txt);
                                                    Log.d("Spinner_index", "" + (index));
                                                    spinner.setSelection(index);
                                                }
                                            }
                                        }
                                        // Radio builder: a right column holding a Remember
                                        // checkbox row above a radio group with one button per
                                        // option, followed by a thin grey line below the row.
                                        if(jsonObjectCare.getString("field_type").equals("radio"))
                                        {
                                            LinearLayout parentoption_top=new LinearLayout(getActivity());
                                            parentright.setOrientation(LinearLayout.VERTICAL);
                                            LinearLayout parentoption_bottom=new LinearLayout(getActivity());
                                            parentright.setOrientation(LinearLayout.VERTICAL);

                                            // A container one pixel high holding a grey view,
                                            // added after the row as a divider.
                                            LinearLayout parentoption_view = new LinearLayout(getActivity());
                                            parentoption_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                                            parentoption_view.setOrientation(LinearLayout.HORIZONTAL);
                                            parentoption_view.setOrientation(LinearLayout.VERTICAL);
                                            View vv = new View(getActivity());
                                            vv.setBackgroundColor(Color.parseColor("#666666"));
                                            parentoption_view.addView(vv);

                                            /*********** Re member Check box code **************/
                                            LinearLayout.LayoutParams params_rem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                            params_rem.topMargin = 3;
                                            params_rem.bottomMargin = 3;

                                            // Remember row: a right-aligned horizontal strip 80
                                            // pixels high with the caption before the checkbox.
                                            LinearLayout remember = new LinearLayout(getActivity());
                                            remember.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
                                            remember.setOrientation(LinearLayout.HORIZONTAL);
                                            remember.setGravity(Gravity.RIGHT);
                                            LinearLayout.LayoutParams rem_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80, 1.0f);
                                            params_rem.gravity = Gravity.RIGHT;

                                            AppCompatCheckBox rem_chk = new AppCompatCheckBox(v.getContext());
                                            // One state, enabled, mapped to the dark grey colour,
                                            // so the box tint is dark grey whenever the box is
                                            // enabled.
                                            ColorStateList colorStateList2 = new ColorStateList(
                                                    new int[][]{
                                                            new int[]{android.R.attr.state_enabled} //enabled
                                                    },
                                                    new int[]{
                                                            getActivity().getResources().getColor(R.color.darkgrey)
                                                    }
                                            );
                                            rem_chk.setSupportButtonTintList(colorStateList2);
                                            rem_chk.setCompoundDrawablePadding(10);
                                            rem_chk.setTextColor(Color.parseColor("#666666"));
                                            TextView tv2 = new TextView(getActivity());
                                            tv2.setTextSize(13);
                                            tv2.setText("Remember");
                                            tv2.setTextColor(Color.parseColor("#666666"));
                                            remember.addView(tv2);
                                            remember.addView(rem_chk);
                                            parentoption_top.addView(remember,rem_params);

                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

                                            params.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                            params.topMargin = 3;
                                            params.bottomMargin = 3;
                                            JSONArray checkBoxJSONOpt = jsoncarerecors.getJSONArray("CaretakingChild");

                                            RadioGroup rg = new RadioGroup(getActivity());
                                            allViewInstance.add(rg);

                                            // No placeholder here, so an option's position in
                                            // CaretakingChild is its index in RadioOptions,
                                            // master_id and child_id.
                                            ArrayList<String> RadioOptions = new ArrayList<>();
                                            ArrayList<String> master_id=new ArrayList<>();
                                            ArrayList<String> child_id=new ArrayList<>();
                                            for (int i = 0; i < checkBoxJSONOpt.length(); i++) {
                                                JSONObject carechild = checkBoxJSONOpt.getJSONObject(i);
                                                String optionString = String.valueOf(Html.fromHtml(carechild.getString("field_text")));
                                                String master =String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("caretking_master_id")));
                                                String child =String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("id")));

                                                RadioOptions.add(optionString);
                                                master_id.add(master);
                                                child_id.add(child);
                                            }
                                            ArrayList<String> checklist=new ArrayList<>();
                                            String txt="";
                                            // Saved entries are appended after the options, and
                                            // txt keeps the decoded text of the last saved entry.
                                            // Because indexOf returns the first match, a lookup
                                            // still finds the option's own position: options [Yes,
                                            // No] with saved [No] give [Yes, No, No], and
                                            // indexOf("No") is 1.
                                            if(eachData.has("student_details")) {
                                                JSONArray studentcaretakingpoints = eachData.getJSONArray("student_details");
                                                for (int i = 0; i < studentcaretakingpoints.length(); i++) {
                                                    JSONObject caretakeobj = studentcaretakingpoints.getJSONObject(i);
                                                    JSONObject CaretakingChild = caretakeobj.getJSONObject("CaretakingChild");
                                                    txt=String.valueOf(Html.fromHtml(CaretakingChild.getString("field_text")));
                                                    String optionString = String.valueOf(Html.fromHtml(CaretakingChild.getString("field_text")));
                                                    String master =String.valueOf(Html.fromHtml(CaretakingChild.getString("caretking_master_id")));
                                                    String child =String.valueOf(Html.fromHtml(CaretakingChild.getString("id")));
                                                    RadioOptions.add(optionString);
                                                    master_id.add(master);
                                                    child_id.add(child);
                                                }

                                                Log.d("chklistsize", "" + checklist.size());
                                            }
                                            for (int j = 0; j < checkBoxJSONOpt.length(); j++) {
                                                RadioButton rb = new RadioButton(getActivity());
                                                ColorStateList colorStateList = new ColorStateList(
                                                        new int[][]{
                                                                new int[]{android.R.attr.state_enabled} //enabled
                                                        },
                                                        new int[]{
                                                                getActivity().getResources().getColor(R.color.darkgrey)
                                                        }
                                                );
                                                rb.setButtonTintList(colorStateList);
                                                // Converts 10 dp to pixels with rounding. At density
                                                // 2.0 that is 10 × 2.0 + 0.5 = 20.5, cast to 20
                                                // extra pixels of left padding.
                                                final float scale = getActivity().getResources().getDisplayMetrics().density;
                                                rb.setPadding(rb.getPaddingLeft()+ (int)(10.0f * scale + 0.5f),rb.getPaddingTop(),rb.getPaddingRight(),rb.getPaddingBottom());
                                                rb.setTextColor(Color.parseColor("#666666"));
                                                rg.addView(rb);
                                                // Only the first button gets the shared params,
                                                // which carry the RTL direction and the top and
                                                // bottom margins of 3.
                                                if(j==0){
                                                    rb.setLayoutParams(params);
                                                }
                                                // The tag holds the decoded text used for the id
                                                // lookup, while the visible text below is the raw
                                                // field_text.
                                                rb.setTag(String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("field_text"))));
                                                String optionString = checkBoxJSONOpt.getJSONObject(j).getString("field_text");
                                                rb.setText(optionString);
                                                Log.d("radiopos : ", "" +j);
                                                // The listener is replaced on every pass, so only
                                                // the last one stays, but every version captures the
                                                // same lists and User, so the effect does not
                                                // change.
                                                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                        View radioButton = group.findViewById(checkedId);
                                                        // Uses the tag of the newly checked button, which
                                                        // must be one of the decoded option texts.
                                                        String variant_name = radioButton.getTag().toString();

                                                        int index = RadioOptions.indexOf(variant_name);
                                                        Log.d("index", "" +index);
                                                        Master_id=master_id.get(index);
                                                        Child_id=child_id.get(index);
                                                        field_type="radio";
                                                        try {
                                                            studentid =User.getString("id");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        Log.d("Masterid",Master_id);
                                                        Log.d("Child_id",Child_id);
                                                        Log.d("studentid",studentid);
                                                        new UpdateCareTakingPoints().execute();

                                                    }
                                                });
                                                // The saved text is compared with the raw field_text
                                                // ignoring case. An option containing HTML entities
                                                // therefore fails to match its decoded saved text.
                                                if(eachData.has("student_details"))
                                                {
                                                    Log.d("j_pos", "" + j);
                                                    if(txt.equalsIgnoreCase(checkBoxJSONOpt.getJSONObject(j).getString("field_text"))) {
                                                        rb.setChecked(true);
                                                    }
                                        }
                                                // Also set once per option pass with an identical
                                                // body, so only the final assignment stays on the
                                                // checkbox. The remembered master id is the
                                                // fragment's masterid, not the id of the checked
                                                // option.
                                                rem_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                        try {
                                                            studentid =User.getString("id");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        rem_student_id=studentid;
                                                        rem_date=date.getText().toString();
                                                        rem_masterid=masterid;
                                                        Log.d("Masterid_input",""+rem_masterid);
                                                        Log.d("Studentid_input",""+studentid);
                                                        Log.d("Date_input",""+date.getText().toString());
                                                        // Maps the checkbox state to the flag the server
                                                        // expects: "1" when checked, "0" when cleared.
                                                        if (isChecked) {
                                                            rem_status="1";
                                                        }
                                                        else {
                                                            rem_status="0";
                                                        }
                                                        Log.d("rem_status",""+rem_status);
                                                        new Remembercheckbox().execute();
                                                    }
                                                });

                                            }
                                            // The Remember row goes above the radio group in the
                                            // right column, and the divider is added after the
                                            // whole row.
                                            parentoption_bottom.addView(rg);
                                            parentright.addView(parentoption_top);
                                            parentright.addView(parentoption_bottom);
                                            caretake_option_linearlayout.addView(parent);
                                            caretake_option_linearlayout.addView(parentoption_view);

                                        }
                                        // Checkbox builder: one checkbox per option except an
                                        // option whose text is "NO", each posting its own child id
                                        // when clicked and pre-checked from the saved entries.
                                        if(jsonObjectCare.getString("field_type").equals("checkbox"))
                                        {
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

                                            params.topMargin = 3;
                                            params.bottomMargin = 3;

                                            JSONArray checkBoxJSONOpt = jsoncarerecors.getJSONArray("CaretakingChild");
                                            ArrayList<String> RadioOptions = new ArrayList<>();
                                            ArrayList<String> master_id=new ArrayList<>();
                                            ArrayList<String> child_id=new ArrayList<>();

                                            for (int i = 0; i < checkBoxJSONOpt.length(); i++) {
                                                JSONObject carechild = checkBoxJSONOpt.getJSONObject(i);
                                                String optionString = String.valueOf(Html.fromHtml(carechild.getString("field_text")));
                                                String master =String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("caretking_master_id")));
                                                String child =String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("id")));
                                                RadioOptions.add(optionString);
                                                master_id.add(master);
                                                child_id.add(child);
                                            }
                                            // Collects the decoded texts of all saved entries, so
                                            // several boxes can start checked at once.
                                            ArrayList<String> checklist=new ArrayList<>();
                                            if(eachData.has("student_details")) {
                                                JSONArray studentcaretakingpoints = eachData.getJSONArray("student_details");
                                                for (int i = 0; i < studentcaretakingpoints.length(); i++) {
                                                    JSONObject caretakeobj = studentcaretakingpoints.getJSONObject(i);
                                                    JSONObject CaretakingChild = caretakeobj.getJSONObject("CaretakingChild");
                                                    String txt=String.valueOf(Html.fromHtml(CaretakingChild.getString("field_text")));
                                                    checklist.add(txt);
                                                }
                                                Log.d("chklistsize", "" + checklist.size());
                                            }

                                            for (int j = 0; j < checkBoxJSONOpt.length(); j++) {

                                                // An option whose raw text equals "NO", ignoring
                                                // case, gets no box. Options Yes, No and Maybe give
                                                // two boxes. The lookup lists still hold every
                                                // option, so indexes stay aligned.
                                                if (!checkBoxJSONOpt.getJSONObject(j).getString("field_text").equalsIgnoreCase("NO")) {
                                                    AppCompatCheckBox chk = new AppCompatCheckBox(v.getContext());
                                                    // One state, enabled, mapped to white, so the box
                                                    // tint is white whenever the box is enabled.
                                                    ColorStateList colorStateList2 = new ColorStateList(
                                                            new int[][]{
                                                                    new int[]{android.R.attr.state_enabled} //enabled
                                                            },
                                                            new int[]{
                                                                    getActivity().getResources().getColor(R.color.white)
                                                            }
                                                    );
                                                    chk.setSupportButtonTintList(colorStateList2);
                                                    chk.setTextColor(Color.parseColor("#666666"));
                                                    chk.setTextSize(10);
                                                    // The tag is the decoded text as a Spanned, and
                                                    // toString() in the click handler turns it back into
                                                    // the plain text stored in RadioOptions.
                                                    chk.setTag(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("field_text")));
                                                    String optionString = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("field_text")));

                                                    // A click listener, not a checked-change listener,
                                                    // so the programmatic pre-check below sends nothing.
                                                    // Checking and unchecking post the same fields,
                                                    // since the request carries no checked state.
                                                    chk.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            String variant_name = v.getTag().toString();
                                                            int index = RadioOptions.indexOf(variant_name);
                                                            Master_id=master_id.get(index);
                                                            Child_id=child_id.get(index);
                                                            field_type="checkbox";
                                                            try {
                                                                studentid =User.getString("id");
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            Log.d("Masterid",Master_id);
                                                            Log.d("Child_id",Child_id);
                                                            Log.d("studentid",studentid);
                                                            new UpdateCareTakingPoints().execute();
                                                        }
                                                    });

                                                    chk.setText(Html.fromHtml(optionString));
                                                    allViewInstance.add(chk);
                                                    if(eachData.has("student_details"))
                                                    {
                                                        // Pre-checks the box when any saved entry has the
                                                        // same decoded text.
                                                        if(checklist.contains( String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("field_text")))))
                                                        {
                                                            chk.setChecked(true);
                                                        }
                                                    }
                                                    parentright.addView(chk, params);
                                                }

                                            }
                                            caretake_option_linearlayout.addView(parent);
                                        }
                                        // Input builder: one text field per option, prefilled with
                                        // that option's saved text, each with a hidden SAVE button
                                        // that appears after the first edit and posts the field's
                                        // text.
                                        if(jsonObjectCare.getString("field_type").equals("input"))
                                        {
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                            params.topMargin = 3;
                                            params.bottomMargin = 3;

                                            JSONArray checkBoxJSONOpt = jsoncarerecors.getJSONArray("CaretakingChild");
                                            ArrayList<String> RadioOptions = new ArrayList<>();
                                            ArrayList<String> master_id=new ArrayList<>();
                                            ArrayList<String> child_id=new ArrayList<>();
                                            for (int i = 0; i < checkBoxJSONOpt.length(); i++) {
                                                JSONObject carechild = checkBoxJSONOpt.getJSONObject(i);
                                                String optionString = String.valueOf(Html.fromHtml(carechild.getString("field_text")));
                                                String master =String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("caretking_master_id")));
                                                String child =String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("id")));
                                                RadioOptions.add(optionString);
                                                master_id.add(master);
                                                child_id.add(child);
                                            }
                                            ArrayList<String> checklist=new ArrayList<>();
                                            String txt=null;
                                            // Keyed by the saved entry's own id, so each field is
                                            // filled from the entry for its option and not from
                                            // the last saved text.
                                            HashMap<String, String> savedTexts = new HashMap<>();
                                            if(eachData.has("student_details")) {
                                                JSONArray studentcaretakingpoints = eachData.getJSONArray("student_details");
                                                for (int i = 0; i < studentcaretakingpoints.length(); i++) {
                                                    JSONObject caretakeobj = studentcaretakingpoints.getJSONObject(i);
                                                    JSONObject CaretakingChild = caretakeobj.getJSONObject("CaretakingChild");
                                                    txt=String.valueOf(Html.fromHtml(CaretakingChild.getString("field_text")));
                                                    savedTexts.put(CaretakingChild.getString("id"), txt);
                                                }
                                            }
                                            // No placeholder here, so loop index j maps directly
                                            // to master_id and child_id. Each field is pre-filled
                                            // with the saved text recorded for its own option id.
                                            for (int j = 0; j < checkBoxJSONOpt.length(); j++) {
                                                TextInputLayout inputLayout = new TextInputLayout(getActivity());
                                                final EditText et = new EditText(getActivity());

                                                et.setHint(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("field_text")));

                                                LinearLayout parentT=new LinearLayout(getActivity());
                                                parentT.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                                                parentT.setOrientation(LinearLayout.VERTICAL);
                                                LinearLayout parentleftT = new LinearLayout(getActivity());
                                                final LinearLayout.LayoutParams paramstvT = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                et.setLayoutParams(paramstvT);
                                                parentleftT.addView(et);
                                                LinearLayout parentrightT = new LinearLayout(getActivity());
                                                LinearLayout.LayoutParams paramsimT = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                paramsimT.setMargins(5,5,5,5);
                                                paramsimT.gravity = Gravity.RIGHT;
                                                // Hidden until the text changes, so an untouched
                                                // prefilled field offers nothing to save.
                                                final Button im = new Button(getActivity());
                                                im.setText("SAVE");
                                                im.setVisibility(View.GONE);
                                                im.setLayoutParams(paramsimT);
                                                parentrightT.addView(im);
                                                allViewInstance.add(et);
                                                allViewInstance.add(im);
                                                parentT.addView(parentleftT);
                                                parentT.addView(parentrightT);
                                                if(eachData.has("student_details")) {
                                                    // A missing id makes get return null, and
                                                    // setText(null) leaves the field empty. The text is
                                                    // set before the watcher is attached, so prefilling
                                                    // does not reveal the button.
                                                    et.setText(savedTexts.get(checkBoxJSONOpt.getJSONObject(j).getString("id")));
                                                }

                                                // Effectively final copy of the loop index, needed
                                                // for the anonymous click listener to pick this
                                                // field's ids.
                                                int finalJ = j;
                                                // All three callbacks reveal the button, so any
                                                // edit, including deleting all text, makes it
                                                // visible.
                                                et.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                        im.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                        im.setVisibility(View.VISIBLE);

                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable s) {
                                                        im.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                                im.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Writes all shared fields, including value from
                                                        // this field, before creating the task, because the
                                                        // task copies them at construction.
                                                        Master_id = master_id.get(finalJ);
                                                        Child_id = child_id.get(finalJ);
                                                        field_type = "input";
                                                        value=et.getText().toString();
                                                        try {
                                                            studentid =User.getString("id");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        Log.d("Masterid",Master_id);
                                                        Log.d("Child_id",Child_id);
                                                        // Hides the button and the keyboard right away. It
                                                        // reappears only after a further edit.
                                                        im.setVisibility(View.GONE);
                                                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().getApplicationContext().INPUT_METHOD_SERVICE);
                                                        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                                                        new UpdateCareTakingPoints().execute();
                                                    }
                                                });
                                                parentright.addView(parentT);
                                            }
                                            caretake_option_linearlayout.addView(parent);
                                        }
                                        // Spacer after every student row: one pixel high with a
                                        // top margin of 5 and no colour, so it shows only as a
                                        // gap.
                                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                        params2.setMargins(0, 5, 0, 0);
                                        // Declared after the type branches, so uses of v earlier
                                        // in this loop body still mean the fragment's root view.
                                        View v = new View(getActivity());

                                        caretake_option_linearlayout.addView(v, params2);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        // Outside the try, so this run's own dialog is dismissed even when the
                        // rows could not be built.
                        dialog.dismiss();
        }

    }

    /**
     * Fetches all groups with a form-encoded POST, stores their ids and names, shows the first
     * name on the group label and attaches a chooser that sets groupid and reloads the points
     * list.
     */
    class GetAllGroupList extends AsyncTask<String, String, String> {

        String Security = "YOUR_SECURITY_KEY";
        /**
         * Stays empty when the response is empty or has no status, and then no chooser is
         * attached.
         */
        String Status ="";

        // url to get all group list
        private String url = Base_url + "lms_api/retrivals/all_groups";

        // JSON Node names
        private static final String TAG_STATUS = "status";
        private static final String TAG_User = "User";
        private static final String TAG_Component = "data";
        private static final String TAG_img_path = "img_path";
        private static final String TAG_other_accounts = "other_accounts";
        private static final String TAG_USR_Firstname = "USR_Firstname";
        private static final String TAG_TOKEN = "authentication_token";
        private static final String TAG_id = "id";
        private static final String TAG_name = "name";

        String[] image_id;
        String[] component;
        String[] name;
        String[] image;
        String[] other_accounts;

        String Login_Email, first_name, Login_Password,token,Remember_me,user_type;
        String[] grp_id;
        /**
         * Name and id arrays in the same order. A row index in the chooser picks the matching
         * pair.
         */
        String[] listForGroupId_array;
        String[] listForGroupId_id;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            // Building Parameters
            String response_string = "";
            try {

                // Builds the form body as &key=value pairs, each value URL-encoded as UTF-8. A
                // null token or language makes encode throw; the catch then leaves the response
                // empty.
                String data = "&" + Const.Params.SecurityKey + "="
                        + URLEncoder.encode(Security, "UTF-8");

                data += "&" + Const.Params.AuthToken + "="+ URLEncoder.encode(auth_key, "UTF-8");

                data += "&"+Const.Params.Language+"="+ URLEncoder.encode(lang, "UTF-8");

                data += "&"+Const.Params.UserTypeApp+"="+ URLEncoder.encode("android", "UTF-8");

                response_string = FormDataWebservice.excutePost(url, data, Const.MethodType.POST);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty string on failure, which onPostExecute treats as "no groups".
            return response_string;
        }

        @Override
        protected void onPostExecute(String results) {
            try {
                // Cleared on every run, so a failed reload leaves the lists empty rather than
                // stale.
                listForGroupId.clear();
                listForGroupName.clear();
                JSONObject jsonObj = new JSONObject();
                // An empty response keeps jsonObj empty and Status unchanged, so nothing further
                // happens and the label keeps its earlier text.
                if (results.isEmpty() == false && results != null)
                {
                    jsonObj = new JSONObject(results);
                    if (jsonObj.has("status"))
                        Status = jsonObj.getString("status").toString();
                }

                if (Status.equalsIgnoreCase("true")) {

                    Log.i("apii", "calling");

                    // Getting JSON Array node
                    JSONArray comp = jsonObj.optJSONArray("data");
                    listForGroupId_id = new String[comp.length()];
                    listForGroupId_array = new String[comp.length()];

                    for (int j = 0; j < comp.length(); j++) {
                        JSONObject c = comp.getJSONObject(j);

                        listForGroupId_array[j] = c.optString("name");
                        listForGroupId_id[j] = c.optString("id");
                        listForGroupId.add(c.optString("id"));
                        listForGroupName.add(c.optString("name"));
                    }

                    int indexPos = Arrays.asList(listForGroupId_id).indexOf(gp_id);
                    // Shows the first group's name. An empty data array throws here and the outer
                    // catch skips attaching the chooser, so the label keeps its earlier text and
                    // opens nothing.
                    spinnerForOption.setText(Html.fromHtml(listForGroupName.get(0)));

                    spinnerForOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The chooser opens only when NetworkUtil reports a connection.
                                // Otherwise the click does nothing.
                                if (NetworkUtil.getInstance(getActivity()).isInternet()) {

                                    String close = "Close";
                                    TextView textView = new TextView(getActivity());
                                    textView.setText("Display mode");
                                    // Swedish title and close text replace the English ones when
                                    // lang is "sw".
                                    if (lang.equalsIgnoreCase("sw"))
                                    {
                                        textView.setText("VisningslÃ¤ge ");
                                        close = "StÃ¤ng";
                                    }
                                    textView.setPadding(20, 30, 20, 30);
                                    textView.setTextSize(20);
                                    textView.setBackgroundColor(Color.GRAY);
                                    textView.setTextColor(Color.WHITE);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
                                    builder.setCustomTitle(textView);

                                    // Rows come from the name array. Picking one sets groupid to
                                    // the id at the same index, reloads the points list and shows
                                    // the chosen name on the label.
                                    builder.setItems(listForGroupId_array, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int item) {
                                            groupid=listForGroupId_id[item];
                                            new getCareTakePoints().execute();
                                            System.out.println("titll" + listForGroupId_array[item]);
                                            spinnerForOption.setText(Html.fromHtml(listForGroupId_array[item]));
                                        }
                                    });
                                    builder.setNegativeButton(close,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });

                                    AlertDialog alert = builder.create();

                                    Window window = alert.getWindow();
                                    WindowManager.LayoutParams wlp = window.getAttributes();

                                    // The dialog is pinned to the bottom of the window, and
                                    // clearing FLAG_DIM_BEHIND keeps the screen behind it
                                    // undimmed.
                                    wlp.gravity = Gravity.BOTTOM;
                                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                                    window.setAttributes(wlp);

                                    alert.show();

                                    // AlertDialog returns its buttons only after show(), so the
                                    // Close button is styled after the dialog is shown.
                                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
                                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.parseColor("#969696"));
                                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setWidth(1000);
                                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setGravity(Gravity.CENTER);
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the views, sets cDate to today and sets the language-dependent texts. lang must
     * already be set, or the comparison throws. In English the group label keeps the layout's
     * text.
     */
    private void findviews(View v) {
        cDate = getCurrentDate();
        Back = (TextView) v.findViewById(R.id.Back);
        Forwrd = (TextView) v.findViewById(R.id.Forwrd);
        date = (TextView) v.findViewById(R.id.date);
        groups_care_take = (Spinner) v.findViewById(R.id.groups_care_take);
        caretake_option_linearlayout = (LinearLayout) v.findViewById(R.id.caretake_option_linearlayout);
        spinnerForOption=(TextView)v.findViewById(R.id.spinnerForOption);
        top = (LinearLayout) v.findViewById(R.id.top);
        bavk=(LinearLayout)v.findViewById(R.id.bavk);
        if (lang.equalsIgnoreCase("sw")) {
            spinnerForOption.setText("Mina grupper");
            grpTitle = "VÃ¤lj grupp";
        } else {
            grpTitle = "Select group";
        }
    }

    /**
     * Parses a yyyy-MM-dd string and returns the next day in the same form. Calendar carries the
     * month and year over, so the last day of a year becomes the first day of the next. Input in
     * any other form throws ParseException to the caller.
     */
    public String addDayInCurrentDate(String currentDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        c.setTime(sdf.parse(currentDate));
        c.add(Calendar.DAY_OF_MONTH, 1);
        String newDate = sdf.format(c.getTime());
        return newDate;
    }

    /**
     * Parses a yyyy-MM-dd string and returns the previous day in the same form. The first of a
     * month becomes the last day of the previous month, leap years included.
     */
    public String removeDayInCurrentDate(String currentDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        c.setTime(sdf.parse(currentDate));
        c.add(Calendar.DAY_OF_MONTH, -1);
        String newDate = sdf.format(c.getTime());
        return newDate;
    }

    /**
     * Returns today's date as yyyy-MM-dd in the device's default time zone, using Locale.US so the
     * digits are always ASCII. The two println calls only echo the value to standard output.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        System.out.println(dateFormat.format(date));
        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        return dateFormat.format(cal.getTime());
    }
}
