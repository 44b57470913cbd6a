/*
 * Runs an absence-note form where a teacher, parent or other user picks a From and To date, a
 * leave type and a description, then posts the note to the server. onCreateView reads the session
 * and stored preferences, fills the labels from the language table, and wires the date pickers,
 * checkboxes and buttons; the Send button checks the fields and starts UpdateAbsentNote.
 * GetAbseneseList fills the shared AbsenseListObject and, once the user accepts an existing note,
 * builds date checkboxes and then user checkboxes into allViewInstance.
 * getDataFromDynamicViewsDate and getDataFromDynamicViews later read those boxes by position, so
 * they depend on that creation order. A non-empty noteGroupId makes the update a change to an
 * existing note group, which adds the joined user and date lists to the request.
 */
package com.fenvolin.attandance.list;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.Notification.NotificationList;
import com.fenvolin.util.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.QuickAbsentRetriver;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.nortenix.elar.scm_secure.app.service.FormDataWebservice;
import com.nortenix.elar.scm_secure.app.service.WebServeRequest;
import com.nortenix.elar.scm_secure.app.util.Const;
import com.nortenix.elar.scm_secure.app.util.CustomWidgets;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.net.URLEncoder;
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

/**
 * Fragment holding every form value as a field; the background tasks below read and write these
 * fields directly, so they act as state shared between the UI thread and the tasks.
 */
