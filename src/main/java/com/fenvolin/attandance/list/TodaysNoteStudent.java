/*
 * Shows, loads and saves a dated note for one student. onCreateView binds the views, applies the
 * saved background alpha and the session details, and reads the student id and name from the
 * fragment arguments. It sets the labels in English or Swedish, wires the date picker and buttons,
 * and starts GetTodaysNote to load the note for the date in the date field. UpdateTodaysNote posts
 * the date and note text and then replaces the content frame with another screen. Both tasks read
 * studentId, auth_key and et_date when they run, so a parent's child choice, which swaps those
 * values, changes what is loaded and saved next.
 */
package com.fenvolin.attandance.list;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.util.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.ParentChildComponent;
import com.nortenix.elar.scm_secure.app.QuickAbsentRetriver;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.nortenix.elar.scm_secure.app.service.WebServeRequest;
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

public class TodaysNoteStudent extends Fragment{
 /**
  * Session values and label text. Each underscore field holds the English or Swedish text taken
  * from the app language variables, and Security is sent as securityKey in both requests.
  */
 String Security = "YOUR_SECURITY_KEY", lang, auth_key, user_typ, Base_url,
  studentId, name, wholedaysick_delete, wholesickid, user_id,
  keyForDisplayType, app_lang_variables, _TODAYS_NOTE_, _USER_OF_RELEVANCE_,
  _TN_DATE_, _DESCRIPTION_, _TN_CLOSE_, _TN_ADD_, _TODAYS_NOTE_sw,
  _USER_OF_RELEVANCE_sw, _TN_DATE_sw, _DESCRIPTION_sw, _TN_CLOSE_sw,
  _TN_ADD_sw;
 
 View v;
 TextView tv_title, tv_date,tv_note,txtFor;
 EditText et_date, et_note;
 Button  btn_save, btn_cancel;
 String cDate,quick,from;
 TextView tv_ChangeUser;
 ImageView im_selectuser;
 ArrayList<String> userlist;
 RelativeLayout note_top_header;
 ScrollView lay_abs;
 LinearLayout lay_change_user;
 LinearLayout lin_todays;
 LinearLayout spinner_layout;
 LinearLayout todays_date;
 ArrayList<String> user_sick_array_list = new ArrayList<String>();
 
 /**
  * Replaced on every GetTodaysNote run with the parsed server reply, or with an empty object when
  * the call fails.
  */
 JSONObject TodayNoteObject = new JSONObject();
 UserSessionManager session;

 LinearLayout viewLayout;
 
 List<View> allViewInstance = new ArrayList<View>();
 SharedPreferences sprefs;
 String currentBackgroundColor = "9f000000";
 String currentAlpha = "0";
 String currentAlpha_value = "1"; 
 
