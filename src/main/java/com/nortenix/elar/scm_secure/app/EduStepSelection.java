/*
 * Shows the user's EduSteps, fetched from the server, as a searchable list in which several can be
 * checked, and returns the checked ids to the rest of the app. onCreate restores the earlier
 * selection from the session, loads the list through Retrofit and parses it into EduMainTag rows.
 * Typing in the search box builds a new adapter over the matching rows. Every adapter reads and
 * edits the one activity-wide id list selec_term_list. The Done menu item copies that list into
 * Publish.eduMainTagArrayList, saves it to the session and closes the screen; onResume reapplies a
 * stored background.
 */
package com.nortenix.elar.scm_secure.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Util.Interface.InterfaceService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nortenix.elar.scm_secure.app.Bo.EduMainTag;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class EduStepSelection extends AppCompatActivity
{
	ArrayList<EduMainTag> eduMainTagList_temp = new ArrayList<EduMainTag>();
	/**
	 * Ids currently checked; this one selection is shared by every adapter instance. It starts as
	 * the stored session list, the listeners add or remove ids without duplicates, and Done writes
	 * it out. Because it outlives each filtered adapter, a check made under one search text is
	 * kept when the text changes.
	 */
	ArrayList<String> selec_term_list = new ArrayList<>();
	private MyCustomProgressDialog dialog;
	MultiSelectionAdapter multiSelectionAdapter;
	ListView edulitsview;
	ViewGroup actionBarLayout;
	LinearLayout actionbar;
	TextView MYAccount;
	ImageView img, refresh, serhc;
	CircleImageView img2;
	TextView txt2;
	ArrayList<EduMainTag> eduMainTagList;
	Button btn_addedustep;
	CustomAdapter customAdapter;
	/**
	 * Ids in the order the server returned them, filled alongside eduMainTagList, so an id's index
	 * here is its position in the unfiltered list; MyArrayAdapter and CustomAdapter find positions
	 * through it.
	 */
	private List<String> dayOfWeekList;
	private List<String> dayOfWeekListForSend;
	MyArrayAdapter myArrayAdapter;
	UserSessionManager session;
	String lang, selected_session_date;
	EditText search;
	SharedPreferences sprefs;
	/**
	 * Ids restored at start-up. Arrays.asList gives a fixed-size view, so this list is only read,
	 * while edits go to the copy held in selec_term_list.
	 */
	List<String> items_from_session = new ArrayList<>();
	Retrofit retrofit;
	InterfaceService interfaceService;
	String Base_url, auth_token;
	String currentBackgroundColor = "9f000000";
	String currentAlpha = "0";
	String currentAlpha_value = "1";
	String select_status, select_path;
	RelativeLayout lay_edu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edu_step_selection);
		// Must run before the alpha lines below, which read btn_addedustep and edulitsview.
		findviews();
		session = new UserSessionManager(getApplicationContext());
		HashMap<String, String> user = session.getUserDetails();
		lang = user.get("language");
		auth_token = user.get("token");
		Base_url = user.get("Base_url");
		sprefs = PreferenceManager.getDefaultSharedPreferences(this);
		// currentAlpha_value must be a decimal integer string or parseInt throws.
		// Drawable.setAlpha takes 0 (transparent) to 255 (opaque), so the default 225 leaves the
		// button and list mostly opaque.
		currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
		currentAlpha = sprefs.getString("currentAlpha", "0");
		currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
		select_status=sprefs.getString("select_status","");
		select_path=sprefs.getString("select_path","");

		Drawable background = btn_addedustep.getBackground();
		background.setAlpha(Integer.parseInt(currentAlpha_value));
		Drawable background2 = edulitsview.getBackground();
		background2.setAlpha(Integer.parseInt(currentAlpha_value));
		actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar, null);
		actionbar = findViewById(R.id.actionbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(actionBarLayout);
		int actionBarColor = getResources().getColor(R.color.action_bar);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));
		img = findViewById(R.id.img);
		img2 = findViewById(R.id.img2);
		refresh = findViewById(R.id.refresh);
		serhc = findViewById(R.id.serhc);
		MYAccount = findViewById(R.id.text1);
		MYAccount.setVisibility(View.GONE);
		txt2 = findViewById(R.id.txt2);
		// Only "sw" and "en" set these labels; any other language keeps the layout's texts.
		if (lang.equalsIgnoreCase("sw"))
		{
			txt2.setText("Edu Step");
			btn_addedustep.setText("+ Skapa ny EduStep");
		}
		if (lang.equalsIgnoreCase("en"))
		{
			txt2.setText("Edu Step");
			btn_addedustep.setText("+ Create new EduStep");
		}
		refresh.setVisibility(View.GONE);
		serhc.setVisibility(View.GONE);
		img2.setVisibility(View.INVISIBLE);
		img.setVisibility(View.VISIBLE);
		img.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				EduStepSelection.this.finish();
			}
		});
		btn_addedustep.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(EduStepSelection.this, AddNewEduStep.class);
				startActivity(i);
			}
		});
		selected_session_date = session.getTAG_EDUSTEPS();
		// An empty stored value means no earlier selection, so both lists stay empty. The split
		// pattern also swallows spaces around commas: "12 , 7" gives ["12", "7"].
		if (!selected_session_date.equalsIgnoreCase(""))
		{
			items_from_session = Arrays.asList(selected_session_date.split("\\s*,\\s*"));
			selec_term_list = new ArrayList<>(items_from_session);
		}
		Log.d("items_from_session", "" + items_from_session);
		Log.d("selec_term_list", "" + selec_term_list);
		// Level NONE means the interceptor logs nothing.
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		// The scalars converter is added first, so a Call<String> receives the raw body text,
		// which the callback parses with org.json rather than Gson.
		retrofit = new Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson)).client(client).baseUrl(Base_url).build();
		interfaceService = retrofit.create(InterfaceService.class);
		Call<String> call = interfaceService.getStringResponse("H67jdS7wwfh", auth_token, lang);
		// The dialog can't be cancelled and is dismissed in both callbacks, so the screen stays
		// blocked until the request either answers or fails.
		dialog = new MyCustomProgressDialog(EduStepSelection.this);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		// Created before the request is sent, so the search filter sees an empty list until the
		// response arrives.
		eduMainTagList = new ArrayList<>();
		call.enqueue(new Callback<String>()
		{
			@Override
			public void onResponse(Call<String> call, Response<String> response)
			{
				dayOfWeekList = new ArrayList<String>();
				dialog.dismiss();
				// With no body the list stays empty and no adapter is set.
				if (response.body() == null)
				{
					return;
				}
				try
				{
					JSONObject eduMainResultJsonObject = new JSONObject(response.body());
					JSONArray eduarray = eduMainResultJsonObject.getJSONArray("edustep_planner");
					for (int i = 0; i < eduarray.length(); i++)
					{
						JSONObject obj = eduarray.getJSONObject(i);
						JSONObject eduplannerobj = obj.getJSONObject("Edustepplanner");
						String title = eduplannerobj.getString("title");
						String desc = eduplannerobj.getString("description");
						String id = eduplannerobj.getString("id");
						String edu_from_date = eduplannerobj.getString("edu_from_date");
						String edu_to_date = eduplannerobj.getString("edu_to_date");
						// Only the first ten characters of each timestamp are kept, and the row
						// shows them as "from - to".
						String from = edu_from_date.substring(0, 10);
						String to = edu_to_date.substring(0, 10);

						EduMainTag eduMainTag = new EduMainTag();
						eduMainTag.setTitle(title);
						eduMainTag.setDescription(desc);
						eduMainTag.setId(id);
						eduMainTag.setCreated(from + " - " + to);
						eduMainTagList.add(eduMainTag);
						// Added in the same order as eduMainTagList, so index i names the same
						// item in both lists.
						dayOfWeekList.add(id);
					}
					multiSelectionAdapter = new MultiSelectionAdapter(EduStepSelection.this, eduMainTagList);
					edulitsview.setAdapter(multiSelectionAdapter);
				} catch (JSONException e)
				{
					// Items parsed before the bad entry stay in eduMainTagList, but no adapter is
					// set, so nothing shows until a search keystroke builds one.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t)
			{
				dialog.dismiss();
			}
		});
		search = findViewById(R.id.inputSearch);
		search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count)
			{
				// Matches titles or descriptions that contain the text, ignoring case, so empty
				// text matches every item. Each keystroke builds a new adapter; its rows take their
				// check marks from selec_term_list.
				eduMainTagList_temp = new ArrayList<>();
				for (EduMainTag eduMainTag : eduMainTagList)
				{
					if (eduMainTag.getTitle().toLowerCase().contains(text.toString().toLowerCase()) || eduMainTag.getDescription().toLowerCase().contains(text.toString().toLowerCase()))
					{
						eduMainTagList_temp.add(eduMainTag);
					}
				}
				multiSelectionAdapter = new MultiSelectionAdapter(EduStepSelection.this, eduMainTagList_temp);
				edulitsview.setAdapter(multiSelectionAdapter);
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setAlphaandTextColor();
	}

	/**
	 * Runs on every resume, so a background chosen on another screen takes effect on return. With
	 * status "path", select_path is a file decoded to a bitmap; with any other status it must be
	 * an integer resource id in text form, or parseInt throws. An empty path leaves the background
	 * unchanged.
	 */
	private void setAlphaandTextColor()
	{
		select_status=sprefs.getString("select_status","");
		select_path=sprefs.getString("select_path","");

		if(select_status.equalsIgnoreCase("path")) {
			Log.d("select_path", "" + select_path);
			if (select_path != null && !select_path.equalsIgnoreCase("")) {
				Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
				BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
				lay_edu.setBackground(ob);
			}
		}
			else
			{
				Log.d("drawable_path", "" + select_path);
				if (select_path != null && !select_path.equalsIgnoreCase("")) {
					lay_edu.setBackgroundResource(Integer.parseInt(select_path));
				}
		}
	}


	/**
	 * Looks up the three layout views that onCreate and setAlphaandTextColor use.
	 */
	private void findviews()
	{
		edulitsview = findViewById(R.id.edustep_listview);
		btn_addedustep = findViewById(R.id.btn_addedustep);
		lay_edu = findViewById(R.id.lay_edu);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The title is "DONE" only for "en"; every other language, "sw" included, gets "KLART".
		// The dark-grey span is applied to menu.getItem(0), the first item of the inflated menu.
		getMenuInflater().inflate(R.menu.curriculum_tags, menu);
		MenuItem menuItem = menu.findItem(R.id.doneCurTag);
		final String title;
		if (lang.equalsIgnoreCase("en"))
		{
			title = "DONE";
		}
		else
		{
			title = "KLART";
		}
		final MenuItem item = menu.getItem(0);
		String menuTitle = title;
		SpannableString s = new SpannableString(menuTitle);
		s.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s.length(), 0);
		item.setTitle(s);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean bHandled = false;
		int itemId = item.getItemId();
		if (itemId == R.id.doneCurTag)
		{
			// The shared static list is cleared first, so afterwards it holds exactly the current
			// selection, as tags that carry only an id.
			Publish.eduMainTagArrayList.clear();
			for (int i = 0; i < selec_term_list.size(); i++)
			{
				EduMainTag eduMainTag = new EduMainTag();
				eduMainTag.setId(selec_term_list.get(i));
				Publish.eduMainTagArrayList.add(eduMainTag);
			}
			Log.d("sel_list", "" + Publish.eduMainTagArrayList);
			saveCurTagString();
			finish();
			bHandled = true;
		}
		if (!bHandled)
		{
			bHandled = super.onOptionsItemSelected(item);
		}
		return bHandled;
	}


	/**
	 * Saves the selection in two forms: TAG_EDUSTEPS as comma-separated ids, which onCreate splits
	 * back, and TAG_EDUSTEP_ID as the list's toString. For ["12", "7"] the builder gives "12,7,",
	 * the trim gives "12,7", and the id entry is "[12, 7]".
	 */
	public void saveCurTagString()
	{
		if (selec_term_list.size() > 0)
		{
			StringBuilder csvBuilder = new StringBuilder();
			for (String city : selec_term_list)
			{
				csvBuilder.append(city);
				csvBuilder.append(",");
			}
			String csv = csvBuilder.toString();
			System.out.println(csv);
			// A size above zero means at least one comma was appended, so there is always a
			// trailing comma to drop here.
			csv = csv.substring(0, csv.length() - 1);
			session.putTAG_EDUSTEPS("");
			session.putTAG_EDUSTEPS(csv);
			session.putTAG_EDUSTEP_ID("");
			session.putTAG_EDUSTEP_ID(selec_term_list.toString());
			Log.d("sessionsave", "" + selec_term_list.toString());
			Log.d("getTAG_EDUSTEPS", "" + csv);
		}
		else
		{
			// An empty value makes onCreate restore nothing next time, and the id entry gets "[]".
			session.putTAG_EDUSTEPS("");
			session.putTAG_EDUSTEP_ID("[]");
			Log.d("sessionsave", "" + selec_term_list.toString());
		}
	}


	/**
	 * Shows one row with a check box for each tag in the list it is given, filtered or full; that
	 * list object is held as it is, not copied. A box's state comes from selec_term_list, and
	 * mSparseBooleanArray records checks by position within this adapter's list.
	 */
	public class MultiSelectionAdapter<T> extends BaseAdapter
	{
		ImageView chk_img;
		TextView txtDesc, txtName, txtId, tagchkstatus, tv_created;
		Context mContext;
		LayoutInflater mInflater;
		List<EduMainTag> mList;
		LinearLayout row_whole;
		SparseBooleanArray mSparseBooleanArray;
		CheckBox checkBox;

		public MultiSelectionAdapter(Context context, List<EduMainTag> list)
		{
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mSparseBooleanArray = new SparseBooleanArray();
			mList = new ArrayList<EduMainTag>();
			this.mList = list;
		}

		/**
		 * Positions never marked read as false from the sparse array, so only rows checked through
		 * the listener or restored from the session in this adapter are returned.
		 */
		public ArrayList<EduMainTag> getCheckedItems()
		{
			ArrayList<EduMainTag> mTempArry = new ArrayList<EduMainTag>();
			for (int i = 0; i < mList.size(); i++)
			{
				if (mSparseBooleanArray.get(i))
				{
					mTempArry.add(mList.get(i));
				}
			}
			return mTempArry;
		}

		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.edu_main_tag, null);
			}
			txtId = convertView.findViewById(R.id.tagRootId);
			tagchkstatus = convertView.findViewById(R.id.tagchkstatus);
			txtName = convertView.findViewById(R.id.tagRootTitle);
			txtDesc = convertView.findViewById(R.id.tagRootDesc);
			tv_created = convertView.findViewById(R.id.tv_created);
			row_whole = convertView.findViewById(R.id.row_whole);
			txtName.setText(Html.fromHtml(mList.get(position).getTitle()));
			txtDesc.setText(Html.fromHtml(mList.get(position).getDescription()));
			txtId.setText((mList.get(position).getId()));
			tv_created.setText((mList.get(position).getCreated()));
			final CheckBox mCheckBox = convertView.findViewById(R.id.chkEnable);
			// The listener is detached while the box takes its stored state, so binding a recycled
			// row changes no selection.
			mCheckBox.setTag(position);
			mCheckBox.setOnCheckedChangeListener(null);
			mCheckBox.setChecked(selec_term_list.contains(mList.get(position).getId()));
			mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
			String value = mList.get(position).getId();
			Log.d("value", "" + value);
			// For an id restored from the session that is still selected, this position is marked
			// in the sparse array without going through the listener.
			if (items_from_session.contains(value) && selec_term_list.contains(value))
			{
				for (int i = 0; i < mList.size(); i++)
				{
					if (mList != null)
					{
						if (mList.get(i).getId().equals(value))
						{
							mCheckBox.setChecked(true);
							mSparseBooleanArray.put(position, true);
						}
					}
				}
			}
			// A row tap only ever checks the box, and the listener then adds the id; unchecking
			// needs a tap on the box itself.
			row_whole.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					mCheckBox.setChecked(true);
				}
			});
			return convertView;
		}

		CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The tag holds the position set in getView, so the listener maps a box back to
				// its item in mList even after the row view is recycled.
				mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
				if (isChecked)
				{
					EduMainTag taggesPojo = mList.get((Integer) buttonView.getTag());
					String id = taggesPojo.getId();
					if (!(selec_term_list.contains(id)))
					{
						selec_term_list.add(id);
					}
				}
				else
				{
					EduMainTag taggesPojo = mList.get((Integer) buttonView.getTag());
					String id = taggesPojo.getId();
					if (selec_term_list.contains(id))
					{
						selec_term_list.remove(id);
					}
				}
			}
		};
	}

	/**
	 * Keeps a checked flag per position in myChecked, where positions index dayOfWeekList and each
	 * row shows that list's id.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String>
	{
		private HashMap<Integer, Boolean> myChecked = new HashMap<Integer, Boolean>();

		/**
		 * Every position starts unchecked, then each session id is marked at its index in
		 * dayOfWeekList, so that list must already be filled. indexOf returns -1 for an id that
		 * isn't present, and -1 is then the key stored.
		 */
		public MyArrayAdapter(Context context, int resource, int textViewResourceId, List<String> objects)
		{
			super(context, resource, textViewResourceId, objects);
			for (int i = 0; i < objects.size(); i++)
			{
				myChecked.put(i, false);
				notifyDataSetChanged();
				for (int j = 0; j < items_from_session.size(); j++)
				{
					String id = items_from_session.get(j);
					int pos = dayOfWeekList.indexOf(id);
					myChecked.put(pos, true);
					notifyDataSetChanged();
				}
			}
		}

		/**
		 * The position must already be a key: get returns null for any other key, and unboxing
		 * that null throws.
		 */
		public void toggleChecked(int position)
		{
			if (myChecked.get(position))
			{
				myChecked.put(position, false);
			}
			else
			{
				myChecked.put(position, true);
			}
			notifyDataSetChanged();
		}

		/**
		 * Walks the keys 0 to size - 1 and returns those flagged true.
		 */
		public List<Integer> getCheckedItemPositions()
		{
			List<Integer> checkedItemPositions = new ArrayList<>();
			for (int i = 0; i < myChecked.size(); i++)
			{
				if (myChecked.get(i))
				{
					checkedItemPositions.add(i);
				}
			}
			return checkedItemPositions;
		}

		/**
		 * Maps each checked position to the entry at the same index in dayOfWeekListForSend, so
		 * that list has to run parallel to dayOfWeekList.
		 */
		public List<String> getCheckedItems()
		{
			List<String> checkedItems = new ArrayList<>();
			for (int i = 0; i < myChecked.size(); i++)
			{
				if (myChecked.get(i))
				{
					checkedItems.add(dayOfWeekListForSend.get(i));
				}
			}
			return checkedItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			if (row == null)
			{
				LayoutInflater mInflater = getLayoutInflater();
				row = mInflater.inflate(R.layout.day_row_list, parent, false);
			}
			CheckedTextView checkedTextView = (CheckedTextView) row.findViewById(R.id.text10);
			checkedTextView.setText(dayOfWeekList.get(position));
			Boolean checked = myChecked.get(position);
			if (checked != null)
			{
				checkedTextView.setChecked(checked);
			}
			return row;
		}
	}


	/**
	 * Shows rows with a tappable check image instead of a check box. The row's tagchkstatus text,
	 * "1" or "0", holds its checked state and is what a tap reads.
	 */
	public class CustomAdapter extends ArrayAdapter
	{
		Context mContext;
		private ArrayList<EduMainTag> dataSet;

		public CustomAdapter(ArrayList data, Context context)
		{
			super(context, R.layout.edu_main_tag, data);
			this.dataSet = data;
			this.mContext = context;
		}

		public int getCount()
		{
			return dataSet.size();
		}

		public EduMainTag getItem(int position)
		{
			return dataSet.get(position);
		}

		@Override
		public View getView(final int position, View convertView, @NonNull ViewGroup parent)
		{
			final ViewHolder viewHolder;
			final View result;
			// First use of a row view: its child views are found once and kept in a ViewHolder set
			// as the view's tag, so recycled views skip the lookups.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				result = inflater.inflate(R.layout.edu_main_tag, parent, false);
				viewHolder.txtId = (TextView) result.findViewById(R.id.tagRootId);
				viewHolder.tagchkstatus = (TextView) result.findViewById(R.id.tagchkstatus);
				viewHolder.txtName = (TextView) result.findViewById(R.id.tagRootTitle);
				viewHolder.txtDesc = result.findViewById(R.id.tagRootDesc);
				viewHolder.checkBox = result.findViewById(R.id.row_checkbox);
				viewHolder.chk_img = result.findViewById(R.id.chk_img);
				viewHolder.checkBox.setVisibility(View.GONE);
				result.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
				result = convertView;
			}
			EduMainTag item = getItem(position);
			viewHolder.txtId.setText(item.getId());
			viewHolder.txtName.setText(Html.fromHtml(item.getTitle()));
			viewHolder.txtDesc.setText(Html.fromHtml(item.getDescription()));
			final String sel_id = item.getId();
			Log.d("sel_id", "" + sel_id);
			// For an id in the session list, its index in dayOfWeekList is looked up, and the row
			// is marked checked when the item at that index here has the same id, which holds when
			// dataSet keeps server order.
			for (int i = 0; i < items_from_session.size(); i++)
			{
				if (items_from_session.contains(sel_id))
				{
					int pos = dayOfWeekList.indexOf(sel_id);
					Log.d("sel_pos", "" + pos);
					if (getItem(pos).getId().equalsIgnoreCase(sel_id))
					{
						viewHolder.chk_img.setImageResource(R.drawable.check_new);
						viewHolder.tagchkstatus.setText("1");
					}
				}
			}
			final ViewHolder holder = viewHolder;
			// A tap with status "0" shows check_new, sets "1" and adds the id if absent; any other
			// status shows uncheck, sets "0" and removes the id. So "0" becomes "1" and the id
			// joins selec_term_list, and a second tap reverses both.
			viewHolder.chk_img.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String id = dataSet.get(position).getId();
					if (holder.tagchkstatus.getText().toString().equalsIgnoreCase("0"))
					{
						holder.chk_img.setImageResource(R.drawable.check_new);
						holder.tagchkstatus.setText("1");
						if (!(selec_term_list.contains(id)))
						{
							selec_term_list.add(dataSet.get(position).getId());
						}
					}
					else
					{
						holder.chk_img.setImageResource(R.drawable.uncheck);
						holder.tagchkstatus.setText("0");
						if (selec_term_list.contains(id))
						{
							selec_term_list.remove(id);
						}
					}
				}
			});
			return result;
		}

		/**
		 * Holds one row's views; it lives in the row's tag for as long as the view is recycled.
		 */
		private class ViewHolder
		{
			CheckBox checkBox;
			TextView txtDesc, txtName, txtId, tagchkstatus;
			LinearLayout lay_che;
			ImageView chk_img;
		}
	}

}