public class TeacherAbsenseNote extends Fragment{
    /**
     * Root view inflated in onCreateView; the no-match branch of GetAbseneseList takes its context
     * from it when it creates checkboxes.
     */
    View v;
    /**
     * Session values copied once in onCreateView. quick starts as "" and is replaced by the
     * "quick" argument when the teacher branch runs, so it can end up null if that argument is
     * absent.
     */
    String lang,Base_url,regId="",auth_key,user_typ,child_id,child_name,name,quick="";
    UserSessionManager session;
    TextView txtForDropret,txtFor,Date,To,txt11,txt1;
    private TextView txtForUserName,edtForDateFrom,txtForToDate;
    TextView tv_abs_txt;
    TextView tv_ChangeUser;
    private Button btnForCancel,btnForSend;
    private Spinner spinnerForLeaveType;
    private EditText edtForNotes;
    /**
     * Containers whose backgrounds get the stored alpha; viewLayout holds the user checkboxes and
     * viewLayoutDate holds the date checkboxes.
     */
    LinearLayout mark, viewLayout,viewLayoutDate,absent_note_lay,lay_change_user,absent_sick,absent_user_lay,layoutForEdts;
    /**
     * date writes the From field through myCalendar; date2 checks and writes the To field through
     * myCalendar2.
     */
    DatePickerDialog.OnDateSetListener date,date2;
    /**
     * User ids sent as ucheck; filled by the checkbox builders and by getDataFromDynamicViews, and
     * reset by updateEdt whenever the From date changes.
     */
    ArrayList<String> userlist;
    /**
     * Dates ticked in the date checkboxes; rebuilt from scratch on each send of an existing note
     * before dt_check is joined.
     */
    ArrayList<String> datelist;
    Calendar myCalendar,myCalendar2;
    ImageView im_selectuser,markasabsent;
    TextView markabs;
    ArrayAdapter<String> adpForSpinner;
    /**
     * whole_user and whole_date are comma-joined copies of user_sick_array_list and
     * date_sick_Array_list, filled by getWholeUser_DateList and sent only for an existing note
     * group.
     */
    String selected_Date,whole_user,whole_date;
    /**
     * Server code for the leave type; starts at "sick" to match spinner position 0 before any
     * selection event fires.
     */
    String leaveSeleted = "sick";
    /**
     * Label pairs from the language table, an English and a Swedish text for each key; any key the
     * table lacks stays null and is shown as such.
     */
    String s_save,s_cancel,s_save_sw,s_cancel_sw,s_for_sw,s_from_sw,s_to_sw,s_type_sw,s_header_Sw,s_absent_sick_sw,s_absent_leave_sw,s_absent_other_sw,
            s_desc_sw,s_mark_sw,s_for,s_from,s_to,s_type,s_absent_sick,s_absent_leave,s_absent_other,s_desc,s_mark,s_heaeder;
    TextView top_header;
    /**
     * Values captured when Send is pressed and read later by UpdateAbsentNote. noteGroupId is ""
     * for a new note and holds the server's group id once an existing note is loaded.
     */
    String edtDateFrom,txtToDate,uCheck,noteGroupId="",studentId,note;
    /**
     * ischecked is the "1"/"0" form of markabsent; select_status and select_path choose the screen
     * background in setAlphaandTextColor.
     */
    String app_lang_variables,ischecked,select_status,select_path;
    /**
     * Sent as the security-key parameter in the form-encoded requests; sec_key has the same role
     * in the JSON request of GetAbseneseList.
     */
    String Security="YOUR_SECURITY_KEY";
    /**
     * Toggled by the mark-as-absent icon and its row; UpdateAbsentNote turns it into ischecked.
     */
    Boolean markabsent = false;
    ArrayList<String> listForLeaveType = new ArrayList<String>();
    /**
     * Name-to-tag maps rebuilt by the two checkbox readers on each call.
     */
    private JSONObject optionsObj,optionsObjDate;
    /**
     * Progress dialog shown by UpdateAbsentNote and dismissed in its onPostExecute;
     * GetRetrieverData uses its own field of the same name.
     */
    private MyCustomProgressDialog dialog;
    String sec_key="YOUR_SECURITY_KEY";
    /**
     * Sent as the user-type parameter by GetRetrieverData.
     */
    String platform="android";
    /**
     * Checkboxes created from server lists, in creation order. Readers index into it by position
     * in the matching JSON array, user boxes counted after any date boxes.
     */
    List<View> allViewInstance = new ArrayList<View>();
    /**
     * Comma-joined checked dates, set by getDataFromDynamicViewsDate and sent only for an existing
     * note group.
     */
    String  dt_check="";
    String cur_date="";
    SharedPreferences sprefs;
    /**
     * Ids from the server's user_sick array; appended when an existing note is accepted and never
     * cleared in this class, so a second acceptance adds to the first.
     */
    ArrayList<String> user_sick_array_list = new ArrayList<String>();
    /**
     * Dates of the accepted note in server order; its first and last entries give fromdate and
     * todate, and the "No" answer clears it.
     */
    ArrayList<String> date_sick_Array_list = new ArrayList<String>();
    RelativeLayout note_top_header,absence_note;
    String fromdate,todate;
    /**
     * Defaults used until onCreateView reads the stored values; the alpha text is parsed as an int
     * for Drawable.setAlpha, whose range is 0 to 255.
     */
    String currentBackgroundColor = "9f000000", currentAlpha = "0",currentAlpha_value="1";
    /**
     * Builds the whole form in one pass: session and preference values, identity of the user the
     * note is for, translated labels, listeners, and the visibility of the sick section. The order
     * matters because several listeners read fields (lang, studentId, name) that are set earlier
     * here.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.fragment_teacher_absense_note, container, false);
        userlist = new ArrayList<String>();
        datelist = new ArrayList<String>();
        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        Base_url=user.get("Base_url");
        regId=user.get("regId");
        user_typ=user.get("user_type");
        child_id=user.get("child_id");
        child_name=user.get("cld_nm");
        auth_key=user.get("token");
        absence_note=(RelativeLayout)v.findViewById(R.id.absence_note);
        viewLayout = (LinearLayout) v.findViewById(R.id.layoutDynamicView);
        viewLayoutDate = (LinearLayout) v.findViewById(R.id.layoutDynamicViewforDate);
        // Appearance values come from the default shared preferences; the alpha falls back to
        // "225" when none is stored.
        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha","0");
        currentAlpha_value = sprefs.getString("currentAlpha_value","225");
        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");
        absent_user_lay=(LinearLayout)v.findViewById(R.id.absent_user_lay);
        layoutForEdts=(LinearLayout)v.findViewById(R.id.layoutForEdts);
        absent_sick=(LinearLayout)v.findViewById(R.id.absent_sick);
        absent_note_lay=(LinearLayout)v.findViewById(R.id.absent_note_lay);
        lay_change_user=(LinearLayout)v.findViewById(R.id.lay_change_user);
        note_top_header=(RelativeLayout)v.findViewById(R.id.note_top_header);
        // Every panel background gets the same stored alpha; a non-numeric stored value would make
        // Integer.parseInt throw here.
        Drawable background_s = absent_user_lay.getBackground();
        background_s.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background2_c = layoutForEdts.getBackground();
        background2_c.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background2_cc = absent_sick.getBackground();
        background2_cc.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background2_ccc = absent_note_lay.getBackground();
        background2_ccc.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background2_r = note_top_header.getBackground();
        background2_r.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background2_rc = lay_change_user.getBackground();
        background2_rc.setAlpha(Integer.parseInt(currentAlpha_value));
        tv_abs_txt=(TextView)v.findViewById(R.id.tv_abs_txt);
        tv_ChangeUser=(TextView)v.findViewById(R.id.tv_ChangeUser);
        // Tapping the change-user row acts as a tap on im_selectuser. The listener runs later, so
        // im_selectuser is assigned by the time it fires.
        lay_change_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                im_selectuser.callOnClick();
            }
        });
        viewLayout.setVisibility(View.GONE);
        // Teacher branch: the note is for the session user unless the arguments carry quick ==
        // "yes", in which case the student id and name passed in are used instead.
        if(user_typ.equalsIgnoreCase("Teacher")) {
            try {
                // When the fragment has no arguments, or the "quick" key is missing, a
                // NullPointerException lands in the empty catch. studentId and name are then
                // already set from the session, but selected_Date stays unset.
                Bundle bundle = this.getArguments();
                studentId = session.getUserId();
                name = user.get("username");
                quick=bundle.getString("quick");
                if(quick.equalsIgnoreCase("yes")){
                    studentId = bundle.getString("student_id");
                    name = bundle.getString("student_name");
                }
                selected_Date = getCurrentDate();
            } catch (NullPointerException e) {
            }
            // teacherid takes the id finally chosen, so in quick mode it is the passed student's
            // id; it is later sent as StudentId in the list lookup and as ucheck in the update.
            teacherid = studentId;
        }
        else{
            try {
                // The returned arguments are not read in this branch; the note is always for the
                // session user.
                this.getArguments();
                studentId =  session.getUserId();
                teacherid=session.getUserId();
                name = user.get("username");
                selected_Date = getCurrentDate();
            } catch (NullPointerException e) {
            }
        }
        // Today as yyyy-MM-dd, the same format the From field and the date compares rely on.
        cur_date=getCurrentDate();
        // A first, fixed title; it is replaced further down by the translated header once the
        // language table has been read.
        if(lang.equalsIgnoreCase("sw")) {
            ((Drawer) getActivity()).setActionBarTitle("Frånvaroanmälan");
        }
        else{
            ((Drawer) getActivity()).setActionBarTitle("Absence note");
        }
        im_selectuser=(ImageView)v.findViewById(R.id.im_selectuser);
        top_header=(TextView)v.findViewById(R.id.top_header);
        markasabsent=(ImageView)v.findViewById(R.id.markasabsent);
        txtForUserName=(TextView)v.findViewById(R.id.txtForUserName);txtForDropret=(TextView)v.findViewById(R.id.txtForDropret);
        txtFor=(TextView)v.findViewById(R.id.txtFor);
        Date=(TextView)v.findViewById(R.id.Date);To=(TextView)v.findViewById(R.id.To);
        edtForDateFrom=(TextView)v.findViewById(R.id.edtForDateFrom);txtForToDate=(TextView)v.findViewById(R.id.txtForToDate);
        txt11=(TextView)v.findViewById(R.id.txt11);txt1=(TextView)v.findViewById(R.id.txt1);
        btnForCancel=(Button)v.findViewById(R.id.btnForCancel);btnForSend=(Button)v.findViewById(R.id.btnForSend);
        spinnerForLeaveType=(Spinner)v.findViewById(R.id.spinnerForLeaveType);
        mark=(LinearLayout)v.findViewById(R.id.mark);
        markabs=(TextView)v.findViewById(R.id.markabsent);
        // The mark-as-absent row gets the same alpha as the other panels.
        Drawable mark_b = mark.getBackground();
        mark_b.setAlpha(Integer.parseInt(currentAlpha_value));
        // Only teachers see the icon that opens the student chooser.
        if(user_typ.equalsIgnoreCase("Teacher")) {
            im_selectuser.setVisibility(View.VISIBLE);
        }
        else{
            im_selectuser.setVisibility(View.GONE);
        }
        // Parents write notes for their child: studentId is switched to child_id, the theme
        // colours change, and the mark-as-absent row is hidden, so markabsent stays false for
        // parents.
        if(user_typ.equalsIgnoreCase("Parent")) {
            absence_note.setBackgroundColor(Color.parseColor("#F15A6D"));
            studentId = child_id;
            // Upper-cases the first letter only, for example "anna" becomes "Anna"; the rest of
            // the name is kept as is.
            String upperString = child_name.substring(0, 1).toUpperCase() + child_name.substring(1);
            txtForUserName.setText(""+upperString);
            mark.setVisibility(View.GONE);
            btnForCancel.setBackgroundColor(Color.parseColor("#ED7485"));
            btnForSend.setBackgroundColor(Color.parseColor("#ED7485"));
            ((Drawer) getActivity()).setBackForChildEduedu();
            ((Drawer) getActivity()).Hideserch();
            ((Drawer) getActivity()).HideRefresh();
        }else{
            // Same capitalisation for the name chosen in the teacher or other-user branch.
            String upperString = name.substring(0, 1).toUpperCase() + name.substring(1);
            txtForUserName.setText(""+upperString);
            ((Drawer) getActivity()).Backtomain_myac();
        }
        // The language table is a JSON array of objects, each with a LanguageApp object holding
        // app_variables, english and swedish; each matching key sets its English and Swedish
        // field.
        app_lang_variables = session.getapp_lang_variables();
        Log.d("app_lang_variables", ""+app_lang_variables);
        try {
            // A parse failure stops the loop at that entry; labels not reached stay null and the
            // form is still built.
            JSONArray jsonArray=new JSONArray(app_lang_variables);
            for (int i=0;i<jsonArray.length();i++)
            {
                JSONObject jo= jsonArray.getJSONObject(i);
                JSONObject LanguageApp=jo.getJSONObject("LanguageApp");
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_NOTE_OF_ABSENCE_")) {
                    s_heaeder = LanguageApp.getString("english");
                    s_header_Sw = LanguageApp.getString("swedish");
                }
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_USER_OF_RELEVANCE_")) {
                    s_for = LanguageApp.getString("english");
                    s_for_sw = LanguageApp.getString("swedish");
                }
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_FROM_")) {
                    s_from = LanguageApp.getString("english");
                    s_from_sw = LanguageApp.getString("swedish");
                }
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_TO_")) {
                    s_to= LanguageApp.getString("english");
                    s_to_sw = LanguageApp.getString("swedish");
                }
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_TYPE_")) {
                    s_type = LanguageApp.getString("english");
                    s_type_sw = LanguageApp.getString("swedish");
                }
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_ABSENT_SICK_")) {
                    s_absent_sick= LanguageApp.getString("english");
                    s_absent_sick_sw = LanguageApp.getString("swedish");
                }
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_ABSENT_LEAVE_")) {
                    s_absent_leave = LanguageApp.getString("english");
                    s_absent_leave_sw = LanguageApp.getString("swedish");
                }
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_ABSENT_OTHER_")) {
                    s_absent_other = LanguageApp.getString("english");
                    s_absent_other_sw = LanguageApp.getString("swedish");
                }
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_NOTE_")) {
                    s_desc = LanguageApp.getString("english");
                    s_desc_sw = LanguageApp.getString("swedish");
                }
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_MARK_AS_ABSENT_")) {
                    s_mark = LanguageApp.getString("english");
                    s_mark_sw = LanguageApp.getString("swedish");
                }
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_SEND_")) {
                    s_save = LanguageApp.getString("english");
                    s_save_sw = LanguageApp.getString("swedish");
                }
                if(LanguageApp.getString("app_variables").equalsIgnoreCase("_Cancel_")) {
                    s_cancel = LanguageApp.getString("english");
                    s_cancel_sw = LanguageApp.getString("swedish");
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.d("S_header", ""+s_header_Sw);
        Log.d("S_header", ""+s_heaeder);
        Log.d("s_to_sw", ""+s_to_sw);
        Log.d("s_from_sw", ""+s_from_sw);
        // Action bar title from the table: the Swedish header for "sw", the English header for any
        // other language.
        if(lang.equalsIgnoreCase("sw")) {
            ((Drawer) getActivity()).setActionBarTitle(s_header_Sw);
        }else{
            ((Drawer) getActivity()).setActionBarTitle(s_heaeder);
        }
        // Only "en" gets the English labels; every other language value falls to the Swedish
        // block. The three spinner entries are added in the order sick, leave, other, which
        // onItemSelected depends on.
        if(lang.equalsIgnoreCase("en")) {
            Date.setText(s_from);
            To.setText(s_to);
            txt1.setText(s_desc);
            btnForCancel.setText(s_cancel);
            btnForSend.setText(s_save);
            markabs.setText(s_mark);
            edtForDateFrom.setText(getCurrentDate());
            txtForToDate.setHint("ÅÅÅÅ-MM-DD");
            listForLeaveType.add(s_absent_sick);
            listForLeaveType.add(s_absent_leave);
            listForLeaveType.add(s_absent_other);
            txtFor.setText(s_for);
            txtForDropret.setText("Välj användare");
            txt11.setText(s_type);
            top_header.setText(s_heaeder);
            txt11.setText(s_type);
            tv_ChangeUser.setText("Change User");
        } else {
            // Swedish block: same widgets, Swedish texts, plus an explanatory line about the
            // period the notice is shown for.
            tv_abs_txt.setText("* Frånvaronotisen visas från och med dagen som frånvaron gäller till den dagen ni tror den slutar");
            listForLeaveType.add(s_absent_sick_sw);
            listForLeaveType.add(s_absent_leave_sw);
            listForLeaveType.add(s_absent_other_sw);
            Date.setText(s_from_sw);
            To.setText(s_to_sw);
            txt1.setText(s_desc_sw);
            btnForCancel.setText(s_cancel_sw);
            btnForSend.setText(s_save_sw);
            markabs.setText(s_mark_sw);
            edtForDateFrom.setText(getCurrentDate());
            txtForToDate.setHint("ÅÅÅÅ-MM-DD");
            top_header.setText(s_header_Sw);
            txt11.setText(s_type_sw);
            txtFor.setText(s_for_sw);
            tv_ChangeUser.setText("Växla användare");
        }
        // Opens the student chooser with quick="yes" and from="abs" in place of this fragment; the
        // chooser is expected to come back with those arguments so the teacher branch above picks
        // the chosen student.
        im_selectuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager = getFragmentManager();
                QuickAbsentRetriver rFragment = new QuickAbsentRetriver();
                Bundle bundle = new Bundle();
                bundle.putString("quick","yes");
                bundle.putString("from","abs");
                rFragment.setArguments(bundle);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.content_frame, rFragment);
                ft.commit();
            }
        });
        // One layout for both the closed and the open spinner.
        adpForSpinner= new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, listForLeaveType);
        adpForSpinner.setDropDownViewResource(R.layout.spinner_item);
        spinnerForLeaveType.setAdapter(adpForSpinner);
        // Turns the spinner position into the server code: 0 is sick, 1 is leave, anything else is
        // other, matching the order listForLeaveType was filled in.
        spinnerForLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==0)
                    leaveSeleted = "sick";
                else if (position==1)
                    leaveSeleted = "leave";
                else
                    leaveSeleted = "other";
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The icon and the whole row (next listener) run the same toggle, so a tap on either flips
        // markabsent and swaps the drawable between checked and checkbox.
        markasabsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(markabsent.equals(false)){
                    markabsent = true;
                    markasabsent.setBackgroundResource(R.drawable.checked);
                }
                else{
                    markasabsent.setBackgroundResource(R.drawable.checkbox);
                    markabsent = false;
                }
            }
        });

        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(markabsent.equals(false)){
                    markabsent = true;
                    markasabsent.setBackgroundResource(R.drawable.checked);
                }
                else{
                    markasabsent.setBackgroundResource(R.drawable.checkbox);
                    markabsent = false;
                }
            }
        });
        // Both calendars start at now, so each picker opens on today until a date is chosen; each
        // keeps its last chosen value for the next opening.
        myCalendar = Calendar.getInstance();
        // Writes the chosen day into myCalendar and hands off to updateEdt, which also clears the
        // loaded lists because they belong to the old From date.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateEdt();
            }
        };
        // Second calendar for the To field; its listener goes through updateEdt2, which rejects a
        // date before From.
        myCalendar2 = Calendar.getInstance();
        date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateEdt2();
            }
        };
        // The From field starts at today, so the empty-From check on Send only triggers if the
        // field is cleared some other way.
        edtForDateFrom.setText(getCurrentDate());
        edtForDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dialog uses a fixed Holo light theme; the two buttons get Swedish or English
                // texts, and exceptions while building or showing the dialog are only logged.
                Context themedContext1 = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_DarkActionBar);
                try {
                    DatePickerDialog dpd=new DatePickerDialog(themedContext1, date,
                            myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    if(lang.equalsIgnoreCase("sw")) {
                        dpd.setButton(DialogInterface.BUTTON_POSITIVE, "Klar", dpd);
                        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Avbryt", dpd);
                    } else{
                        dpd.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", dpd);
                        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", dpd);
                    }
                    dpd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }}
        });
        // Opens the To picker; a failed parse of today's date for the minimum lands in the catch
        // and the dialog is not shown.
        txtForToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Context themedContext1 = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_DarkActionBar);
                try {
                    DatePickerDialog dpd=new DatePickerDialog(themedContext1, date2,
                            myCalendar2.get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                            myCalendar2.get(Calendar.DAY_OF_MONTH));
                    // The To date cannot be before today: the minimum is the start of today.
                    dpd.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(getCurrentDate()).getTime());
                    if(lang.equalsIgnoreCase("sw")) {
                        dpd.setButton(DialogInterface.BUTTON_POSITIVE, "Klar", dpd);
                        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Avbryt", dpd);
                    } else{
                        dpd.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", dpd);
                        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", dpd);
                    }
                    dpd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Cancel restarts the Drawer activity only when NetworkUtil reports internet; without a
        // connection the tap has no effect.
        btnForCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (NetworkUtil.getInstance(getActivity()).isInternet()) {
                        Intent i = new Intent(getActivity().getBaseContext(), Drawer.class);
                        startActivity(i);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });
        edtForNotes=(EditText)v.findViewById(R.id.editText1);
        // Send handler: checks From, collects ticked checkboxes, checks network and note text,
        // fills a missing To date, compares From and To, then starts UpdateAbsentNote.
        btnForSend.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if(edtForDateFrom.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Please Select the From Date",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Only an existing note (noteGroupId set) needs the date boxes and the joined
                    // user and date lists; datelist is replaced first so earlier ticks are not
                    // counted twice.
                    if (!noteGroupId.equalsIgnoreCase("")) {
                        datelist = new ArrayList<String>();
                        getDataFromDynamicViewsDate(v);
                        getWholeUser_DateList();
                    }

                    // Collects the ticked user boxes into uCheck for both new and existing notes;
                    // its exceptions are swallowed inside, so sending goes on even when no list
                    // was loaded.
                    getDataFromDynamicViews(v);
                    try {
                        if (NetworkUtil.getInstance(getActivity()).isInternet())
                        {
                            // The trimmed description is required; whitespace only counts as empty
                            // and stops the send with a field error.
                            note = edtForNotes.getText().toString().trim();
                            if (note.equals("") || note.equals(null)) {
                                edtForNotes.setError("Required field");
                            } else
                                {
                                // The To and From texts are copied to the fields UpdateAbsentNote
                                // sends; a value still showing a yyyy-MM-DD style placeholder is
                                // sent as empty.
                                txtToDate = txtForToDate.getText().toString();
                                edtDateFrom = edtForDateFrom.getText().toString();
                                    if (txtToDate.equalsIgnoreCase("YYYY-MM-DD") || txtToDate.contains("MM-DD")) {
                                        txtToDate = "";
                                    }
                                    if (edtDateFrom.equalsIgnoreCase("YYYY-MM-DD") || txtToDate.contains("MM-DD")) {
                                        edtDateFrom = "";
                                    }
                                    String myFormat = "yyyy-MM-dd";
                                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                                    // An empty To field is filled with the From date, so a one-day
                                    // note is sent with equal From and To.
                                    if (txtForToDate.getText().toString().equalsIgnoreCase("")) {
                                        txtForToDate.setText(edtForDateFrom.getText().toString());
                                        txtToDate = txtForToDate.getText().toString();
                                    }
                                    // Plain string compare works because both fields are
                                    // zero-padded yyyy-MM-dd: month 03 against month 11 differs
                                    // first at the tens digit of the month, "0" before "1", giving
                                    // a negative result. Equal dates give 0 and are accepted.
                                    int compare_first_second = edtForDateFrom.getText().toString().compareTo(txtForToDate.getText().toString());
                                    if (compare_first_second <= 0) {
                                        new UpdateAbsentNote().execute();
                                    } else {
                                        Toast.makeText(getActivity(), "To Date Must Be Greater than From date", Toast.LENGTH_SHORT).show();
                                    }
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Send and Cancel get the same stored alpha as the panels.
        Drawable background = btnForSend.getBackground();
        background.setAlpha(Integer.parseInt(currentAlpha_value));
        Drawable background2 = btnForCancel.getBackground();
        background2.setAlpha(Integer.parseInt(currentAlpha_value));
        // Allowed components are stored as a JSON array text; Gson turns it into a list of
        // strings.
        String allowed_com = session.getSave_allowed_components();
        Log.d("allowed_com", "val_"+session.getSave_allowed_components());
        Log.d("allowed_com", "val_"+allowed_com);
        // Null or empty stored text leaves the sick section with its layout-defined visibility.
        if(allowed_com!=null){
            try {
                if (!allowed_com.equalsIgnoreCase("")) {
                    JSONArray jsonArray = new JSONArray(allowed_com);
                    Gson converter = new Gson();
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> list = converter.fromJson(String.valueOf(jsonArray), type);
                    // The sick section is shown only when the list holds the string "77", and
                    // hidden otherwise.
                    if (list.contains("77")) {
                        Log.d("allowed_com", "if true");
                        absent_sick.setVisibility(View.VISIBLE);
                    } else {
                        Log.d("allowed_com", "if false");
                        absent_sick.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Re-reads the background choice on each resume, so a change made on another screen shows when
     * returning here.
     */
    @Override
    public void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }

    /**
     * select_status "path" means select_path is an image file decoded into the background; any
     * other status treats select_path as a drawable resource id in decimal text.
     */
    private void setAlphaandTextColor(){
        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");
        if(select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", ""+select_path);
            if(select_path!=null && !select_path.equalsIgnoreCase("")) {
                // decodeFile returns null for a missing or unreadable file, and the BitmapDrawable
                // is then built without a bitmap.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                absence_note.setBackground(ob);
            }
        }
        else {
            Log.d("drawable_path", ""+select_path);
            if(select_path!=null && !select_path.equalsIgnoreCase("")) {
                absence_note.setBackgroundResource(Integer.parseInt(select_path));
            }
        }
    }
    /**
     * Joins both server lists with commas and drops the trailing comma: ids "12" and "15" give
     * "12,15"; an empty list gives "".
     */
    private void getWholeUser_DateList(){
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        for (String s : user_sick_array_list)
        {
            sb.append(s);
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        whole_user = sb.toString();
        for (String s1 : date_sick_Array_list)
        {
            sb2.append(s1);
            sb2.append(",");
        }
        if (sb2.length() > 0) {
            sb2.deleteCharAt(sb2.length() - 1);
        }
        whole_date = sb2.toString();

    }
    /**
     * Applies a newly picked From date. The user and date lists and both checkbox areas are
     * cleared because they belonged to the previous date; allViewInstance is emptied only by the
     * next GetAbseneseList result.
     */
    public void updateEdt() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edtForDateFrom.setText(sdf.format(myCalendar.getTime()));
        Log.d("edtForDateFrom", ""+edtForDateFrom.getText().toString());
        userlist = new ArrayList<String>();
        datelist = new ArrayList<String>();
        datelist.clear();
        viewLayout.removeAllViews();
        viewLayoutDate.removeAllViews();
    }
    /**
     * Accepts a To date only if it is not before From, compared as yyyy-MM-dd strings; otherwise
     * shows a toast and empties the To field, which Send later fills with the From date.
     */
    public void updateEdt2() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        String frm_date=edtForDateFrom.getText().toString();
        int compare_first_second = frm_date.compareTo(sdf.format(myCalendar2.getTime()));
        if(compare_first_second<=0) {
            txtForToDate.setText(sdf.format(myCalendar2.getTime()));
        }
        else {
            Toast.makeText(getActivity(),"To Date Must Be Greater than From date",Toast.LENGTH_SHORT).show();
            txtForToDate.setText("");
        }
    }
    /**
     * Today formatted as yyyy-MM-dd with the US locale, so the digits are ASCII and string
     * compares stay valid. The two prints write the same value to standard output; date is not
     * used for the result.
     */
    public String getCurrentDate(){
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = new Date();
            System.out.println(dateFormat.format(date));
            Calendar cal = Calendar.getInstance();
            System.out.println(dateFormat.format(cal.getTime()));
        return dateFormat.format(cal.getTime());
    }
    /**
     * Reads the ticked user checkboxes out of allViewInstance and joins their ids into uCheck.
     */
    public void getDataFromDynamicViews(View v) {

        try {

            JSONArray customOptnList;
            // Users follow the date boxes in allViewInstance. With three date_sick entries, user
            // entry 1 is read from position 4.
            int offset = 0;

            // Status "true" means an existing note: users come from user_data after the date
            // boxes. Otherwise users come from user_sick_fs with no offset, since no date boxes
            // were built.
            if (AbsenseListObject.getString("status").equalsIgnoreCase("true")){
                customOptnList=AbsenseListObject.getJSONArray("user_data");
                if (AbsenseListObject.has("date_sick")) {
                    offset = AbsenseListObject.getJSONArray("date_sick").length();
                }
            }
            else {
                // AbsenseListObject starts as an empty JSONObject, so before any lookup getString
                // throws here and the catch leaves uCheck unchanged.
                customOptnList=AbsenseListObject.getJSONArray("user_sick_fs");
            }
             optionsObj = new JSONObject();
            for (int noOfViews = 0; noOfViews < customOptnList.length(); noOfViews++) {
                JSONObject jsonObject=customOptnList.getJSONObject(noOfViews);
                JSONObject userArray=jsonObject.getJSONObject("User");
                // Entries with an empty username are skipped, so their positions are not read.
                if(!userArray.getString("username").equals("")) {
                    // Use the tag property to 'name' the view
                    CheckBox tempChkBox = (CheckBox) allViewInstance.get(offset + noOfViews);
                    // Only ticked boxes count; the server id is added once even when the same user
                    // is ticked again on a later send, because userlist is searched first.
                    if (tempChkBox.isChecked()) {
                        optionsObj.put(userArray.getString("USR_FirstName"), tempChkBox.getTag().toString());
                        String ids=userArray.getString("id");
                        if(!userlist.contains(ids)) {
                            userlist.add(ids);
                        }
                    }
                    Log.d("USR_FirstName", ""+tempChkBox.getTag().toString());
                }
            }
            // Builds a readable copy of the selected names, one per line without braces; the
            // result is not stored.
            String optionsText = "" + optionsObj;
            optionsText =optionsText.replace(",", "\n");
            optionsText =optionsText.replaceAll("[{}]","");
            // userlist joined with commas, trailing comma removed; for ids "7" and "9" uCheck
            // becomes "7,9".
            StringBuilder sb = new StringBuilder();
            for (String s : userlist)
            {
                sb.append(s);
                sb.append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            uCheck = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reads the date checkboxes, which are the first date_sick.length() entries of
     * allViewInstance, into datelist and dt_check; for a status other than "true" it does nothing.
     */
    public void getDataFromDynamicViewsDate(View v) {

        try {
            if (AbsenseListObject.getString("status").equalsIgnoreCase("true")) {
                JSONArray customOptnList = AbsenseListObject.getJSONArray("date_sick");
                optionsObjDate = new JSONObject();
                for (int noOfViews = 0; noOfViews < customOptnList.length(); noOfViews++) {

                    // Use the tag property to 'name' the view
                    CheckBox tempChkBox = (CheckBox) allViewInstance.get(noOfViews);
                    // The server date string itself goes into datelist, so dt_check holds dates in
                    // server order, for example two ticked days give "first,second".
                    if (tempChkBox.isChecked()) {
                        optionsObjDate.put(customOptnList.getString(noOfViews), tempChkBox.getTag().toString());
                        datelist.add(customOptnList.getString(noOfViews));
                    }

                }
                String optionsDateText = "" + optionsObjDate;
                optionsDateText =optionsDateText.replace(",", "\n");
                optionsDateText =optionsDateText.replaceAll("[{}]","");
                StringBuilder sb = new StringBuilder();
                for (String s : datelist) {
                    sb.append(s);
                    sb.append(",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                dt_check = sb.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Id sent as StudentId in the list lookup and as ucheck in the update; set in onCreateView.
     */
    String teacherid;
    /**
     * Latest get_absent_notes response, written by GetAbseneseList on its background thread and
     * read by both checkbox readers on the UI thread; it stays an empty object until the first
     * lookup succeeds.
     */
    JSONObject AbsenseListObject = new JSONObject();
    /**
     * Asks the server whether a note exists for the From date and builds the checkbox lists from
     * the answer. The shared AbsenseListObject, allViewInstance and the two list fields connect it
     * to the Send path.
     */
    class GetAbseneseList extends AsyncTask<String, String, String> {

        MyCustomProgressDialog dialog2;
        Dialog dialogs;
        Handler handler;
        Runnable runnable;
        /**
         * The URL is built when the task is created, from the Base_url current at that time.
         */
        private String url = Base_url +"mobile_api/get_absent_notes";
        public String updatedTime = "";
        /**
         * Shows a searching dialog with a dot animation that the Handler drives on the UI thread;
         * both are stopped at the end of onPostExecute.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            dialogs = CustomWidgets.getInstance().getDialogBox_below(R.layout.searching_layout, "Alert", getActivity());
            final TextView search_text = (TextView) dialogs.findViewById(R.id.search_text);
            final TextView search_dot = (TextView) dialogs.findViewById(R.id.search_dot);
            if(lang.equalsIgnoreCase("sw")) {
                search_text.setText("Letar efter existerande frånvaroanmälan från vald dag.");
            }
            handler = new Handler();
            // The counter cycles 1, 2, 3 showing ".", "..", "...", then goes back to 0, so the
            // fourth tick shows "." again; it re-posts itself every 20 ms until removed.
            runnable = new Runnable() {
                int count =0;
                @Override
                public void run() {
                    count++;
                    if(count==1){
                        search_dot.setText(".");
                    }else if(count==2){
                        search_dot.setText("..");
                    }else if(count==3){
                        search_dot.setText("...");
                    }
                    if(count==3){
                        count =0;
                    }
                    handler.postDelayed(this,20);
                }
            };
            handler.postDelayed(runnable,10);
        }
        /**
         * Posts a JSON body with the security key, teacherid as StudentId and the From text as
         * SickDate. A failed request is logged and the previous AbsenseListObject is returned
         * unchanged.
         */
        protected String doInBackground(String... args) {
            JSONObject paramsObject = new JSONObject();
            try {
                paramsObject.put("securityKey", sec_key);
                paramsObject.put(Const.Params.StudentId,teacherid);
                paramsObject.put(Const.Params.SickDate,edtForDateFrom.getText().toString());
            }
            catch (JSONException e){
                e.printStackTrace();
            }
            try {
                AbsenseListObject = new JSONObject(WebServeRequest.postJSONRequest(url, paramsObject.toString()));
                Log.e("ul",""+AbsenseListObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return AbsenseListObject.toString();
        }
        /**
         * The annotation allows the support-library tint call on AppCompatCheckBox.
         */
        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(String results) {
            // Starting with an empty list keeps the positions that the readers use in line with
            // the boxes built from this response.
            allViewInstance.clear();
            try {

                final JSONObject jsonObj = new JSONObject(results);
                String Status = jsonObj.getString("status");
                // Status "true": an existing note was found, and the user is asked whether to load
                // it; nothing is built until "yes" is tapped.
                if(Status.equalsIgnoreCase("true")) {
                    final Dialog dialog_s = CustomWidgets.getInstance().getDialogBox_below(R.layout.absencenote_find_layout, "Alert", getActivity());
                    final TextView text = (TextView) dialog_s.findViewById(R.id.find_text);
                    final TextView yes = (TextView) dialog_s.findViewById(R.id.find_yes);
                    final TextView no = (TextView) dialog_s.findViewById(R.id.find_no);
                    if(lang.equalsIgnoreCase("sw")) {
                        text.setText("Existerande frånvaroanmälan funnen från vald dag, vill du hämta den?");
                        yes.setText("ja");
                        no.setText("Nej");
                    }
                    // Declining keeps the form as a new note: noteGroupId becomes "" and the
                    // stored date list is emptied.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_s.dismiss();
                            noteGroupId="";
                            date_sick_Array_list.clear();
                        }
                    });
                    // Accepting loads the note: group id, leave type, description, then date boxes
                    // before user boxes, the order the readers depend on.
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                dialog_s.dismiss();
                                // A missing notegroup_id leaves noteGroupId "", so the later send
                                // goes out as a new note.
                                if(jsonObj.has("notegroup_id")) {
                                    noteGroupId = jsonObj.getString("notegroup_id");
                                }else {
                                    noteGroupId = "";
                                }
                                // Maps the type back to spinner positions 0, 1, 2; any type other
                                // than sick or leave shows as other.
                                if(jsonObj.has("type")) {
                                    String leaveType = jsonObj.getString("type");
                                    if (leaveType.equalsIgnoreCase("sick")) {
                                        spinnerForLeaveType.setSelection(0);
                                    } else if (leaveType.equalsIgnoreCase("leave")) {
                                        spinnerForLeaveType.setSelection(1);
                                    } else {
                                        spinnerForLeaveType.setSelection(2);
                                    }
                                }
                                // The server text "no absent found" means there is no description,
                                // so the field is cleared and given a hint instead.
                                if(jsonObj.has("msg")) {
                                    String msgStr = jsonObj.getString("msg");
                                    if (msgStr.equalsIgnoreCase("no absent found")) {
                                        edtForNotes.setHint("Type Descrption Here");
                                        edtForNotes.setText("");
                                    }
                                    else {
                                        edtForNotes.setText(msgStr);
                                    }
                                }
                                if(jsonObj.has("user_data_fs")){
                                    String user_data_fs=jsonObj.getString("user_data_fs");
                                }
                                // Builds one white, ticked checkbox per sick date, tagged and
                                // labelled with the date string, and adds each to datelist as
                                // well.
                                if(jsonObj.has("date_sick")){
                                    JSONArray date_sick_array=jsonObj.getJSONArray("date_sick");
                                    for (int j=0;j<date_sick_array.length();j++) {
                                        date_sick_Array_list.add(date_sick_array.getString(j));
                                        // Here v is the tapped "yes" view, and its context is used
                                        // for the new checkbox.
                                        AppCompatCheckBox chk = new AppCompatCheckBox(v.getContext());
                                        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}}, new int[]{getActivity().getResources().getColor(R.color.white)});
                                        chk.setSupportButtonTintList(colorStateList);
                                        chk.setTextColor(Color.parseColor("#FFFFFF"));
                                        allViewInstance.add(chk); // add the checkbox in the allViewInstance
                                        chk.setTag(date_sick_array.getString(j));
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params.topMargin = 3;
                                        params.bottomMargin = 3;
                                        String optionString=date_sick_array.getString(j);
                                        String ids=date_sick_array.getString(j);
                                        chk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                v.getTag().toString();

                                            }
                                        });
                                        chk.setText(optionString);
                                        // optionString and ids are read from the same array entry,
                                        // so this test holds for each date and each date box
                                        // starts ticked.
                                        if(optionString.equalsIgnoreCase(ids)){
                                            chk.setSelected(true);
                                            chk.setChecked(true);
                                            datelist.add(ids);
                                        }
                                        viewLayoutDate.addView(chk, params);
                                    }
                                    // The first and last dates of the server list give the range;
                                    // the To field ends up showing the last one because the second
                                    // setText replaces the first.
                                    if(date_sick_Array_list.size()>0) {
                                        fromdate = date_sick_Array_list.get(0);
                                        todate = date_sick_Array_list.get(date_sick_Array_list.size() - 1);
                                    }
                                    txtForToDate.setText(fromdate);
                                    txtForToDate.setText(todate);
                                }
                                // user_sick ids are kept for the whole_user parameter of an
                                // existing-note update.
                                if(jsonObj.has("user_sick")){
                                    JSONArray user_sick_array=jsonObj.getJSONArray("user_sick");
                                    for (int j=0;j<user_sick_array.length();j++) {
                                        user_sick_array_list.add(user_sick_array.getString(j));
                                    }
                                }
                                // Builds one box per user with a non-empty first name. Only the
                                // box whose id equals studentId is shown, ticked and locked; the
                                // others are added but hidden and disabled so positions still line
                                // up.
                                if(jsonObj.has("user_data")){
                                    JSONArray user_data_array=jsonObj.getJSONArray("user_data");
                                    for (int j=0;j<user_data_array.length();j++) {
                                        JSONObject jsonObject=user_data_array.getJSONObject(j);
                                        JSONObject userArray=jsonObject.getJSONObject("User");
                                        String id=userArray.getString("id");
                                        String username=userArray.getString("username");
                                        String user_name=userArray.getString("USR_FirstName");
                                        String last_name=userArray.getString("USR_LastName");
                                        // Entries with an empty first name get no box, although
                                        // getDataFromDynamicViews filters on username instead.
                                        if(!userArray.getString("USR_FirstName").equalsIgnoreCase("")) {
                                            AppCompatCheckBox chk = new AppCompatCheckBox(v.getContext());
                                            ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}}, new int[]{getActivity().getResources().getColor(R.color.white)});
                                            chk.setSupportButtonTintList(colorStateList);
                                            chk.setTextColor(Color.parseColor("#FFFFFF"));
                                            allViewInstance.add(chk); // add the checkbox in the allViewInstance
                                            chk.setTag(userArray.getString("id"));
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            params.topMargin = 3;
                                            params.bottomMargin = 3;
                                            String optionString = userArray.getString("USR_FirstName") + " " + userArray.getString("USR_LastName");
                                            String ids_n=userArray.getString("id");
                                            chk.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    v.getTag().toString();
                                                }
                                            });
                                            // The name is run through Html.fromHtml, so markup in
                                            // the name is rendered rather than shown as text.
                                            chk.setText(Html.fromHtml(optionString));
                                            String ids = userArray.getString("id");
                                            if (studentId.equalsIgnoreCase(ids)) {
                                                chk.setSelected(true);
                                                chk.setChecked(true);
                                                chk.setEnabled(true);
                                                chk.setClickable(false);
                                                userlist.add(ids);
                                            } else {
                                                // Hidden boxes stay in allViewInstance and
                                                // viewLayout; keeping them keeps the index match
                                                // with the user_data array.
                                                chk.setEnabled(false);
                                                chk.setClickable(false);
                                                chk.setVisibility(View.GONE);
                                            }

                                            viewLayout.addView(chk, params);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else {
                    // No note for that date: a notice with a single close button is shown and the
                    // form stays a new note.
                    final Dialog dialog_no = CustomWidgets.getInstance().getDialogBox_below(R.layout.absencenote_find_layout, "Alert", getActivity());
                     final TextView text=(TextView)dialog_no.findViewById(R.id.find_text);
                     final TextView yes=(TextView)dialog_no.findViewById(R.id.find_yes);
                     final TextView no=(TextView)dialog_no.findViewById(R.id.find_no);
                    LinearLayout par_layout=(LinearLayout)dialog_no.findViewById(R.id.par_layout);
                    par_layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    no.setTextColor(getResources().getColor(R.color.lms_grey));
                    text.setTextColor(getResources().getColor(R.color.lms_grey));
                    yes.setVisibility(View.GONE);
                    if(lang.equalsIgnoreCase("sw")) {
                        text.setText("Det finns ingen frånvaroanmälan från samma dag.");
                        no.setText("stänga");
                    }
                    else {
                        text.setText("There is not existing note of absence from selected date.");
                        no.setText("Close");
                    }
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_no.dismiss();
                        }
                    });
                    // noteGroupId is cleared so the send uses the new-note parameters.
                    noteGroupId="";
                    // A missing msg key throws here, which skips the rest of this branch and goes
                    // to the outer catch.
                    String msg=jsonObj.getString("msg");
                    String user_data_fs=null;
                    if(jsonObj.has("user_data_fs")){
                        user_data_fs=jsonObj.getString("user_data_fs");
                    }
                    // user_sick_fs boxes are built like user_data ones, but the one ticked is the
                    // id equal to the user_data_fs text, and this box stays clickable.
                    if(jsonObj.has("user_sick_fs")){
                        JSONArray user_sick_fs_Array=jsonObj.getJSONArray("user_sick_fs");
                        for (int j=0;j<user_sick_fs_Array.length();j++) {
                            JSONObject jsonObject=user_sick_fs_Array.getJSONObject(j);
                            JSONObject userArray=jsonObject.getJSONObject("User");
                            String id=userArray.getString("id");
                            String username=userArray.getString("username");
                            String user_name=userArray.getString("USR_FirstName");
                            String last_name=userArray.getString("USR_LastName");
                            // Entries with an empty first name get no box; their array positions
                            // are then missing from allViewInstance.
                            if(!userArray.getString("USR_FirstName").equalsIgnoreCase("")) {
                                AppCompatCheckBox chk = new AppCompatCheckBox(v.getContext());
                                ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}}, new int[]{getActivity().getResources().getColor(R.color.white)});
                                chk.setSupportButtonTintList(colorStateList);
                                chk.setSupportButtonTintList(colorStateList);
                                chk.setTextColor(Color.parseColor("#FFFFFF"));
                                allViewInstance.add(chk); // add the checkbox in the allViewInstance
                                chk.setTag(userArray.getString("id"));
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.topMargin = 3;
                                params.bottomMargin = 3;
                                String optionString = userArray.getString("USR_FirstName") + " " + userArray.getString("USR_LastName");
                                chk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        v.getTag().toString();
                                    }
                                });
                                chk.setText(optionString);
                                String ids = userArray.getString("id");
                                // When user_data_fs is absent it stays null, equalsIgnoreCase
                                // returns false, and every box in this list is hidden.
                                if (ids.equalsIgnoreCase(user_data_fs)) {
                                    chk.setSelected(true);
                                    chk.setChecked(true);
                                    chk.setEnabled(true);
                                    chk.setClickable(true);
                                    userlist.add(ids);
                                } else {
                                    chk.setEnabled(false);
                                    chk.setClickable(false);
                                    chk.setVisibility(View.GONE);
                                }
                                viewLayout.addView(chk, params);
                            }
                        }
                    }
                    // An authentication-failure message, in English or its Swedish form, opens a
                    // dialog whose button logs the user out; any other message does nothing
                    // further.
                    try {
                        System.out.print((msg));
                        HashMap<String, String> user = session.getUserDetails();
                        // The language is read again from the session for this check instead of
                        // using the field.
                        String lang = user.get("language");
                        if (lang.equalsIgnoreCase("sw")) {
                            System.out.print("Sw_l");
                            if (msg.equalsIgnoreCase("Autentisering misslyckades")) {
                                final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
                                Button btnLogout = (Button) dialogs.findViewById(R.id.alert_logout_bun);
                                final TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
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
                                final TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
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
            }

            // Runs after both branches and after a caught JSONException, so the dot animation and
            // searching dialog are always stopped.
            handler.removeCallbacks(runnable);
            dialogs.dismiss();
        }
    }

    /**
     * Posts the form as a new note or as a change to an existing note group, then routes to the
     * notification list on success or to logout on an authentication failure.
     */
    class UpdateAbsentNote extends AsyncTask<String, String, String>
    {
        private String url = Base_url + "lms_api/retrivals/update_absence_note";
        private String Status = "";
        private String message = "";
        /**
         * A non-cancellable progress dialog blocks the form until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new MyCustomProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
        /**
         * Builds a form-encoded body starting with "&" from the fields captured on Send; each
         * value goes through URLEncoder as UTF-8 except the last two in the existing-note branch.
         */
        protected String doInBackground(String... args) {
            String updataResponse= "";
            // markabsent true is sent as ischecked "1", false as "0".
            if (markabsent==true) {
                ischecked = "1";
            }
            else {
                ischecked = "0";
            }
            try {
                String urlParameters;
                // Empty noteGroupId: a new note, so the joined user and date lists are left out
                // and ucheck carries teacherid.
                if(noteGroupId.equalsIgnoreCase(""))
                {
                    urlParameters = "&" +
                            Const.Params.SecurityKey+ "=" + URLEncoder.encode(Security, "UTF-8")+"&"+Const.Params.AuthToken+"="+ URLEncoder.encode(auth_key, "UTF-8")+"&"+Const.Params.Language+"="+URLEncoder.encode(lang, "UTF-8")+
                            "&"+Const.Params.ToSickDate+"="+URLEncoder.encode(txtToDate, "UTF-8")+"&"+Const.Params.StudentId+"="+ URLEncoder.encode(studentId, "UTF-8") +
                            "&" +Const.Params.SickDate+"="+ URLEncoder.encode(edtDateFrom, "UTF-8")+"&" +Const.Params.SickDescription+"="+ URLEncoder.encode(note.toString(), "UTF-8")+"&"+
                            Const.Params.LeaveType+"="+ URLEncoder.encode(leaveSeleted, "UTF-8")+ "&" +Const.Params.DeviceTokenApp+"="+ URLEncoder.encode(regId, "UTF-8")+ "&" +Const.Params.Ischecked+"="+ URLEncoder.encode(ischecked, "UTF-8")+
                            "&" +Const.Params.NoteGroupID+"="+ URLEncoder.encode(noteGroupId, "UTF-8") +"&"+Const.Params.ucheck+"="+ URLEncoder.encode(teacherid, "UTF-8");
                }
                else
                {
                    // Existing group: the same parameters plus whole_user_id, whole_date and
                    // dt_check, which getWholeUser_DateList and getDataFromDynamicViewsDate filled
                    // just before the task started.
                    urlParameters = "&" +
                            Const.Params.SecurityKey+ "=" + URLEncoder.encode(Security, "UTF-8")+"&"+Const.Params.AuthToken+"="+ URLEncoder.encode(auth_key, "UTF-8")+"&"+Const.Params.Language+"="+URLEncoder.encode(lang, "UTF-8")+
                            "&"+Const.Params.ToSickDate+"="+URLEncoder.encode(txtToDate, "UTF-8")+"&"+Const.Params.StudentId+"="+ URLEncoder.encode(studentId, "UTF-8") +
                            "&" +Const.Params.SickDate+"="+ URLEncoder.encode(edtDateFrom, "UTF-8")+"&" +Const.Params.SickDescription+"="+ URLEncoder.encode(note.toString(), "UTF-8")+"&"+
                            Const.Params.LeaveType+"="+ URLEncoder.encode(leaveSeleted, "UTF-8")+ "&" +Const.Params.DeviceTokenApp+"="+ URLEncoder.encode(regId, "UTF-8")+ "&" +Const.Params.Ischecked+"="+ URLEncoder.encode(ischecked, "UTF-8")+
                            "&" + Const.Params.NoteGroupID + "=" + URLEncoder.encode(noteGroupId, "UTF-8") + "&" + Const.Params.whole_user_id + "=" + URLEncoder.encode(whole_user, "UTF-8") + "&" + Const.Params.ucheck + "=" + URLEncoder.encode(teacherid, "UTF-8") + "&" + Const.Params.whole_date + "=" + whole_date + "&" + Const.Params.dt_check + "=" + dt_check;
                }
                // Any exception during the request leaves the response as "", which onPostExecute
                // cannot parse and reports with a toast.
                updataResponse = FormDataWebservice.excutePost(url, urlParameters, Const.MethodType.POST);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return updataResponse;
        }

        /**
         * Parses the reply; status "success" opens the note-created dialog, and anything else is
         * checked for an authentication failure under "message".
         */
        protected void onPostExecute(String results) {

            dialog.dismiss();
            try {
                // An empty or non-JSON reply throws here and goes to the outer catch, which shows
                // the try-again toast while the fragment is still attached.
                JSONObject jsonObj = new JSONObject(results);
                String updateSuccess = jsonObj.getString("status");
                if (updateSuccess.equalsIgnoreCase("success") ) {
                    final Dialog dialog = CustomWidgets.getInstance().getDialogBox(R.layout.note_created, "Alert", getActivity());
                    final TextView title = (TextView) dialog.findViewById(R.id.tv_notecareted);
                    TextView close= (TextView) dialog.findViewById(R.id.tv_noteclose);
                    if(lang.equalsIgnoreCase("sw")) {
                        title.setText("Frånvaroanmälan har lagts till");
                        close.setText("Stäng");
                    }
                     close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Outside quick mode the added-note marker is reset to "" and then set
                            // to the From date, and the today info is cleared, before leaving the
                            // form.
                            if(quick==null || !quick.equalsIgnoreCase("yes")) {
                                session.putTAG_NOTE_ADDED("");
                                session.putTAG_NOTE_ADDED(edtDateFrom);
                                session.putSave_todayinfo("");
                            }
                            // Closing the dialog replaces this fragment with the notification list
                            // in the same container.
                            FragmentManager fragmentManager=getFragmentManager();
                            NotificationList rFragment = new NotificationList();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.replace(R.id.content_frame, rFragment);
                            ft.commit();
                        }
                    });
                }
                else {
                    try {
                        // A failure reply without "message" throws a JSONException here, which
                        // goes to the outer catch and its toast.
                        String msg=jsonObj.getString("message");
                        System.out.print((msg));
                        if (lang.equalsIgnoreCase("sw")) {
                            System.out.print("Sw_l");
                            if (msg.equalsIgnoreCase("Autentisering misslyckades")) {
                                final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
                                Button btnLogout = (Button) dialogs.findViewById(R.id.alert_logout_bun);
                                final TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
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
                                final TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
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
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }
    /**
     * Loads a stored note for today and the current student into the form: description, leave
     * type, and the created value in the To field.
     */
    class GetRetrieverData extends AsyncTask<String, String, String>
    {
        private MyCustomProgressDialog dialog;
        /**
         * URL fixed when the task is created, from the current Base_url.
         */
        private String url = Base_url + "lms_api/retrivals/get_absence_note";
        private String Status = "";
        private String message = "";
        String created,note;
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new MyCustomProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }
        /**
         * Form-encoded POST with the security key, token, language, platform as user type, today
         * as SickDate and studentId; exceptions leave the result "".
         */
        protected String doInBackground(String... args) {
            String retDataResponse= "";

            try {
                String urlParameters =
                        "&" + Const.Params.SecurityKey+ "=" + URLEncoder.encode(Security, "UTF-8")+"&"+Const.Params.AuthToken+"="+ URLEncoder.encode(auth_key, "UTF-8")+"&"
                                +Const.Params.Language+"="+URLEncoder.encode(lang, "UTF-8")+"&"+Const.Params.UserTypeApp+"="+ URLEncoder.encode(platform, "UTF-8")+"&" +
                                Const.Params.SickDate+"="+ URLEncoder.encode(getCurrentDate(), "UTF-8")+"&" +Const.Params.StudentId+"="+ URLEncoder.encode(studentId, "UTF-8");
                retDataResponse = FormDataWebservice.excutePost(url, urlParameters, Const.MethodType.POST);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return retDataResponse;
        }

        /**
         * Status stays "" for an empty or missing reply, so neither branch runs and the form is
         * left unchanged.
         */
        protected void onPostExecute(String results) {

            dialog.dismiss();
            JSONObject jsonObj = new JSONObject();
            try {
                if (results!=null && !results.isEmpty()) {
                    jsonObj = new JSONObject(results);
                    if(jsonObj.has(Const.Params.Status)) {
                        Status = jsonObj.getString(Const.Params.Status).toString();
                    }
                }
                try {
                    // Description and leave type arrive URL-encoded and are decoded before use;
                    // the leave type is mapped to spinner positions as in the list lookup.
                    if(Status.equalsIgnoreCase("true")) {
                        JSONObject data=jsonObj.getJSONObject("data");
                       note = URLDecoder.decode(data.getString("description")).toString();
                        String leaveType = URLDecoder.decode(data.getString("leave_type")).toString();
                        if ("sick".equalsIgnoreCase(leaveType))
                        {
                            spinnerForLeaveType.setSelection(0);
                        }
                        else if ("leave".equalsIgnoreCase(leaveType)){
                            spinnerForLeaveType.setSelection(1);
                        }
                        else{
                            spinnerForLeaveType.setSelection(2);
                        }
                        // The note's created value is shown in the To field.
                        created= data.getString("created");
                        txtForToDate.setText(created);
                        edtForNotes.setText(note);
                    } else if(Status.equalsIgnoreCase("false")){
                        // A false status with an authentication-failure message opens the logout
                        // dialog; the message is then kept in the message field.
                        try {
                            String msg=jsonObj.getString("message");
                            System.out.print((msg));
                            if (lang.equalsIgnoreCase("sw")) {
                                System.out.print("Sw_l");
                                if (msg.equalsIgnoreCase("Autentisering misslyckades")) {
                                    final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
                                    Button btnLogout = (Button) dialogs.findViewById(R.id.alert_logout_bun);
                                    final TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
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
                                    final TextView tvMessage = (TextView) dialogs.findViewById(R.id.alert_msg);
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
                        if(jsonObj.has(Const.Params.Message)) {
                            message = jsonObj.getString(Const.Params.Message).toString();
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
