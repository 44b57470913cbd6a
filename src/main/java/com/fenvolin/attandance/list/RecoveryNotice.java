/*
 * Builds a recovery-notice screen: the user ticks one or more people, picks a date, and the choice
 * is posted to the server. onCreateView reads session details and arguments, sets labels from the
 * session's language table, and applies stored alpha and background settings. It then fills a list
 * of check-box rows, either from the stored children JSON (a parent with first "yes") or from the
 * GetRecoveryList server response. Rows are added to allViewInstance in the same order that
 * getDataFromDynamicViewsDate later walks the matching JSON, so that method can pair each entry
 * with its box and join the ticked ids into u_check. UpdateRecoveryNotice then posts the date and
 * u_check, and replaces content_frame with a fragment chosen by user type and result.
 */
package com.fenvolin.attandance.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.Notification.NotificationList;
import com.fenvolin.util.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.ParentChildComponent;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.nortenix.elar.scm_secure.app.service.WebServeRequest;
import com.nortenix.elar.scm_secure.app.util.Const;
import com.nortenix.elar.scm_secure.app.util.CustomWidgets;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecoveryNotice extends Fragment {
    View view;
    Activity activity;
    UserSessionManager session;
    /**
     * Most of these are bound in findviews. edu_blog_spinner is looked up later in onCreateView.
     * The labels get their text from the localized string pairs.
     */
    TextView txtFor, tv_title, edu_blog_spinner, top_header_inside, hint_tv, top_header, returntv;
    EditText et_date;
    Button btn_cancel, btn_recovery;
    /**
     * Base_url, auth_key, user_typ, user_id and lang come from the session's user details.
     * studentId, name and the titles come from the fragment arguments. studentId is reassigned
     * when a parent picks another child, and later requests send the new value.
     */
    String cDate, Base_url, auth_key, user_typ, name, title_en, title_sw, user_id, studentId, app_lang_variables, lang, datacome, wholedaysick_delete, wholesickid;
    /**
     * These are English/Swedish label pairs filled from app_lang_variables; a pair stays null if
     * its key is absent. u_check holds the comma-joined ids sent as ucheck. first equal to "yes"
     * selects the stored children JSON as the row source; GetRecoveryList sets it to "no".
     */
    String first, componentName, gp_id, s_heaeder, s_header_Sw, s_for, s_for_sw, s_from, s_from_sw, s_to, s_to_sw, u_check, s_type, s_type_sw, s_save, s_save_sw, s_cancel, s_cancel_sw, s_mark, s_mark_sw, s_desc, s_desc_sw;
    private JSONObject optionsObj;
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date;
    SharedPreferences sprefs;
    /**
     * These defaults are replaced in onCreateView by stored preferences. currentAlpha_value is
     * parsed as an int and used as a drawable alpha (0 to 255). select_status and select_path are
     * read again on each resume.
     */
    String currentBackgroundColor = "9f000000", currentAlpha = "0", currentAlpha_value = "1", select_status, keyForDisplayType, select_path;
    RelativeLayout recovery_whole, note_top_header;

    LinearLayout recovery_note_lay, recovery_user_lay, spinner_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findviews must run before any label is set or et_date is used, since those fields stay
        // null until it binds them.
        view = inflater.inflate(R.layout.fragment_recovery_notice, container, false);
        findviews(view);

        // userlist is created here, before any list load, because GetRecoveryList adds the
        // preselected id to it without creating it.
        userlist = new ArrayList<>();
        activity = getActivity();
        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        user_typ = user.get("user_type");
        user_id = user.get("user_id");


        // If no arguments were set, getArguments returns null. The call then throws, the exception
        // is logged, and first, studentId, name and the titles stay null.
        try {
            Bundle bundle = this.getArguments();
            first = bundle.getString("first");
            studentId = bundle.getString("keyForStudentId");
            name = bundle.getString("keyForStudentName");
            title_en = bundle.getString("name_en");
            title_sw = bundle.getString("name_sw");
            Log.d("StudentId", "" + studentId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The stored alpha defaults to "225" here, although the field default is "1". Whatever is
        // stored must parse as an int, or the parseInt calls below throw.
        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        recovery_note_lay = (LinearLayout) view.findViewById(R.id.recovery_note_lay);
        recovery_user_lay = (LinearLayout) view.findViewById(R.id.recovery_user_lay);
        recovery_whole = (RelativeLayout) view.findViewById(R.id.recovery_whole);
        note_top_header = (RelativeLayout) view.findViewById(R.id.note_top_header);

        Drawable background_s = recovery_note_lay.getBackground();
        // Each layout's own background drawable gets the same alpha. For example, "225" gives 225
        // of 255, which is mostly opaque.
        background_s.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background2_c = recovery_user_lay.getBackground();
        background2_c.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background2_r = note_top_header.getBackground();
        background2_r.setAlpha(Integer.parseInt(currentAlpha_value));


        app_lang_variables = session.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);
        // The table is a JSON array of objects, each holding a LanguageApp object with an
        // app_variables key and english/swedish texts. Keys match case-insensitively, and a later
        // entry with the same key overwrites an earlier one. A JSONException stops the scan at
        // that entry but keeps the pairs found so far.
        try {
            JSONArray jsonArray = new JSONArray(app_lang_variables);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                JSONObject LanguageApp = jo.getJSONObject("LanguageApp");
                if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RECOVERY_NOTICE_")) {
                    s_heaeder = LanguageApp.getString("english");
                    s_header_Sw = LanguageApp.getString("swedish");
                }
                if (LanguageApp.getString("app_variables").equalsIgnoreCase("_USER_OF_RELEVANCE_RECOVERY_")) {
                    s_for = LanguageApp.getString("english");
                    s_for_sw = LanguageApp.getString("swedish");
                }
                if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RETURNING_")) {
                    s_from = LanguageApp.getString("english");
                    s_from_sw = LanguageApp.getString("swedish");
                }
                if (LanguageApp.getString("app_variables").equalsIgnoreCase("_THE_DATE_IN_WHICH_")) {
                    s_type = LanguageApp.getString("english");
                    s_type_sw = LanguageApp.getString("swedish");
                }
                if (LanguageApp.getString("app_variables").equalsIgnoreCase("_ADD_RECOVERY_")) {
                    s_save = LanguageApp.getString("english");
                    s_save_sw = LanguageApp.getString("swedish");
                }
                if (LanguageApp.getString("app_variables").equalsIgnoreCase("_CANCEL_RECOVERY_")) {
                    s_cancel = LanguageApp.getString("english");
                    s_cancel_sw = LanguageApp.getString("swedish");
                }

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        Log.d("S_header", "" + s_header_Sw);
        Log.d("S_header", "" + s_heaeder);
        Log.d("s_to_sw", "" + s_to_sw);
        Log.d("s_from_sw", "" + s_from_sw);


        // A lang of "sw" in any letter case picks the Swedish texts; every other value picks the
        // English ones.
        if (lang.equalsIgnoreCase("sw")) {
            ((Drawer) getActivity()).setActionBarTitle(s_header_Sw);
        } else {
            ((Drawer) getActivity()).setActionBarTitle(s_heaeder);
        }
        if (lang.equalsIgnoreCase("sw")) {
            btn_cancel.setText(s_cancel_sw);
            btn_recovery.setText(s_save_sw);
            hint_tv.setText(s_type_sw);
            txtFor.setText(s_for_sw);
            top_header.setText(s_header_Sw);
            returntv.setText(s_from_sw);
        } else {
            btn_cancel.setText(s_cancel);
            btn_recovery.setText(s_save);
            hint_tv.setText(s_type);
            txtFor.setText(s_for);
            top_header.setText(s_heaeder);
            returntv.setText(s_from);
        }

        if (lang.equalsIgnoreCase("sw")) {
            ((Drawer) getActivity()).setActionBarTitle(s_header_Sw);
        } else {
            ((Drawer) getActivity()).setActionBarTitle(s_heaeder);
        }
        // Parents get back navigation to the child screen with search and refresh hidden. Other
        // users get back navigation to the attendance main screen.
        if (user_typ.equalsIgnoreCase("Parent")) {
            ((Drawer) getActivity()).setBackForChildEduedu();
            ((Drawer) getActivity()).Hideserch();
            ((Drawer) getActivity()).HideRefresh();
        } else {
            ((Drawer) getActivity()).setBackFrompublishtomainAttendance();
        }

        // The date field starts at today in yyyy-MM-dd. updateEdt writes this same format, and
        // UpdateRecoveryNotice sends it unchanged as from_date.
        String cdate = getCurrentDate();
        et_date.setText(cdate);

        tv_title.setText(name);

        edu_blog_spinner = (TextView) view.findViewById(R.id.edu_blog_spinner);
        spinner_layout = (LinearLayout) view.findViewById(R.id.spinner_layout);

        // For parents the picker row is hidden, but six child lists are still restored from the
        // session as Gson-encoded string lists. These lists are parallel: index i in each one
        // refers to the same child, and the picker's click handler relies on that.
        if (user_typ.equalsIgnoreCase("Parent")) {
            edu_blog_spinner.setVisibility(View.GONE);
            spinner_layout.setVisibility(View.GONE);
            Gson gson = new Gson();
            String json = session.getChildList(TAG_CHILD_LIST);
            Type type = new TypeToken<List<String>>() {
            }.getType();
            arrayList = gson.fromJson(json, type);
            child_spinner_list = new String[arrayList.size()];
            child_spinner_list = arrayList.toArray(child_spinner_list);

            String childtoken = session.getChildList(TAG_TOKEN_LIST);
            Type type2 = new TypeToken<List<String>>() {
            }.getType();
            child_token = gson.fromJson(childtoken, type2);
            child_token_list = new String[child_token.size()];
            child_token_list = child_token.toArray(child_token_list);

            String childid = session.getChildList(TAG_ID_LIST);
            Type type3 = new TypeToken<List<String>>() {
            }.getType();
            child_id = gson.fromJson(childid, type3);
            child_id_list = new String[child_id.size()];
            child_id_list = child_id.toArray(child_id_list);

            String fname = session.getChildList(TAG_FIRST_LIST);
            Type type4 = new TypeToken<List<String>>() {
            }.getType();
            first_name = gson.fromJson(fname, type4);
            child_first_name_list = new String[first_name.size()];
            child_first_name_list = first_name.toArray(child_first_name_list);

            String lname = session.getChildList(TAG_LAST_LIST);
            Type type5 = new TypeToken<List<String>>() {
            }.getType();
            last_name = gson.fromJson(lname, type5);
            child_last_name_list = new String[last_name.size()];
            child_last_name_list = last_name.toArray(child_last_name_list);

            String chilimage = session.getChildList(TAG_IMAGE_LIST);
            Type type6 = new TypeToken<List<String>>() {
            }.getType();
            child_image = gson.fromJson(chilimage, type6);
            child_image_list = new String[child_image.size()];
            child_image_list = child_image.toArray(child_image_list);


            // The hidden label still gets the session's currently selected child name, so it shows
            // the right child if the row is made visible.
            edu_blog_spinner.setText(session.getSelectedChildName());
        }


        // Tapping opens a list of child names, but only when isInternet reports true; otherwise
        // the tap does nothing. MalformedURLException is the only exception this handler catches.
        spinner_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (NetworkUtil.getInstance(getActivity()).isInternet() == true) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Select Child");
                        builder.setCancelable(true);

                        builder.setItems(child_spinner_list, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                // arrayList and child_spinner_list hold the same decoded names, so
                                // position selects the same child in both, and in the five other
                                // parallel arrays.
                                gp_id = arrayList.get(position);
                                edu_blog_spinner.setText(gp_id);
                                // The session is switched to the picked child's token, id, image
                                // and names before the reload, so later session reads see that
                                // child.
                                session.childrenauthoken(user_id, child_token_list[position], child_spinner_list[position], child_id_list[position], child_image_list[position], child_first_name_list[position], child_last_name_list[position]);
                                session.putSelectedChildImage(child_image_list[position]);
                                userlist = new ArrayList<String>();
                                // The rows, the check-box list and userlist are cleared together.
                                // This keeps box order matching the next response and stops ids
                                // from the old list from being submitted.
                                viewlayout_recovery.removeAllViews();
                                // The reload is requested for the picked child's id, and that id
                                // then decides which row GetRecoveryList ticks in advance.
                                studentId = child_id_list[position];
                                allViewInstance.clear();
                                new GetRecoveryList().execute();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
        });


        et_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker uses a Holo light theme through a wrapped context, so its look does
                // not depend on the activity theme.
                Context themedContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_DarkActionBar);
                try {
                    // The picker opens on myCalendar's date. That is the moment myCalendar was
                    // created, or the last day picked.
                    DatePickerDialog dpd = new DatePickerDialog(themedContext, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));

                    // The minimum is the start of today, so today can be picked and earlier days
                    // cannot (the picker's own date is at midnight, and a later minimum throws).
                    dpd.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(getCurrentDate()).getTime());


                    // Both buttons use the dialog itself as their listener, so the positive button
                    // delivers the picked date to the date listener in the standard way. Only the
                    // labels change with the language.
                    if (lang.equalsIgnoreCase("sw")) {
                        dpd.setButton(DatePickerDialog.BUTTON_POSITIVE, "Klar", dpd);
                        dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Avbryt", dpd);
                    } else {
                        dpd.setButton(DatePickerDialog.BUTTON_POSITIVE, "Ok", dpd);
                        dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", dpd);
                    }

                    dpd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // myCalendar is created after the click listener is attached, but before any tap can run
        // it, because taps are only handled after onCreateView returns.
        myCalendar = Calendar.getInstance();

        // The picked day is copied into myCalendar and shown via updateEdt. monthOfYear is
        // zero-based, as Calendar.MONTH is (0 for January), so no offset is needed, and the
        // formatter prints 0 as "01".
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateEdt();
            }
        };

        // A parent with first "yes" gets rows built from the stored student list without a network
        // call. A parent with any other first value gets no rows here. Every other user type loads
        // rows from the server.
        if (user_typ.equalsIgnoreCase("Parent")) {
            if (first.equalsIgnoreCase("yes")) {
                response_session = session.getSave_StudentList_Temp();
                iniitstudentList(response_session);

            }
        } else {
            new GetRecoveryList().execute();
        }

        // Cancel starts the Drawer activity again, but only when a connection is reported.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (NetworkUtil.getInstance(getActivity()).isInternet() == true) {
                        Intent i = new Intent(getActivity().getBaseContext(), Drawer.class);
                        startActivity(i);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
        });

        // Save resets u_check and userlist, so ids come only from the current box states. It posts
        // only when at least one box is ticked and a connection is reported; otherwise it shows
        // the "Select the User" toast.
        btn_recovery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (NetworkUtil.getInstance(getActivity()).isInternet() == true) {
                        u_check = "";
                        userlist = new ArrayList<String>();
                        getDataFromDynamicViewsDate(view);
                        if (!u_check.isEmpty()) {
                            new UpdateRecoveryNotice().execute();
                        } else {
                            Toast.makeText(getActivity(), "Select the User", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

        });


        // The buttons' backgrounds get the same stored alpha as the three layouts above.
        Drawable background2_cc = btn_cancel.getBackground();
        background2_cc.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background2_ccc = btn_recovery.getBackground();
        background2_ccc.setAlpha(Integer.parseInt(currentAlpha_value));

        return view;
    }

    /**
     * The background is reapplied on every resume, so a change made in the preferences shows when
     * the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        setAlphaandTextColor();


    }


    /**
     * A status of "path" means select_path is an image file path, which is decoded into a bitmap.
     * Any other status treats select_path as a drawable resource id, which must be numeric or
     * parseInt throws. An empty or null path leaves the current background unchanged.
     */
    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");

        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                recovery_whole.setBackground(ob);
            }

        } else {
            Log.d("drawable_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                recovery_whole.setBackgroundResource(Integer.parseInt(select_path));
            }

        }
    }


    @SuppressLint("RestrictedApi")
    private void iniitstudentList(String response_session2) {
        try {

            JSONObject jsonObj = new JSONObject(response_session2);

            // Getting JSON Array
            JSONArray user_data_array = jsonObj.getJSONArray("children");

            for (int j = 0; j < user_data_array.length(); j++) {
                final JSONObject jsonObject = user_data_array.getJSONObject(j);
                String id = jsonObject.getString("id");
                String user_data_name = jsonObject.getString("username");
                String user_FirstName = jsonObject.getString("USR_FirstName");
                String user_LastName = jsonObject.getString("USR_LastName");

                if (!jsonObject.getString("USR_FirstName").equalsIgnoreCase("")) {
                    final AppCompatCheckBox chk = new AppCompatCheckBox(getActivity());

                    // Only one color is given, so the check-box tint is white.
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_enabled} //enabled
                            },
                            new int[]{getActivity().getResources().getColor(R.color.white)}
                    );

                    chk.setSupportButtonTintList(colorStateList);

                    chk.setTextColor(Color.parseColor("#9bd597"));
                    chk.setBackgroundColor(Color.parseColor("#9bd597"));
                    chk.setTextSize(15);
                    // The weights give the box 10 parts and the name 90 parts of the row width,
                    // and both fill the row's height.
                    chk.setWidth(40);
                    chk.setHeight(85);
                    chk.setGravity(Gravity.CENTER);
                    // The box is recorded in creation order; that index is the only link back to
                    // its JSON entry.
                    allViewInstance.add(chk);

                    // The tag carries the child id, and the reading code copies it into its
                    // options object.
                    chk.setTag(jsonObject.getString("id"));
                    final String optionString = jsonObject.getString("USR_FirstName") + " " + jsonObject.getString("USR_LastName");
                    final String Id = jsonObject.getString("id");


                    LinearLayout.LayoutParams chl = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.FILL_PARENT
                    );
                    chl.weight = 10;
                    chk.setLayoutParams(chl);

                    TextView tv = new TextView(getActivity());
                    tv.setText(optionString);
                    tv.setPadding(5, 10, 0, 10);
                    tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setBackgroundColor(Color.parseColor("#9bd597"));

                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.FILL_PARENT
                    );
                    lparams.weight = 90;
                    tv.setLayoutParams(lparams);

                    LinearLayout layout2 = new LinearLayout(getActivity());
                    layout2.setBackgroundColor(Color.parseColor("#9bd597"));
                    layout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    layout2.setOrientation(LinearLayout.HORIZONTAL);
                    layout2.addView(tv);
                    layout2.addView(chk);

                    chk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping only reads the tag; the ticked state is collected later,
                            // when Save is pressed.
                            String getvalue = v.getTag().toString();
                        }
                    });
                    // The name is passed through Html.fromHtml, so HTML entities in names render
                    // as characters. GetRecoveryList sets plain text instead.
                    chk.setText(Html.fromHtml(optionString));

                    String ids = jsonObject.getString("id");
                    // userlist is replaced for each listed child. The Save button clears it again
                    // before reading the boxes, so the ids that are sent depend only on the box
                    // states.
                    userlist = new ArrayList<String>();
                    // The child whose id equals the screen's studentId (compared
                    // case-insensitively) starts ticked.
                    if (studentId.equalsIgnoreCase(ids)) {
                        chk.setSelected(true);
                        chk.setChecked(true);
                        if(!userlist.contains(ids)){
                            userlist.add(ids);
                        }
                    }


                    // adding View to layout
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each row gets 15 px above and below inside viewlayout_recovery.
                    params.topMargin = 15;
                    params.bottomMargin = 15;
                    viewlayout_recovery.addView(layout2, params);


                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * myCalendar is formatted as yyyy-MM-dd with the US locale, so the digits and separators do
     * not change with the device locale.
     */
    public void updateEdt() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_date.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Returns today as yyyy-MM-dd. The date picker parses this value back to midnight today to set
     * its minimum.
     */
    public String getCurrentDate() {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        //get current date time with Date()
        Date date = new Date();
        System.out.println(dateFormat.format(date));

        //get current date time with Calendar()
        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        return dateFormat.format(cal.getTime());
    }


    /**
     * Binds views from the inflated layout. viewlayout_recovery is the container that every
     * generated row is added to.
     */
    private void findviews(View view) {
        top_header = (TextView) view.findViewById(R.id.top_header);
        top_header_inside = (TextView) view.findViewById(R.id.top_header_inside);
        hint_tv = (TextView) view.findViewById(R.id.hint_tv);
        returntv = (TextView) view.findViewById(R.id.tv);
        txtFor = (TextView) view.findViewById(R.id.txtFor);
        tv_title = (TextView) view.findViewById(R.id.tv_recovery_notice_title);
        et_date = (EditText) view.findViewById(R.id.et_recoverynoticedate);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_recovery = (Button) view.findViewById(R.id.btn_recoverynotice);
        viewlayout_recovery = (LinearLayout) view.findViewById(R.id.viewlayout_recovery);
    }

    JSONObject ListObject = new JSONObject();
    /**
     * Holds the generated check boxes in the order they were created. getDataFromDynamicViewsDate
     * reads them back by position, so this list must be cleared whenever the rows are rebuilt.
     */
    List<View> allViewInstance = new ArrayList<View>();
    List<View> allViewInstance2 = new ArrayList<View>();
    LinearLayout viewlayout_recovery;

    /**
     * Sent as the securityKey parameter by both requests.
     */
    String Security = "YOUR_SECURITY_KEY";

    private JSONObject optionsObjDate;

    /**
     * Pairs each qualifying JSON entry with the next check box, collects the ticked ids into
     * userlist, and joins them into u_check. For example, entries 7 (ticked), 9 (empty name) and
     * 12 (ticked) have boxes only for 7 and 12, which gives "7,12". Any exception is caught before
     * u_check is assigned, so u_check stays empty and Save shows its toast.
     */
    public void getDataFromDynamicViewsDate(View v) {
        try {

            String status = "true";
            // This is the same test onCreateView uses to pick the row source. GetRecoveryList sets
            // first to "no", so after any server load the else branch reads AbsenseListObject.
            if (user_typ.equalsIgnoreCase("Parent") && first.equalsIgnoreCase("yes")) {
                if (status.equalsIgnoreCase("true")) {
                    try {
                        // response_session is the stored student list that iniitstudentList drew
                        // the rows from.
                        JSONObject jsonObj = new JSONObject(response_session);
                        JSONArray child = jsonObj.getJSONArray("children");
                        JSONObject jsonObject = null;
                        JSONObject optionsObj_p = new JSONObject();
                        int boxIndex = 0;
                        for (int noOfViews = 0; noOfViews < child.length(); noOfViews++) {
                            jsonObject = child.getJSONObject(noOfViews);
                            if (!jsonObject.getString("USR_FirstName").equalsIgnoreCase("")) {
                                // Check boxes are read back in order, one per "children" entry
                                // with a non-empty first name, as iniitstudentList added them.
                                // An entry passed over here does not advance the box position.
                                CheckBox tempChkBox = (CheckBox) allViewInstance.get(boxIndex++);
                                if (tempChkBox.isChecked()) {
                                    optionsObj_p.put(jsonObject.getString("id"), tempChkBox.getTag().toString());
                                    userlist.add(jsonObject.getString("id"));
                                    Log.d("userlist", "" + jsonObject.getString("id"));
                                }
                                Log.d("USR_user", "" + tempChkBox.getTag().toString());
                            }
                        }
                        String f = ("" + optionsObj_p).replace(",", "\n").replaceAll("[{}]", "");
                        // Joins ids with commas and drops the trailing one. ["7","12"] becomes
                        // "7,12," and then "7,12". An empty list gives "".
                        StringBuilder builder = new StringBuilder();
                        for (String details : userlist) {
                            // Append all the details to the string builder.
                            builder.append(details);
                            builder.append(",");
                        }
                        // remove last separator
                        if (builder.length() > 0)
                            builder.deleteCharAt(builder.length() - 1);  // remove last comma
                        u_check = builder.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (status.equalsIgnoreCase("true")) {
                    // AbsenseListObject holds the last GetRecoveryList response. Before any
                    // response arrives it is empty, so getJSONArray throws and the outer catch
                    // logs it.
                    JSONArray customOptnList = AbsenseListObject.getJSONArray("allsiblings");
                    JSONObject jsonObject = null;
                    JSONObject userArray = null;
                    optionsObjDate = new JSONObject();
                    int boxIndex = 0;
                    for (int noOfViews = 0; noOfViews < customOptnList.length(); noOfViews++) {
                        //get data of indivisual views
                        jsonObject = customOptnList.getJSONObject(noOfViews);
                        userArray = jsonObject.getJSONObject("User");
                        if (userArray.getString("USR_FirstName").equalsIgnoreCase("")) {
                            continue;
                        }
                        // Check boxes are read back in order, one per "allsiblings" entry with a
                        // non-empty first name, in the order GetRecoveryList added them.
                        // The list is cleared before each reload at 290 for this reason.
                        CheckBox tempChkBox = (CheckBox) allViewInstance.get(boxIndex++);
                        if (tempChkBox.isChecked()) {
                            // The keys are first names, so two siblings with the same first name
                            // leave a single entry here. Only userlist feeds u_check.
                            optionsObjDate.put(userArray.getString("USR_FirstName"), tempChkBox.getTag().toString());

                            // The contains check stops an id that appears twice in the response
                            // from being sent twice.
                            if (!userlist.contains(userArray.getString("id"))) {
                                userlist.add(userArray.getString("id"));
                            }


                        }
                    }
                    String f = ("" + optionsObjDate).replace(",", "\n").replaceAll("[{}]", "");
                    StringBuilder builder = new StringBuilder();
                    for (String details : userlist) {
                        // Append all the details to the string builder.
                        builder.append(details);
                        builder.append(",");
                    }
                    // remove last separator
                    if (builder.length() > 0)
                        builder.deleteCharAt(builder.length() - 1);  // remove last comma
                    u_check = builder.toString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    String response_session;

    /**
     * Posts the chosen date and ticked ids to the server behind a progress dialog that cannot be
     * cancelled, then navigates based on the status field of the reply.
     */
    class UpdateRecoveryNotice extends AsyncTask<String, String, String> {
        private MyCustomProgressDialog dialog;
        /**
         * The path is appended to Base_url with no separator added, and the URL is fixed when the
         * task is constructed.
         */
        private String url = Base_url + "mobile_api/ajax_remove_sickness_api";
        private String Status = "";
        private String message = "";
        JSONObject ListObject = new JSONObject();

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
            JSONObject paramsObject = new JSONObject();
            try {

                paramsObject.put("securityKey", Security);
                // from_date is the field's text in yyyy-MM-dd; ucheck is the comma-joined id list
                // that Save built just before the task started.
                paramsObject.put("from_date", et_date.getText().toString());
                paramsObject.put("ucheck", u_check);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The parameters go out as a JSON body, and the reply must itself be a JSON object
                // to replace the empty default.
                ListObject = new JSONObject(WebServeRequest.postJSONRequest(url, paramsObject.toString()));

                Log.e("ul", ListObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the request or parsing fails, ListObject is still the empty object from its field
            // initializer. onPostExecute then receives "{}", getString("status") throws, and the
            // catch at the end shows a message. The result is that the dialog closes and no
            // navigation happens.
            return ListObject.toString();

        }

        @Override
        protected void onPostExecute(String results) {

            // The dialog is dismissed before the parsing, so it closes on every outcome, including
            // parse failures.
            dialog.dismiss();
            JSONObject updateJson;
            try {
                updateJson = new JSONObject(results);
                // On success, parents go to NotificationList and other users go to
                // UserProfileFragment with the current studentId. The status text is compared
                // case-insensitively.
                if (updateJson.getString("status").equalsIgnoreCase("success")) {
                    if (user_typ.equalsIgnoreCase("Parent")) {
                        android.app.FragmentManager fragmentManager = getFragmentManager();
                        NotificationList rFragment = new NotificationList();
                        android.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.content_frame, rFragment);
                        ft.commit();
                    } else {
                        android.app.FragmentManager fragmentManager = getFragmentManager();
                        UserProfileFragment rFragment = new UserProfileFragment();
                        android.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("keyForStudentId", studentId);
                        rFragment.setArguments(bundle);
                        ft.replace(R.id.content_frame, rFragment);
                        ft.commit();
                    }
                } else {

                    // On any non-success status the screen navigates away first. It then checks
                    // the message for the authentication failure text in the current language.
                    if (user_typ.equalsIgnoreCase("Parent")) {
                        android.app.FragmentManager fragmentManager = getFragmentManager();
                        ParentChildComponent rFragment = new ParentChildComponent();
                        android.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.content_frame, rFragment);
                        ft.commit();
                    } else {
                        android.app.FragmentManager fragmentManager = getFragmentManager();
                        AttandanceMainScreen rFragment = new AttandanceMainScreen();
                        android.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.content_frame, rFragment);
                        ft.commit();
                    }
                    try {
                        // A missing message key throws JSONException. The outer catch turns that
                        // into the retry toast after navigation has already happened.
                        String msg = updateJson.getString("message");
                        System.out.print(msg);
                        if (lang.equalsIgnoreCase("sw")) {
                            System.out.print("Sw_l");
                            if (msg.equalsIgnoreCase("Autentisering misslyckades")) {
                                // The dialog comes from the shared widget helper; its button
                                // dismisses it and logs the session out.
                                final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
                                final Button btnLogout = (Button) dialogs.findViewById(R.id.alert_logout_bun);
                                final TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
                                tvMessage.setText(msg);
                                btnLogout.setOnClickListener(new View.OnClickListener() {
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
                                final Button btnLogout = (Button) dialogs.findViewById(R.id.alert_logout_bun);
                                final TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
                                tvMessage.setText(msg);
                                btnLogout.setOnClickListener(new View.OnClickListener() {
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

            } catch (Exception e) {
                e.printStackTrace();
                // The fragment may be detached when the task finishes, and getActivity is then
                // null, so the toast is skipped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

    /**
     * Starts empty and is replaced by each successful GetRecoveryList response.
     * getDataFromDynamicViewsDate reads it when the rows came from the server.
     */
    JSONObject AbsenseListObject = new JSONObject();
    /**
     * These lists hold the decoded session lists, parallel by child index, and the String arrays
     * below are copies used by the picker.
     */
    ArrayList<String> child_token = new ArrayList<String>();
    ArrayList<String> child_id = new ArrayList<String>();
    ArrayList<String> first_name = new ArrayList<String>();
    ArrayList<String> last_name = new ArrayList<String>();
    ArrayList<String> child_name = new ArrayList<String>();
    ArrayList<String> child_image = new ArrayList<String>();
    /**
     * userlist collects the ticked ids for u_check. It is reset by the picker, by Save and for
     * each child row in iniitstudentList.
     */
    ArrayList<String> userlist;
    String[] child_spinner_list, child_token_list, child_id_list, child_first_name_list, child_last_name_list, child_image_list;
    /**
     * These are the session keys under which the child lists are stored as Gson-encoded string
     * lists.
     */
    public static final String TAG_CHILD_LIST = "child_list";
    public static final String TAG_TOKEN_LIST = "child_token_list";
    public static final String TAG_ID_LIST = "child_id_list";
    public static final String TAG_FIRST_LIST = "child_first_list";
    public static final String TAG_LAST_LIST = "child_last_list";
    public static final String TAG_IMAGE_LIST = "child_image_list";

    List<String> arrayList;

    /**
     * Posts the login user id and studentId, stores the reply in AbsenseListObject, and adds one
     * row per "allsiblings" entry with a non-empty first name.
     */
    class GetRecoveryList extends AsyncTask<String, String, String> {
        private MyCustomProgressDialog dialog;
        /**
         * Unlike the update task, this path adds its own leading slash to Base_url.
         */
        private String url = Base_url + "/mobile_api/get_recovery_modal_api";
        public String updatedTime = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Setting first to "no" before any row exists means a later Save reads boxes against
            // this response rather than the stored children JSON.
            first="no";
            dialog = new MyCustomProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONObject paramsObject = new JSONObject();
            try {

                paramsObject.put("securityKey", Security);
                paramsObject.put("loginUserID", user_id);

                paramsObject.put(Const.Params.StudentId, studentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // If the request or parsing fails, AbsenseListObject keeps its earlier value.
                // onPostExecute then sees the previous reply, or "{}", which has no "allsiblings"
                // and adds no rows.
                AbsenseListObject = new JSONObject(WebServeRequest.postJSONRequest(url, paramsObject.toString()));

                Log.e("ul", AbsenseListObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return AbsenseListObject.toString();

        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(String results) {

            try {

                JSONObject jsonObj = new JSONObject(results);
                String Status = "true";
                if (Status.equalsIgnoreCase("true")) {
                    // Each entry nests its person in a "User" object with id, USR_FirstName and
                    // USR_LastName. A reply without "allsiblings" adds no rows.
                    if (jsonObj.has("allsiblings")) {
                        JSONArray date_sick_array = jsonObj.getJSONArray("allsiblings");
                        for (int j = 0; j < date_sick_array.length(); j++) {
                            final JSONObject jsonObject = date_sick_array.getJSONObject(j);
                            final JSONObject userArray = jsonObject.getJSONObject("User");
                            if (!userArray.getString("USR_FirstName").equalsIgnoreCase("")) {
                                final AppCompatCheckBox chk = new AppCompatCheckBox(getActivity());

                                ColorStateList colorStateList = new ColorStateList(
                                        new int[][]{
                                                new int[]{android.R.attr.state_enabled} //enabled
                                        },
                                        new int[]{getActivity().getResources().getColor(R.color.white)}
                                );

                                chk.setSupportButtonTintList(colorStateList);
                                chk.setTextColor(Color.parseColor("#9bd597"));
                                chk.setBackgroundColor(Color.parseColor("#9bd597"));
                                chk.setTextSize(15);
                                chk.setWidth(40);
                                chk.setHeight(85);
                                chk.setGravity(Gravity.CENTER);
                                // The box is recorded before the row is built, in the same order
                                // getDataFromDynamicViewsDate walks "allsiblings".
                                allViewInstance.add(chk);

                                chk.setTag(userArray.getString("id"));
                                final String optionString = userArray.getString("USR_FirstName") + " " + userArray.getString("USR_LastName");
                                final String Id = userArray.getString("id");

                                LinearLayout.LayoutParams chl = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.FILL_PARENT
                                );
                                chl.weight = 10;
                                chk.setLayoutParams(chl);

                                TextView tv = new TextView(getActivity());
                                tv.setText(optionString);
                                tv.setPadding(5, 10, 0, 10);
                                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                tv.setTextColor(Color.parseColor("#ffffff"));
                                tv.setBackgroundColor(Color.parseColor("#9bd597"));
                                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.FILL_PARENT
                                );
                                lparams.weight = 90;
                                tv.setLayoutParams(lparams);

                                LinearLayout layout2 = new LinearLayout(getActivity());
                                layout2.setBackgroundColor(Color.parseColor("#9bd597"));
                                layout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                layout2.setOrientation(LinearLayout.HORIZONTAL);
                                layout2.addView(tv);
                                layout2.addView(chk);
                                final String ids = userArray.getString("id");
                                chk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String getvalue = v.getTag().toString();
                                    }
                                });
                                chk.setText(optionString);

                                // The row for this screen's studentId starts ticked, and its id
                                // goes into userlist. That list was made in onCreateView or by the
                                // picker.
                                if (studentId.equalsIgnoreCase(ids)) {
                                    chk.setSelected(true);
                                    chk.setChecked(true);
                                    userlist.add(ids);
                                }

                                // adding View to layout
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.topMargin = 15;
                                params.bottomMargin = 15;
                                // Rows are appended after any existing ones. The picker clears the
                                // container before it reloads, so rows from the last load do not
                                // remain.
                                viewlayout_recovery.addView(layout2, params);

                            }

                        }
                    }

                } else {
                    String msg = jsonObj.getString("msg");
                    try {
                        System.out.print(msg);
                        HashMap<String, String> user = session.getUserDetails();
                        String lang = user.get("language");

                        if (lang.equalsIgnoreCase("sw")) {
                            System.out.print("Sw_l");
                            if (msg.equalsIgnoreCase("Autentisering misslyckades")) {
                                final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
                                final Button btnLogout = (Button) dialogs.findViewById(R.id.alert_logout_bun);
                                final TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
                                tvMessage.setText(msg);
                                btnLogout.setOnClickListener(new View.OnClickListener() {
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
                                final Button btnLogout = (Button) dialogs.findViewById(R.id.alert_logout_bun);
                                final TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
                                tvMessage.setText(msg);
                                btnLogout.setOnClickListener(new View.OnClickListener() {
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
            }

            // The dismiss comes after the try, so a JSONException while building rows still closes
            // the dialog.
            dialog.dismiss();
        }
    }

}
