/*
 * Lets a signed-in user file a recovery notice, which is a return date for a person, and sends it
 * to the server. onCreateView reads the session (language, token, base URL, user type, id), lets a
 * teacher's fragment arguments swap in a chosen student, and loads English and Swedish labels from
 * the session's language JSON. It also wires up a date picker, an image that opens
 * QuickAbsentRetriver to pick a user, and cancel and save buttons. Save runs UpdateRecoveryNotice,
 * which posts the date and user_id off the UI thread and then replaces the content frame or
 * restarts Drawer, depending on user type and result. GetRecoveryList loads a sibling list into
 * AbsenseListObject and builds checkboxes, which getDataFromDynamicViewsDate reads back by
 * position; onResume reapplies a background saved in preferences.
 */
package com.fenvolin.attandance.list;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.Notification.NotificationList;
import com.fenvolin.util.NetworkUtil;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.ParentChildComponent;
import com.nortenix.elar.scm_secure.app.QuickAbsentRetriver;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.nortenix.elar.scm_secure.app.service.WebServeRequest;
import com.nortenix.elar.scm_secure.app.util.Const;
import com.nortenix.elar.scm_secure.app.util.CustomWidgets;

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

public class TeachersRecoveryNotice extends Fragment{
	/**
	 * Security is sent as "securityKey" in both requests. The s_* pairs hold the English and
	 * Swedish label text filled from the language JSON.
	 */
	String Security = "YOUR_SECURITY_KEY", user_id, auth_key,user_typ,app_lang_variables,seldate,studentId,name,wholedaysick_delete,u_check,select_status,select_path,
	s_heaeder,s_header_Sw,s_for,s_for_sw,s_from,s_from_sw,s_type,s_type_sw,s_save,s_save_sw,s_cancel,s_cancel_sw,
	s_to,s_to_sw,s_mark,s_mark_sw,s_desc,s_desc_sw,securityKey,cDate;
	JSONObject ListObject = new JSONObject();
	private JSONObject optionsObj,optionsObjDate;
	String Base_url,lang, wholesickid,datacome;
	EditText et_date;
	TextView tv_title,txtFor,hint_tv,top_header,returntv;
	Button btn_cancel,btn_recovery;
	DatePickerDialog.OnDateSetListener date;
	Calendar myCalendar;
	ArrayList<String> userlist;
	/**
	 * Filled by GetRecoveryList and read by getDataFromDynamicViewsDate, which needs its
	 * "allsiblings" array; until a fetch succeeds it is an empty object.
	 */
	JSONObject AbsenseListObject = new JSONObject();
	UserSessionManager session;
	ImageView im_selectuser;
	SharedPreferences sprefs;
	LinearLayout viewlayout_recovery,recovery_note_lay,recovery_user_lay,lay_change_user;
	/**
	 * Holds checkboxes in creation order. Its positions match the "allsiblings" array only while
	 * every entry has a non-empty first name, because GetRecoveryList adds no checkbox for the
	 * others.
	 */
	List<View> allViewInstance = new ArrayList<View>();
	String keyForDisplayType;
	RelativeLayout note_top_header,recovery_whole;
	View view;
	/**
	 * These defaults are overwritten from preferences in onCreateView. currentAlpha_value is later
	 * parsed as an int and passed to Drawable.setAlpha, which takes 0 to 255.
	 */
	String currentBackgroundColor = "9f000000",currentAlpha="0",currentAlpha_value="1",quick="";
	TextView tv_ChangeUser;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_teachers_recovery_notice, container, false);

		findviews(view);
		userlist=new ArrayList<String>();
		im_selectuser=(ImageView)view.findViewById(R.id.im_selectuser);
		session = new UserSessionManager(getActivity());
		HashMap<String, String> user = session.getUserDetails();
		lang = user.get("language");
		auth_key = user.get("token");
		Base_url = user.get("Base_url");
		user_typ = user.get("user_type");
		user_id = user.get("user_id");
		// studentId starts as the logged-in user's id; the teacher branch below may replace it.
		studentId = user_id;

		seldate =  getCurrentDate();
		name = user.get("username");
		// If there are no arguments, or no "quick" key, the NullPointerException is swallowed. By
		// then studentId already comes from session.getUserId(), but user_id keeps its session
		// value.
		if(user_typ.equalsIgnoreCase("Teacher"))
		{
			try{
				Bundle bundle = getArguments();
				studentId =session.getUserId();
				name = user.get("username");

				quick = bundle.getString("quick");
				// With quick set to "yes", student_id and student_name from the arguments replace
				// the teacher's own. user_id follows, so the save request posts for that student.
				if(quick.equalsIgnoreCase("yes"))
				{
					studentId = bundle.getString("student_id");
					name = bundle.getString("student_name");
				}
				user_id = studentId;

				seldate =  getCurrentDate();
			}catch(NullPointerException e1)
			{
			}
		}
		sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Unset keys fall back to the given strings, so alpha becomes 225 on first run.
		// Integer.parseInt below throws NumberFormatException if a stored value is not a whole
		// number.
		currentBackgroundColor = sprefs.getString("backgroundColor","9f000000");
		currentAlpha = sprefs.getString("currentAlpha","0");
		currentAlpha_value = sprefs.getString("currentAlpha_value","225");
		select_status = sprefs.getString("select_status","");
		select_path = sprefs.getString("select_path","");
		recovery_note_lay=(LinearLayout)view.findViewById(R.id.recovery_note_lay);
		recovery_user_lay=(LinearLayout)view.findViewById(R.id.usr_header_ly);
		recovery_whole=(RelativeLayout)view.findViewById(R.id.recovery_whole);
		lay_change_user=(LinearLayout)view.findViewById(R.id.lay_change_user);
		Drawable background2_rc = lay_change_user.getBackground();
		background2_rc.setAlpha(Integer.parseInt(currentAlpha_value));
		tv_ChangeUser=(TextView)view.findViewById(R.id.tv_ChangeUser);
		Drawable background_s = recovery_note_lay.getBackground();
		background_s.setAlpha(Integer.parseInt(currentAlpha_value));
		Drawable background2_c = recovery_user_lay.getBackground();
		background2_c.setAlpha(Integer.parseInt(currentAlpha_value));
		// Tapping the change-user row forwards to im_selectuser's click listener, which is set
		// further down but exists before any tap can happen.
		lay_change_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				im_selectuser.callOnClick();
			}
		});


		et_date.setText(seldate);
		tv_title.setText(name);

		// getActivity() must be a Drawer; any other host activity throws ClassCastException on
		// these casts.
		if (user_typ.equalsIgnoreCase("Parent")) {
			((Drawer) getActivity()).setBackForChildEduedu();
			((Drawer) getActivity()).Hideserch();
			((Drawer) getActivity()).HideRefresh();

		}
		else{
			((Drawer) getActivity()).Backtomain_myac();
		}

		app_lang_variables = session.getapp_lang_variables();
		Log.d("app_lang_variables",""+app_lang_variables);

		// Every entry is scanned and a later match overwrites an earlier one. A JSONException,
		// such as an entry without "LanguageApp", stops the loop, so labels from later entries
		// stay null.
		try {
			JSONArray jsonArray = new JSONArray(app_lang_variables);
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				JSONObject LanguageApp = jsonObject.getJSONObject("LanguageApp");
				if(LanguageApp.getString("app_variables").equalsIgnoreCase("_RECOVERY_NOTICE_")){
					s_heaeder=LanguageApp.getString("english");
					s_header_Sw=LanguageApp.getString("swedish");
				}
				if(LanguageApp.getString("app_variables").equalsIgnoreCase("_USER_OF_RELEVANCE_RECOVERY_")){
					s_for=LanguageApp.getString("english");
					s_for_sw=LanguageApp.getString("swedish");
				}
				if(LanguageApp.getString("app_variables").equalsIgnoreCase("_RETURNING_")){
					s_from=LanguageApp.getString("english");
					s_from_sw=LanguageApp.getString("swedish");
				}
				if(LanguageApp.getString("app_variables").equalsIgnoreCase("_THE_DATE_IN_WHICH_")){
					s_type=LanguageApp.getString("english");
					s_type_sw=LanguageApp.getString("swedish");
				}
				if(LanguageApp.getString("app_variables").equalsIgnoreCase("_ADD_RECOVERY_")){
					s_save=LanguageApp.getString("english");
					s_save_sw=LanguageApp.getString("swedish");
				}
				if(LanguageApp.getString("app_variables").equalsIgnoreCase("_CANCEL_RECOVERY_")){
					s_cancel=LanguageApp.getString("english");
					s_cancel_sw=LanguageApp.getString("swedish");
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.d("S_header",""+s_header_Sw);
		Log.d("S_header",""+s_heaeder);
		Log.d("s_to_sw",""+s_to_sw);
		Log.d("s_from_sw",""+s_from_sw);

		// Only the language code "sw" picks Swedish; any other value falls to English. Only the
		// Swedish branch sets tv_ChangeUser's text.
		if(lang.equalsIgnoreCase("sw")){

			btn_cancel.setText(s_cancel_sw);
			btn_recovery.setText(s_save_sw);
			hint_tv.setText(s_type_sw);
			txtFor.setText(s_for_sw);
			top_header.setText(s_header_Sw);
			returntv.setText(s_from_sw);

			tv_ChangeUser.setText("Växla användare");

		}else
		{
			btn_cancel.setText(s_cancel);
			btn_recovery.setText(s_save);
			hint_tv.setText(s_type);
			txtFor.setText(s_for);
			top_header.setText(s_heaeder);
			returntv.setText(s_from);
		}

		if(lang.equalsIgnoreCase("sw"))
		{
			((Drawer)getActivity()).setActionBarTitle( s_header_Sw);
		}
		else{
			((Drawer)getActivity()).setActionBarTitle( s_heaeder);
		}

		// Only teachers get the image for choosing another user.
		if(user_typ.equalsIgnoreCase("Teacher")){

			im_selectuser.setVisibility(View.VISIBLE);
		}else{

			im_selectuser.setVisibility(View.GONE);
		}
		// Replaces content_frame with QuickAbsentRetriver, passing quick "yes" and from "rec". No
		// back stack entry is added.
		im_selectuser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getFragmentManager();
				QuickAbsentRetriver rFragment = new QuickAbsentRetriver();
				Bundle bundle = new Bundle();
				bundle.putString("quick", "yes");
				bundle.putString("from", "rec");
				rFragment.setArguments(bundle);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.content_frame, rFragment);
				ft.commit();
			}
		});
		// The dialog opens on myCalendar's date and reports to the date listener. Both are
		// assigned below, before any tap can reach this code.
		et_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Context themedContext1 = new ContextThemeWrapper(getActivity(),
						android.R.style.Theme_Holo_Light_DarkActionBar);
				try {

					DatePickerDialog dpd1 = new DatePickerDialog(themedContext1, date,myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));
					// Days before today cannot be picked: the minimum is the start of today.
					dpd1.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(getCurrentDate()).getTime());
					if(lang.equalsIgnoreCase("sw"))
					{
						// Passing dpd1 as each button's listener keeps DatePickerDialog's own
						// handling, so the positive button still delivers the chosen date to the
						// date listener.
						dpd1.setButton(DatePickerDialog.BUTTON_POSITIVE, "Klar",dpd1);
						dpd1.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Avbryt",dpd1);
					}else
					{
						dpd1.setButton(DatePickerDialog.BUTTON_POSITIVE, "Ok",dpd1);
						dpd1.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel",dpd1);
					}

					dpd1.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		myCalendar = Calendar.getInstance();

		// Copying the pick into myCalendar makes the next opening start on the last choice.
		// monthOfYear is zero-based (0 is January), and updateEdt formats it back as 01.
		date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year,
								  int monthOfYear, int dayOfMonth)
			{
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateEdt();
			}

		};

		// Online, cancel starts Drawer again; offline it does nothing. MalformedURLException comes
		// from the NetworkUtil check.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (NetworkUtil.getInstance(getActivity()).isInternet()) {
						Intent i = new Intent(getActivity().getBaseContext(),
								Drawer.class);
						startActivity(i);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		});

		// Save needs a connection and a non-empty user_id. Offline, nothing happens; an empty id
		// shows a toast instead of sending.
		btn_recovery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (NetworkUtil.getInstance(getActivity()).isInternet()) {
						if(!"".equals(user_id)){
							new UpdateRecoveryNotice().execute();
						}
						else{
							Toast.makeText(getActivity(), "Select the user", Toast.LENGTH_SHORT).show();
						}

					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

			}
		});
		// The button backgrounds use the same stored alpha as the layout panels above.
		Drawable background2_cc = btn_cancel.getBackground();
		background2_cc.setAlpha(Integer.parseInt(currentAlpha_value));
		Drawable background2_ccc = btn_recovery.getBackground();
		background2_ccc.setAlpha(Integer.parseInt(currentAlpha_value));

		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		setAlphaandTextColor();
	}
	/**
	 * When select_status is "path", select_path is read as an image file path and decoded into the
	 * background. Any other status reads select_path as a drawable resource id in text form. An
	 * empty or null path leaves the background unchanged.
	 */
	private void setAlphaandTextColor()
	{
		select_status = sprefs.getString("select_status","");
		select_path = sprefs.getString("select_path","");
		if(select_status.equalsIgnoreCase("path"))
		{
			Log.d("select_path",""+select_path);
			if(select_path!=null && !select_path.equalsIgnoreCase(""))
			{
				Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
				BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
				recovery_whole.setBackground(ob);
			}
		}else
		{
			Log.d("drawable_path",""+select_path);
			if(select_path!=null && !select_path.equalsIgnoreCase(""))
			{
				// Integer.parseInt throws NumberFormatException if the stored text is not an
				// integer.
				recovery_whole.setBackgroundResource(Integer.parseInt(select_path));
			}
		}

	}
	/**
	 * Writes myCalendar, the calendar the picker updates, into et_date, which is the value
	 * UpdateRecoveryNotice sends as from_date.
	 */
	public void updateEdt() {
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		et_date.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Returns today as yyyy-MM-dd with Locale.US. It also prints the value twice to
	 * standard output.
	 */
	public String getCurrentDate() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Date date = new Date();
		System.out.println(dateFormat.format(date));
		Calendar cal = Calendar.getInstance();
		System.out.println(dateFormat.format(cal.getTime()));
		return dateFormat.format(cal.getTime());
	}

	/**
	 * Must run right after inflation. onCreateView sets text and listeners on these fields
	 * straight after calling it.
	 */
	private void findviews(View view2) {

		txtFor=(TextView)view2.findViewById(R.id.txtFor);
		hint_tv=(TextView)view2.findViewById(R.id.hint_tv);
		top_header=(TextView)view2.findViewById(R.id.top_header);
		returntv=(TextView)view2.findViewById(R.id.tv);

		tv_title = (TextView) view2.findViewById(R.id.tv_recovery_notice_title);
		et_date = (EditText) view2.findViewById(R.id.et_recoverynoticedate);
		btn_cancel = (Button) view2.findViewById(R.id.btn_cancel);
		btn_recovery = (Button) view2.findViewById(R.id.btn_recoverynotice);
		viewlayout_recovery=(LinearLayout)view2.findViewById(R.id.viewlayout_recovery);

	}

	// Collects the ids of the checked users into u_check as a comma-separated list.
	public void getDataFromDynamicViewsDate(View v) {
		// isblank_flag is set to true just above, so the body always runs.
		try {
			boolean isblank_flag=true;
			if(isblank_flag==true){
				// Throws JSONException if AbsenseListObject has no "allsiblings" yet. The catch
				// below swallows it, and u_check keeps its earlier value.
				JSONArray customOptnList = AbsenseListObject.getJSONArray("allsiblings");
				optionsObjDate = new JSONObject();
				for(int noOfViews = 0; noOfViews < customOptnList.length(); noOfViews++) {
					JSONObject jsonObject = customOptnList.getJSONObject(noOfViews);
					JSONObject userArray = jsonObject.getJSONObject("User");
					// Reads the checkbox at the same index as the JSON entry. A ClassCastException
					// or IndexOutOfBoundsException here is also caught by the catch-all below.
					CheckBox tempChkBox = (CheckBox)allViewInstance.get(noOfViews);
					if(tempChkBox.isChecked()) {
						optionsObjDate.put(userArray.getString("USR_FirstName"), (String)tempChkBox.getTag().toString());
						// userlist only grows. Unchecking a box never removes its id, and the id
						// checked in GetRecoveryList is already present.
						if(!userlist.contains(userArray.getString("id"))){
							userlist.add(userArray.getString("id"));
						}

					}
				}
				String optionsText = optionsObjDate +"";
				optionsText = optionsText.replace(",", "\n");
				optionsText = optionsText.replaceAll("[{}]", "");
				StringBuilder builder = new StringBuilder();
				for (String s1 : userlist) {
					builder.append(s1);
					builder.append(",");
				}
				// Drops the trailing comma: ids 4 and 9 give "4,9," and then "4,9". An empty list
				// gives an empty string.
				if (builder.length() > 0) {
					builder.deleteCharAt(builder.length() - 1);
				}
				u_check=builder.toString();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the sibling list for studentId and renders one checkbox per named user into
	 * viewlayout_recovery. The progress dialog cannot be cancelled and is dismissed at the end of
	 * onPostExecute.
	 */
	class GetRecoveryList extends AsyncTask<String, String, String> {		private MyCustomProgressDialog dialog;
		private String url = Base_url+ "/mobile_api/get_recovery_modal_api";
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
			// Sends the security key, the login user id and studentId under
			// Const.Params.StudentId.
			final JSONObject paramsObject = new JSONObject();
			try {
				paramsObject.put("securityKey", Security);
				paramsObject.put("loginUserID",user_id);
				paramsObject.put(Const.Params.StudentId,studentId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// On a failed request or unparsable reply, AbsenseListObject keeps its earlier
				// contents. If nothing loaded before, the reply has no "allsiblings" and no
				// checkboxes are added.
				AbsenseListObject = new JSONObject(WebServeRequest.postJSONRequest(url, paramsObject.toString()));
				Log.e("ul", AbsenseListObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return AbsenseListObject.toString();
		}

		@Override
		protected void onPostExecute(String results) {
			try {
				JSONObject jsonObj = new JSONObject(results);
				String Status = "true";
				if (Status.equalsIgnoreCase("true")) {
					if(jsonObj.has("allsiblings"))
					{
						JSONArray date_sick_array = jsonObj.getJSONArray("allsiblings");

						for(int j=0; j <date_sick_array.length(); j++) {
							JSONObject jsonObject = date_sick_array.getJSONObject(j);
							final JSONObject userArray = jsonObject.getJSONObject("User");
							// Entries with an empty first name get no checkbox, which shifts
							// positions relative to the JSON array.
							if(!userArray.getString("USR_FirstName").equalsIgnoreCase("")){
								final CheckBox chk = new CheckBox(view.getContext());
								chk.setTextColor(Color.parseColor("#FFFFFF"));
								chk.setBackgroundColor(Color.parseColor("#D97A13"));
								allViewInstance.add(chk);
								// The tag carries the user id, which getDataFromDynamicViewsDate
								// stores against the first name.
								chk.setTag(userArray.getString("id"));

								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								params.topMargin = 3;
								params.bottomMargin = 3;
								final String optionString = userArray.getString("USR_FirstName")+" "+userArray.getString("USR_LastName");
								final String ids= userArray.getString("id");
								chk.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										String value = v.getTag().toString();
									}
								});

								chk.setText(optionString);
								// The current student is pre-checked and its id added to userlist,
								// so it counts even without a tap.
								if(studentId.equalsIgnoreCase(ids)){
									chk.setSelected(true);
									chk.setChecked(true);
									userlist.add(ids);

								}
								// Each run appends to viewlayout_recovery and allViewInstance
								// without clearing them, so a second run adds duplicates.
								viewlayout_recovery.addView(chk, params);

							}

						}
					}


				} else {
					String msg = jsonObj.getString("msg");
					try{
						System.out.print(msg);
						HashMap<String, String> user = session.getUserDetails();
						String lang = user.get("language");
						if(lang.equalsIgnoreCase("sw"))
						{
							System.out.print("Sw_l");
							if(msg.equalsIgnoreCase("Autentisering misslyckades"))
							{
								final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog,"Alert",getActivity());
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
						}else
						{
							System.out.print("Eng_l");
							if(msg.equalsIgnoreCase("Authentication Failed"))
							{
								final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog,"Alert",getActivity());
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
					}catch(NullPointerException e){
						e.printStackTrace();
					}

				}
			} catch (JSONException e) {

				e.printStackTrace();

			}
			// Reached even after a JSONException, because that exception is caught just above.
			dialog.dismiss();
		}
	}
	/**
	 * Posts the chosen date and user_id, then moves the user to another screen whatever the
	 * status.
	 */
	class UpdateRecoveryNotice extends AsyncTask<String, String, String> {		private MyCustomProgressDialog dialog;
		private String url = Base_url+ "mobile_api/ajax_remove_sickness_api";
		private String Status = "", message = "";
		/**
		 * This ListObject shadows the fragment's field of the same name, so only this task's copy
		 * is written here.
		 */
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
			final JSONObject paramsObject = new JSONObject();
			try {
				paramsObject.put("securityKey", Security);
				// from_date is read from the text field on the background thread. It holds
				// yyyy-MM-dd text from getCurrentDate or updateEdt. "ucheck" carries user_id, not
				// u_check.
				paramsObject.put("from_date",et_date.getText().toString());
				paramsObject.put("ucheck",user_id);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// On failure ListObject stays an empty object. getString("status") then throws in
				// onPostExecute, and the catch at the end tells the user the notice was not saved.
				ListObject = new JSONObject(WebServeRequest.postJSONRequest(url, paramsObject.toString()));

				Log.e("ul", ListObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ListObject.toString();
		}

		@Override
		protected void onPostExecute(String results) {
			// Dismissed before parsing, so an exception below cannot leave the dialog showing.
			dialog.dismiss();

			try {

				JSONObject updateJson = new JSONObject(results);
				// On "success" (any case), parents go to ParentChildComponent. Others go to
				// NotificationList only when online; offline they stay on this screen.
				if(updateJson.getString("status").equalsIgnoreCase("success")){
					if(user_typ.equalsIgnoreCase("Parent")){
						FragmentManager fragmentManager1 = getFragmentManager();
						ParentChildComponent rFragment = new ParentChildComponent();
						FragmentTransaction ft = fragmentManager1.beginTransaction();
						ft.replace(R.id.content_frame, rFragment);
						ft.commit();
					}else{
						if (NetworkUtil.getInstance(getActivity()).isInternet()) {
							FragmentManager fragmentManager = getFragmentManager();
							NotificationList rFragment = new NotificationList();
							FragmentTransaction ft = fragmentManager.beginTransaction();
							ft.replace(R.id.content_frame, rFragment);
							ft.commit();
						}
					}
				}
				else{
					// On any other status the same navigation runs, except that non-parents
					// restart Drawer. Afterwards the message is checked for the
					// authentication-failure text in the user's language.
					if(user_typ.equalsIgnoreCase("Parent")){
						FragmentManager fragmentManager1 = getFragmentManager();
						ParentChildComponent rFragment = new ParentChildComponent();
						FragmentTransaction ft = fragmentManager1.beginTransaction();
						ft.replace(R.id.content_frame, rFragment);
						ft.commit();
					}else{
						if (NetworkUtil.getInstance(getActivity()).isInternet()) {
							Intent i = new Intent(getActivity().getBaseContext(),
									Drawer.class);
							startActivity(i);
						}
					}
					try{

						// A missing "message" throws JSONException, not the NullPointerException
						// caught below. It reaches the outer catch and shows the retry toast.
						String msg = updateJson.getString("message");
						System.out.print(msg);
						if(lang.equalsIgnoreCase("sw"))
						{
							System.out.print("Sw_l");
							if(msg.equalsIgnoreCase("Autentisering misslyckades"))
							{
								final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog,"Alert",getActivity());
								Button btnLogout = (Button)dialogs.findViewById(R.id.alert_logout_bun);
								TextView tvMessage = (TextView)dialogs.findViewById(R.id.alert_msg);
								tvMessage.setText(msg);
								// The dialog's button dismisses it and ends the session through
								// session.logoutUser().
								btnLogout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialogs.dismiss();
										session.logoutUser();
									}
								});

							}
						}else
						{
							System.out.print("Eng_l");
							if(msg.equalsIgnoreCase("Authentication Failed"))
							{
								final Dialog dialogs = CustomWidgets.getInstance().getDialogBox(R.layout.logout_alert_dialog,"Alert",getActivity());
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
					}catch(NullPointerException e)
					{
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				// getActivity() returns null once the fragment is detached, for example after the
				// navigation above, so the toast is skipped then.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "Something went wrong , Please try again", Toast.LENGTH_SHORT).show();
				}
			}


		}
	}
}