 /**
  * Parent mode only: child names decoded from the session. The arrays below are filled from
  * parallel session lists, so the same index refers to the same child in every one of them.
  */
 List<String> arrayList;
 String[] child_spinner_list;
 String gp_id,response_session,securityKey;
 ArrayList<String> child_token = new ArrayList<String>();
 ArrayList<String> child_id= new ArrayList<String>();
 ArrayList<String> first_name= new ArrayList<String>();
 ArrayList<String> last_name = new ArrayList<String>();
 ArrayList<String> child_name= new ArrayList<String>();
 TextView edu_blog_spinner;
 ArrayList<String> child_image= new ArrayList<String>();
 String[] child_token_list, child_id_list,child_first_name_list,child_last_name_list;
 /**
  * Keys passed to session.getChildList, each of which returns one JSON-encoded list of strings.
  */
 public static final String TAG_CHILD_LIST = "child_list";
 public static final String TAG_TOKEN_LIST = "child_token_list";
 public static final String TAG_ID_LIST = "child_id_list";
 public static final String TAG_FIRST_LIST = "child_first_list";
 public static final String TAG_LAST_LIST = "child_last_list";
 public static final String TAG_IMAGE_LIST = "child_image_list";
 String[] child_image_list;
 String select_status,select_path;
 // declare the variable of date picker
 DatePickerDialog.OnDateSetListener date;
 /**
  * Holds the date chosen in the picker. It is created at the current time in onCreateView, and the
  * picker opens on whatever it holds.
  */
 Calendar myCalendar;
 String first;
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container,
   Bundle savedInstanceState) {
  // attachToRoot is false because the fragment framework adds the returned view to the container
  // itself.
  v = inflater.inflate(R.layout.fragment_todays_note_student, container,
    false);
  // Must run before the alpha and label code below, which uses lin_todays, btn_cancel, btn_save
  // and the text views that findviews assigns.
  findviews(v);
  userlist = new ArrayList<String>();
  // The field starts at today's date in yyyy-MM-dd form, and GetTodaysNote sends that value as
  // note_date on the first load.
  et_date.setText(getCurrentDate());
  // background color and transparency
  
  sprefs = (SharedPreferences) PreferenceManager.getDefaultSharedPreferences(getActivity());
  // Appearance preferences. currentAlpha_value is parsed as a drawable alpha in the range 0 to
  // 255, so the default 225 draws backgrounds at about 88 percent opacity.
  currentBackgroundColor = sprefs.getString(
    "backgroundColor", "9f000000");
  currentAlpha = sprefs.getString("currentAlpha", "0");
  currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
  // Get the value of select_status
  select_status = sprefs.getString("select_status","");
  select_path =  sprefs.getString("select_path","");

  todays_date = (LinearLayout) v.findViewById(R.id.todays_date);
  
  lay_change_user=(LinearLayout)v.findViewById(R.id.lay_change_user);
  
  Drawable background2_rc = lay_change_user.getBackground();
  // Applied to the background drawables of the change-user row, the content block, the date row
  // and both buttons so they match the chosen transparency.
  background2_rc.setAlpha(Integer.parseInt(currentAlpha_value));
  
  tv_ChangeUser=(TextView)v.findViewById(R.id.tv_ChangeUser);
  

  Drawable background = lin_todays.getBackground();
  background.setAlpha(Integer.parseInt(currentAlpha_value));
  
  Drawable backgrounds = todays_date.getBackground();
  backgrounds.setAlpha(Integer.parseInt(currentAlpha_value));
  
  Drawable backgrounds_cancel = btn_cancel.getBackground();
  backgrounds_cancel.setAlpha(Integer.parseInt(currentAlpha_value));
  

  Drawable backgrounds_save = btn_save.getBackground();
  backgrounds_save.setAlpha(Integer.parseInt(currentAlpha_value));
  
  // A tap on the whole row runs the select-user icon's listener, which is set further down.
  // callOnClick uses whichever listener is attached at tap time.
  lay_change_user.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View view) {
    im_selectuser.callOnClick();
   }
  });
  session = new UserSessionManager(getActivity());
  // The session map supplies language, token, base URL, user type and user id, all of which the
  // later branches and requests depend on.
  HashMap<String, String> user = session.getUserDetails();
  lang = user.get("language");
  auth_key = user.get("token");
  Base_url = user.get("Base_url");
  user_typ = user.get("user_type");
  user_id = user.get("user_id");
  // The id and name arguments are used normally. When quick is "yes" in any letter case,
  // student_id and student_name override them. An exception here is only logged, and the fields
  // keep their current values.
  try {
   Bundle bundle = this.getArguments();
   studentId = bundle.getString("id");
   name = bundle.getString("name");
   from = bundle.getString("atte");
   quick = bundle.getString("quick");
   if(quick!=null && quick.equalsIgnoreCase("yes"))
   {
    studentId = bundle.getString("student_id");
    name = bundle.getString("student_name");
   }

  } catch (Exception e) {
   e.printStackTrace();
  }
  ((Drawer) getActivity()).showbackbutton();
  // Sets back navigation by role. Parents get the child back action with search and refresh
  // hidden. Others go back to attendance when the atte argument is "atte", and to the account
  // screen otherwise.
  if (user_typ.equalsIgnoreCase("Parent")) {
   ((Drawer) getActivity()).setBackForChildEduedu();
   ((Drawer) getActivity()).Hideserch();
   ((Drawer) getActivity()).HideRefresh();
  } 
  else {
	  if (from != null && from.equalsIgnoreCase("atte")) {
    ((Drawer) getActivity())
      .setBackFrompublishtomainAttendance();
	 
} else {
((Drawer) getActivity()).Backtomain_myac();
}}
  tv_title.setText(name);
  // Fixed Swedish labels. When language variables are stored, the block below overwrites them.
  if (lang.equalsIgnoreCase("sw")) {
   btn_cancel.setText("Avbryt");
   btn_save.setText("Klar");
   txtFor.setText("Användare :");
   tv_date.setText("Datum :");
   tv_note.setText("Notera :");
  }

  // functionality of diffent keyword
  app_lang_variables = session.getapp_lang_variables();
  Log.d("app_lang_variables", "" + app_lang_variables);
  // app_lang_variables is a JSON array whose entries each hold a LanguageApp object with
  // app_variables, english and swedish. For each of six keys, both translations are copied into
  // the matching fields.
  if (app_lang_variables != null
    && !app_lang_variables.equalsIgnoreCase("null")
    && !app_lang_variables.equalsIgnoreCase("")) {
   try {
    // A malformed entry throws and ends the loop, but any labels copied before it are kept.
    JSONArray jsonArray = new JSONArray(app_lang_variables);
    for (int i = 0; i < jsonArray.length(); i++) {
     JSONObject jo = jsonArray.getJSONObject(i);
     JSONObject LanguageApp = jo.getJSONObject("LanguageApp");
     if (LanguageApp.getString("app_variables").equalsIgnoreCase(
       "_TODAYS_NOTE_")) {
      _TODAYS_NOTE_ = LanguageApp.getString("english");
      _TODAYS_NOTE_sw = LanguageApp.getString("swedish");
     }
     if (LanguageApp.getString("app_variables").equalsIgnoreCase(
       "_USER_OF_RELEVANCE_")) {
      _USER_OF_RELEVANCE_ = LanguageApp.getString("english");
      _USER_OF_RELEVANCE_sw = LanguageApp.getString("swedish");
     }
     if (LanguageApp.getString("app_variables").equalsIgnoreCase(
       "_TN_DATE_")) {
      _TN_DATE_ = LanguageApp.getString("english");
      _TN_DATE_sw = LanguageApp.getString("swedish");
     }
     if (LanguageApp.getString("app_variables").equalsIgnoreCase(
       "_DESCRIPTION_")) {
      _DESCRIPTION_ = LanguageApp.getString("english");
      _DESCRIPTION_sw = LanguageApp.getString("swedish");
     }
     if (LanguageApp.getString("app_variables").equalsIgnoreCase(
       "_TN_CLOSE_")) {
      _TN_CLOSE_ = LanguageApp.getString("english");
      _TN_CLOSE_sw = LanguageApp.getString("swedish");
     }

     if (LanguageApp.getString("app_variables").equalsIgnoreCase(
       "_TN_ADD_")) {
      _TN_ADD_ = LanguageApp.getString("english");
      _TN_ADD_sw = LanguageApp.getString("swedish");
     }

    }
   } catch (JSONException e) {
    e.printStackTrace();
   }
   // The stored translations replace the labels, using the Swedish set when the session language
   // is sw.
   if (lang.equalsIgnoreCase("sw")) {
    btn_cancel.setText(_TN_CLOSE_sw);
    btn_save.setText(_TN_ADD_sw);
    txtFor.setText(_USER_OF_RELEVANCE_sw);

    tv_date.setText(_TN_DATE_sw);
    tv_note.setText(_DESCRIPTION_sw);
   } else {
    btn_cancel.setText(_TN_CLOSE_);
    btn_save.setText(_TN_ADD_);
    txtFor.setText(_USER_OF_RELEVANCE_);

    tv_date.setText(_TN_DATE_);
    tv_note.setText(_DESCRIPTION_);
   }

  } else {
   if (lang.equalsIgnoreCase("sw")) {
    btn_cancel.setText("Avbryt");
    btn_save.setText("Klar");
    txtFor.setText("Användare :");
    tv_date.setText("Datum :");
    tv_note.setText("Notera :");
   }

  }
  // Uses the _TODAYS_NOTE_ text loaded above. If no variables were stored, that field was never
  // assigned.
  if (lang.equalsIgnoreCase("sw")) {
   ((Drawer) getActivity()).setActionBarTitle(_TODAYS_NOTE_sw);

  } else {
   ((Drawer) getActivity()).setActionBarTitle(_TODAYS_NOTE_);
  }
  // Repeats the role-based navigation setup. For a non-parent who came from "atte", nothing is
  // called here, so the attendance back action set earlier stays in effect.
  if (user_typ.equalsIgnoreCase("Parent")) {
   ((Drawer) getActivity()).setBackForChildEduedu();
   ((Drawer) getActivity()).Hideserch();
   ((Drawer) getActivity()).HideRefresh();
  } else if (from == null || !from.equalsIgnoreCase("atte")) {
   ((Drawer) getActivity()).Backtomain_myac();
  }

  // Only the Teacher role sees the icon that opens another student's note.
  if (user_typ.equalsIgnoreCase("Teacher")) {
   im_selectuser.setVisibility(View.VISIBLE);
  } else {
   im_selectuser.setVisibility(View.GONE);
  }
  
  myCalendar  = Calendar.getInstance();

  // monthOfYear is zero-based, the same as Calendar.MONTH, so it can be stored directly. updateEdt
  // then writes the picked date into the field.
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

  
  et_date.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

          // Wraps the activity in a Holo light theme for the picker dialog.
          Context themedContext1 = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light_DarkActionBar);
          try {
              DatePickerDialog dpd = new DatePickerDialog(themedContext1,  date , myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
              // Parsing today's yyyy-MM-dd string drops the time of day. The minimum is therefore
              // the start of today, and only today or later can be picked.
              dpd.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(getCurrentDate()).getTime());
              if(lang.equalsIgnoreCase("sw"))
              {
            
              	// The dialog itself is passed as the button listener. DatePickerDialog handles its
              	// own positive button by calling the date listener, so only the button text is
              	// localized.
              	dpd.setButton(DatePickerDialog.BUTTON_POSITIVE,"Klar", dpd);
              	dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE,"Avbryt", dpd);
              }
              else
              {
          
              	dpd.setButton(DatePickerDialog.BUTTON_POSITIVE,"Ok", dpd);
              	dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE,"Cancel", dpd);
            
              }
              dpd.show();
          } catch (Exception e) {
              e.printStackTrace();
          }
      }

  });
  
  // Leaves without saving, and only when a connection is available; otherwise the tap does
  // nothing. Parents are sent to ParentChildComponent with a Success toast, and other users to the
  // account screen.
  btn_cancel.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
	   try {
		    if (NetworkUtil.getInstance(getActivity()).isInternet()) {
		     if (user_typ.equalsIgnoreCase("Parent")) {
		      Toast.makeText(getActivity(), "Success",Toast.LENGTH_SHORT).show();
			    FragmentManager fragmentManager = getFragmentManager();
			    Fragment rFragment = new ParentChildComponent();
			    FragmentTransaction ft = fragmentManager.beginTransaction();
		    	ft.replace(R.id.content_frame, rFragment);
		    	ft.commit();
		    
		     }else
		    	 {
		    		FragmentManager fragmentManager = getFragmentManager();
					Fragment rFragment = new Drawer.My_Account();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.replace(R.id.content_frame, rFragment);
					ft.commit();
		    	 }
		   }
		  } catch (MalformedURLException e) {
		   e.printStackTrace();
		  }
  }
  });
  // Saving needs a connection and a non-empty note. Whitespace alone counts as non-empty, while an
  // empty field only shows an error on it.
  btn_save.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {

    try {
     if (NetworkUtil.getInstance(getActivity()).isInternet()) {
      
    	 if(et_note.getText().toString().length()>0)
         {
          new UpdateTodaysNote().execute();
         }
         else
         {
          et_note.setError("Not Empty");
         }
     }
    } catch (MalformedURLException e) {
     e.printStackTrace();
    }

   }
  });
  // Replaces this screen with QuickAbsentRetriver, passing quick "yes" and from "todays".
  im_selectuser.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    FragmentManager fragmentManager = getFragmentManager();
    Fragment rFragment = new QuickAbsentRetriver();
    Bundle args = new Bundle();
    args.putString("quick", "yes");
    args.putString("from", "todays");
    rFragment.setArguments(args);
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.replace(R.id.content_frame, rFragment);
    ft.commit();
   }
  });
 
  edu_blog_spinner = (TextView) v
    .findViewById(R.id.edu_blog_spinner);
  spinner_layout=(LinearLayout)v.findViewById(R.id.spinner_layout);

  // Parent mode shows the child chooser instead of the title and decodes six JSON string lists
  // from the session with Gson into parallel arrays.
  if (user_typ.equalsIgnoreCase("Parent")) {
   edu_blog_spinner.setVisibility(View.VISIBLE);
   spinner_layout.setVisibility(View.VISIBLE);
   tv_title.setVisibility(View.GONE);
   Gson gson = new Gson();
   String json = session.getChildList(TAG_CHILD_LIST);
   Type type = new TypeToken<List<String>>() {
   }.getType();
   arrayList = gson.fromJson(json, type);
   // The list is turned into an array because AlertDialog.setItems takes an array of items.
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
   // Shows the child currently selected in the session.
   edu_blog_spinner.setText(session.getSelectedChildName());
  }
  spinner_layout.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {

    try {
     if (NetworkUtil.getInstance(getActivity()).isInternet()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(
        getActivity());
      builder.setTitle("Select Child");
      builder.setCancelable(true);
      // Picking position p stores entry p of every parallel array as the session's selected child.
      // It also sets studentId and auth_key to that child's id and token. For example, the second
      // item uses child_id_list[1] and child_token_list[1]. The dynamic views and note text are
      // then cleared, and the note is reloaded for the current date.
      builder.setItems(child_spinner_list,
        new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog,
           int position) {
          gp_id = arrayList.get(position);
          edu_blog_spinner.setText(gp_id);
          session
            .childrenauthoken(
              user_id,
              child_token_list[position],
              child_spinner_list[position],
              child_id_list[position],
              child_image_list[position],
              child_first_name_list[position],
              child_last_name_list[position]);
          session
            .putSelectedChildImage(child_image_list[position]);
          studentId = child_id_list[position];
          auth_key = child_token_list[position];
          viewLayout.removeAllViews();
          
          userlist = new ArrayList<String>();
          et_note.setText("");
          new GetTodaysNote().execute();
     
      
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
  // The first load, using the arguments' student and today's date.
  new GetTodaysNote().execute();
  return v;
 }
 @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a background chosen on another screen shows when the user
        // returns here.
        setAlphaandTextColor();
    }
 /**
  * With status "path", the file at select_path is decoded as a bitmap background. With any other
  * status, select_path is parsed as an integer drawable resource id. An empty path leaves the
  * background unchanged in both cases.
  */
 private void setAlphaandTextColor() {
     
     select_status = sprefs.getString("select_status","");
     select_path =  sprefs.getString("select_path","");
     if(select_status.equalsIgnoreCase("path"))
     {
      Log.d("select_path", ""+select_path);
      if(select_path != null && !select_path.equalsIgnoreCase(""))
      {
       Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
       BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
       lay_abs.setBackground(ob);
      }
      
     }else{
      
      Log.d("drawable_path", ""+select_path);
      if(select_path != null && !select_path.equalsIgnoreCase(""))
      {

        lay_abs.setBackgroundResource(Integer.parseInt(select_path));
      }
      
     }
 }

 /**
  * Binds the view fields that onCreateView, the click handlers and both tasks use.
  */
 private void findviews(View v) {
  lay_abs=(ScrollView)v.findViewById(R.id.lay_abs);
  lin_todays=(LinearLayout)v.findViewById(R.id.lin_todays);
  tv_title = (TextView) v.findViewById(R.id.tv_today_notice_title);

  tv_date = (TextView) v.findViewById(R.id.tvDate);
  
  tv_note = (TextView) v.findViewById(R.id.tvNote);
  
  txtFor=(TextView) v.findViewById(R.id.txtFor);
  im_selectuser = (ImageView) v.findViewById(R.id.im_selectuser);
  et_date = (EditText) v.findViewById(R.id.et_todaynoticedate);
  et_note = (EditText) v.findViewById(R.id.et_todaynotice);
  btn_cancel = (Button) v.findViewById(R.id.btn_cancel);

  btn_save = (Button) v.findViewById(R.id.btn_save);
  viewLayout = (LinearLayout) v.findViewById(R.id.layoutDynamicView);
 }

 /**
  * Saves the note text for studentId on the date in the date field, then leaves this screen
  * whatever the result.
  */
 class UpdateTodaysNote extends AsyncTask<String, String, String> {

  private MyCustomProgressDialog dialog;
  /**
   * The URL is built from Base_url when the task object is created.
   */
  private String url = Base_url + "/mobile_api/save_todaysnote";
  private String Status = "";
  private String message = "";
  JSONObject ListObject = new JSONObject();

  @Override
  protected void onPreExecute() {
   super.onPreExecute();
   // A non-cancelable progress dialog covers the screen until onPostExecute dismisses it.
   dialog = new MyCustomProgressDialog(getActivity());
   dialog.setIndeterminate(true);
   dialog.setCancelable(false);
   dialog.show();
  }

  @Override
  protected String doInBackground(String... args) {
   // Request body: the security key, the date text, studentId as loginUserID and the note text.
   JSONObject paramsObject = new JSONObject();
   try {
    paramsObject.put("securityKey", Security);
    paramsObject.put("note_date", et_date.getText().toString());
    paramsObject.put("loginUserID", studentId);
    paramsObject.put("note_description", et_note.getText().toString());

   } catch (JSONException e) {
    e.printStackTrace();
   }
   // If the request or the parsing throws, ListObject keeps its initial empty object and "{}" is
   // returned. Reading status then throws in onPostExecute, which ends in the outer catch and
   // shows Failed.
   try {
    ListObject = new JSONObject(WebServeRequest.postJSONRequest(url,
      paramsObject.toString()));

    Log.e("ul", ListObject.toString());

   } catch (Exception e) {
    e.printStackTrace();
   }

   return ListObject.toString();

  }

  @Override
  protected void onPostExecute(String results) {
 
   // Dismissed first, so the dialog closes whichever branch follows.
   dialog.dismiss();
   try {
	         JSONObject updateJson = new JSONObject(results);
    // On status "true", the user sees Success and is sent to ParentChildComponent as a parent, or
    // to the account screen otherwise. On any other status, the toast is Failed. Parents still go
    // to ParentChildComponent, while other users start a new Drawer activity.
    if (updateJson.getString("status").equalsIgnoreCase("true")) {
     if (user_typ.equalsIgnoreCase("Parent")) {
      Toast.makeText(getActivity(), "Success",
        Toast.LENGTH_SHORT).show();
      FragmentManager fragmentManager = getFragmentManager();
      Fragment rFragment = new ParentChildComponent();
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.replace(R.id.content_frame, rFragment);
      ft.commit();
     
     }else
    	 
     {
	      Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
			FragmentManager fragmentManager = getFragmentManager();
			Fragment rFragment = new Drawer.My_Account();
			FragmentTransaction ft = fragmentManager.beginTransaction();

			ft.replace(R.id.content_frame, rFragment);
			ft.commit();
     }
    }
    else
    {
     if (user_typ.equalsIgnoreCase("Parent")) {
      Toast.makeText(getActivity(), "Failed",
        Toast.LENGTH_SHORT).show();
      FragmentManager fragmentManager = getFragmentManager();
      Fragment rFragment = new ParentChildComponent();
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.replace(R.id.content_frame, rFragment);
      ft.commit();
     
     }else
    	 
     {
	      Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
			Intent i = new Intent(getActivity().getBaseContext(), Drawer.class);
			startActivity(i);
     }
    
    	// The server message is compared with the authentication-failure text in the user's
    	// language. A match opens a dialog whose button dismisses it and logs the session out, and
    	// other messages are only printed.
    	try {
    		String msg = updateJson.getString("message");
    		System.out.print(msg);
    		if(lang.equalsIgnoreCase("sw")){
    			System.out.print("Sw_l");
    			if(msg.equalsIgnoreCase("Autentisering misslyckades")){
    				final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
    		    	Button btnLogout = (Button)dialogs.findViewById(R.id.alert_logout_bun);
    		    	TextView tvMessage = (TextView)dialogs.findViewById(R.id.alert_msg);
    		    	tvMessage.setText(msg);
    		 
    		        btnLogout.setOnClickListener(new View.OnClickListener() {
    		        @Override
    		        public void onClick(View v) {
    		        	dialogs.dismiss();
    		        	 session.logoutUser();      
    		        }
    		        });
    			}
    		}else{
    			System.out.print("Eng_l");
    			if(msg.equalsIgnoreCase("Authentication Failed")){
    				final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
    		    	Button btnLogout = (Button)dialogs.findViewById(R.id.alert_logout_bun);
    		    	TextView tvMessage = (TextView)dialogs.findViewById(R.id.alert_msg);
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
     Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
    }
   }
  }
 }
 /**
  * Formats myCalendar as yyyy-MM-dd with Locale.US so the digits always match what getCurrentDate
  * and the server parsing use. For example, month index 0 is written as 01.
  */
 public void updateEdt()
    {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_date.setText(sdf.format(myCalendar.getTime()));
    }
 /**
  * Loads the saved note for studentId on the date in the date field and fills the note box with
  * it.
  */
 class GetTodaysNote extends AsyncTask<String, String, String> {
  private MyCustomProgressDialog dialog;
  private String url = Base_url + "/mobile_api/get_todaysnote";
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

   JSONObject paramsObject = new JSONObject();
   try {
    paramsObject.put("securityKey", Security);
    paramsObject.put("loginUserID", studentId);
    paramsObject.put("note_date", et_date.getText().toString());

   } catch (JSONException e) {
    e.printStackTrace();
   }
   // Reset before the call so that a failed request returns "{}" and not the previous reply.
   TodayNoteObject = new JSONObject();
   try {
    TodayNoteObject = new JSONObject(WebServeRequest.postJSONRequest(
      url, paramsObject.toString()));

    Log.e("ul_today_note", TodayNoteObject.toString());

   } catch (Exception e) {
    e.printStackTrace();
   }

   return TodayNoteObject.toString();

  }

  @Override
  protected void onPostExecute(String results) {
   
   try {
    JSONObject jsonObj = new JSONObject(results);
    // The note field is filled only when status is "true" and today_note is present, so an
    // existing text stays when the reply has no note.
    if (jsonObj.getString("status").equalsIgnoreCase("true")) {
     if (jsonObj.has("today_note")) {
      String msg = jsonObj.getString("today_note");
      et_note.setText(msg);
     }

    } else {
     
     
       // On failure the text is read from the msg key, while UpdateTodaysNote reads message.
       String msg = jsonObj.getString("msg");
	    	try {
	    		System.out.print(msg);
	    		HashMap<String, String> userDetails = session.getUserDetails();
	    		// Re-reads the language from the session into a local variable that hides the
	    		// field of the same name.
	    		String lang= userDetails.get("language");
	    		if(lang.equalsIgnoreCase("sw")){
	    			System.out.print("Sw_l");
	    			if(msg.equalsIgnoreCase("Autentisering misslyckades")){
	    				final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
	    		    	Button btnLogout = (Button)dialogs.findViewById(R.id.alert_logout_bun);
	    		    	TextView tvMessage = (TextView)dialogs.findViewById(R.id.alert_msg);
	    		    	tvMessage.setText(msg);
	    		 
	    		        btnLogout.setOnClickListener(new View.OnClickListener() {
	    		        @Override
	    		        public void onClick(View v) {
	    		        	dialogs.dismiss();
	    		        	 session.logoutUser();      
	    		        }
	    		        });
	    			}
	    		}else{
	    			System.out.print("Eng_l");
	    			if(msg.equalsIgnoreCase("Authentication Failed")){
	    				final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog, "Alert", getActivity());
	    		    	Button btnLogout = (Button)dialogs.findViewById(R.id.alert_logout_bun);
	    		    	TextView tvMessage = (TextView)dialogs.findViewById(R.id.alert_msg);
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
   // Dismissed only after the reply has been handled.
   dialog.dismiss();
  }
 }
 /**
  * Returns today's date as yyyy-MM-dd in Locale.US. It sets the date field's first value and the
  * picker's minimum date, and the prints echo the value to standard output.
  */
 public String getCurrentDate(){
	    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	    Date date = new Date();
	    System.out.println(dateFormat.format(date));
	    //Get current date of calendar which point to the current date
	    Calendar cal = Calendar.getInstance();
	    System.out.println(dateFormat.format(cal.getTime()));
	    return dateFormat.format(cal.getTime());
	}

}
