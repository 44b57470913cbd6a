/*
 * An adapter for a RecyclerView showing a mixed list in which Section_dropoff entries are group
 * headers and UserDetails entries are user cells under them. The constructor gives the
 * GridLayoutManager a span-size lookup so each header fills a whole row. getItemViewType returns
 * layout resource ids, which onCreateViewHolder inflates directly and ViewHolder uses to choose
 * which child views to look up. Tapping a header or its toggle reports expand or collapse to the
 * SectionStateChangeListener_drop, which holds and changes the list. Tapping a user cell swaps
 * content_frame for a HomeTimeSchedule fragment carrying that user's id, name and siblings.
 */
package com.Util.ExpandNewDesign.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Util.DriveModelClass.UserDetails;
import com.fenvolin.TimeSchedule.HomeTimeSchedule;
import com.fenvolin.TimeSchedule.pojo.TimeSchduleUser.Siblings;
import com.nortenix.elar.DropoffRetriveAddPage;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionedExpandableGridAdapter_TimeSchdule extends RecyclerView.Adapter<SectionedExpandableGridAdapter_TimeSchdule.ViewHolder> {
	private final Context mContext;
	private final SectionStateChangeListener_drop mSectionStateChangeListener;
	/**
	 * Each element must be a Section_dropoff or a UserDetails, since onBindViewHolder casts each
	 * element by its view type.
	 */
	private ArrayList<Object> mDataArrayList;

	SharedPreferences sprefs;
	private boolean isSpeakButtonLongPressed = false;

	/**
	 * These defaults are replaced by saved preference values in the constructor.
	 */
	String currentBackgroundColor = "9f000000";
	String currentAlpha = "0";
	String currentAlpha_value = "1";
	/**
	 * Layout ids double as view type codes, so the type value is also the layout to inflate.
	 */
	private static final int VIEW_TYPE_ITEM = R.layout.layout_item_times;
	private static final int VIEW_TYPE_SECTION = R.layout.layout_section_dropoff;
	String select_status = "",select_path = "";

	UserSessionManager session;
	String Base_url, lang;

	private final ItemClickListener mItemClickListener = null;


	
	/**
	 * Sectioned Adapter Constructor
	 *
	 * @param context                        Context
	 * @param dataArrayList                  Object ArrayList containing both Section and Item data
	 * @param gridLayoutManager              GridLayoutManager instance to get SpanCount and set SpanSizeLookup
	 * @param sectionStateChangeListener 	SectionStateChangeListener to handle state click etc.
	 * 
	 */
	public SectionedExpandableGridAdapter_TimeSchdule(Context context, ArrayList<Object> dataArrayList,
							   final GridLayoutManager gridLayoutManager,
							   SectionStateChangeListener_drop sectionStateChangeListener) {
		mContext = context;
		mSectionStateChangeListener = sectionStateChangeListener;
		mDataArrayList = dataArrayList;

		sprefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Preferences are read once, here, so a later change to them does not reach an adapter
		// that already exists.
		currentBackgroundColor = sprefs.getString("backgroundColor","9f000000");
		currentAlpha = sprefs.getString("currentAlpha", "0");
		// This value is later passed through Integer.parseInt, so it must hold a whole number;
		// Drawable.setAlpha works on 0 to 255, and the default of 225 leaves cells nearly opaque.
		currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
		select_status =(sprefs.getString("select_status", ""));
		select_path =(sprefs.getString("select_path", ""));

		session = new UserSessionManager(mContext);
		HashMap<String, String> user = session.getUserDetails();
		// Base_url is put in front of each user's image path when the cell is bound.
		Base_url = user.get("Base_url");
		lang = user.get("language");

		// With a span count of 3, a header returns 3 and takes a full row, while each user returns
		// 1, so users sit three to a row.
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return isSection(position) ? gridLayoutManager.getSpanCount() : 1;
			}
		});

	}

	/**
	 * Checks if an item at given position is a Section
	 *
	 * @param position passed to identify the item
	 * @return true if item at given position is a section
	 */
	private boolean isSection(int position) {
		// Any element that is not a Section_dropoff is treated as a user item.
		return mDataArrayList.get(position) instanceof Section_dropoff;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is a layout id from getItemViewType, so it is inflated as is and also tells
		// ViewHolder which views to find.
		return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false), viewType);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// holder.viewType was fixed when the holder was created and matches the layout it holds.
		switch (holder.viewType) {
			case VIEW_TYPE_ITEM:

				final UserDetails item = (UserDetails) mDataArrayList.get(position);

				Log.d("currentBackgroundColor",""+currentBackgroundColor);
				Log.d("currentAlpha",""+currentAlpha);
				Log.d("currentAlpha_value",""+currentAlpha_value);

				Drawable background = holder.card_view_land.getBackground();
				// The alpha is applied on every bind because holders are recycled between
				// positions.
				background.setAlpha( Integer.parseInt(currentAlpha_value));

				String name = item.getUSR_FirstName();
				// Html.fromHtml renders any markup or entities stored in the name.
				holder.itemTextView.setText(Html.fromHtml(name));

				holder.text_lastname.setText(Html.fromHtml(item.getUSR_LastName()));

				String url = Base_url + item.getUSR_image();
				String uri = url.trim();
				String approve_status = item.getApprove_status();
				// The border shows approval: "2" gives red, "1" gives green, and null or any other
				// value gives grey; each branch sets a colour so a recycled holder keeps none from
				// its last user.
				if(approve_status!=null && approve_status.equalsIgnoreCase("2")) {
					holder.new_image.setBorderColor(Color.parseColor("#EC838F"));
				}else  if(approve_status!=null && approve_status.equalsIgnoreCase("1")) {
					holder.new_image.setBorderColor(Color.parseColor("#84C77F"));
				}else{
					holder.new_image.setBorderColor(Color.parseColor("#969696"));
				}

				// Picasso shows the placeholder while the trimmed URL loads and the logo if
				// loading fails.
				Picasso.with(mContext).load(Uri.parse(uri)).
						placeholder(R.drawable.app_icon_trans).
						error(R.drawable.logo).into(holder.new_image);


				// The listener is set again on each bind so it captures the item now at this
				// position.
				holder.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						holder.view.setSelected(true);

						String studentid = item.getUserid();
						String user_name = item.getUSR_FirstName()+" "+item.getUSR_LastName();
						item.getGroup_id();
						item.getType();

						List<Siblings> siblings = item.getSiblings();
						ArrayList<String> list_id = new ArrayList<>();
						ArrayList<String> list_name = new ArrayList<>();
						// list_id and list_name are filled in step, so the same index refers to
						// the same sibling.
						for (Siblings s : siblings) {
							list_id.add(s.getUser().getId());
							list_name.add(s.getUser().getUsername());
						}

						HomeTimeSchedule rFragment = new HomeTimeSchedule();
						Bundle b = new Bundle();
						b.putString("user_id", "" + studentid);
						b.putString("user_name", "" + user_name);
						b.putString("your", "false");
						b.putStringArrayList("list_id", list_id);
						b.putStringArrayList("list_name", list_name);
						// mContext must be an Activity for this cast to work.
						FragmentManager fragmentManager_batch = ((Activity) mContext).getFragmentManager();
						FragmentTransaction ft = fragmentManager_batch.beginTransaction();
						rFragment.setArguments(b);
						// The fragment takes the place of whatever is in content_frame.
						ft.replace(R.id.content_frame, rFragment);
						ft.commit();

					}
				});
				System.out.print("linee" + url + "\n");
				System.out.print(uri + "\n");


				break;

			case VIEW_TYPE_SECTION:

				final Section_dropoff section = (Section_dropoff) mDataArrayList.get(position);

				Drawable background_section = holder.section_all.getBackground();
				background_section.setAlpha( Integer.parseInt(currentAlpha_value));


				String sec_name = section.getGroup_name();

				holder.sectionTextView.setText(Html.fromHtml(sec_name));

				holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

				// A view holds one click listener, so this one is the handler that runs on the
				// section title.
				holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tap flips the section's current state and sets the toggle to match
						// before telling the listener.
						if (section.isExpanded) {
							holder.sectionToggleButton.setChecked(false);
							mSectionStateChangeListener.onSectionStateChanged(section, false);
						} else {
							holder.sectionToggleButton.setChecked(true);
							mSectionStateChangeListener.onSectionStateChanged(section, true);
						}
					}
				});

				// The old listener is removed first so restoring the checked state on a recycled
				// holder does not report a change for the section this holder showed before.
				holder.sectionToggleButton.setOnCheckedChangeListener(null);
				holder.sectionToggleButton.setChecked(section.isExpanded);
				// The up arrow marks an expanded section and the down arrow a collapsed one.
				holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(section.isExpanded ? R.drawable.up_arrow : R.drawable.downarrow));

				holder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The listener is told first, then the arrow is changed to match the new
						// checked state.
						mSectionStateChangeListener.onSectionStateChanged(section, isChecked);
						if(isChecked){
							holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(R.drawable.up_arrow));
						}else {
							holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(R.drawable.downarrow));
						}
					}
				});


				// The whole header row acts like a tap on the section title.
				holder.drp_header_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (section.isExpanded) {
							holder.sectionToggleButton.setChecked(false);
							mSectionStateChangeListener.onSectionStateChanged(section, false);
						} else {
							holder.sectionToggleButton.setChecked(true);
							mSectionStateChangeListener.onSectionStateChanged(section, true);
						}
					}
				});


	
				break;
		}
	}

	@Override
	public int getItemCount() {
		// The count includes headers and users alike, since both are elements of the one list.
		return mDataArrayList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
	}

	/**
	 * A long press only sets the flag; speakTouchListener acts on it when the finger lifts.
	 */
	View.OnLongClickListener speakHoldListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View pView) {

			isSpeakButtonLongPressed = true;

			return true;
		}
	};


	View.OnTouchListener speakTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View pView, MotionEvent pEvent) {

			// The event is passed to the view's own handler first so normal press and long-press
			// detection still run.
			pView.onTouchEvent(pEvent);
			// We're only interested in when the button is released.
			if (pEvent.getAction() == MotionEvent.ACTION_UP) {
				// We're only interested in anything if our speak button is currently pressed.
				if (isSpeakButtonLongPressed) {
					// The flag is cleared first so one long press opens the page only once.
					isSpeakButtonLongPressed = false;

					String studentid = "";
					FragmentManager fragmentManager_batch = ((Activity) mContext).getFragmentManager();
					DropoffRetriveAddPage rFragment = new DropoffRetriveAddPage();
					Bundle b = new Bundle();
					// The page gets an empty student id and name.
					b.putString("student_id", studentid);
					b.putString("student_name", studentid);
					rFragment.setArguments(b);
					FragmentTransaction ft = fragmentManager_batch.beginTransaction();
					ft.replace(R.id.content_frame, rFragment);
					ft.commit();

				}
			}
			// Returning false reports the event as not consumed by this listener.
			return false;
		}
	};



	/**
	 * Only the views of the holder's own type are looked up, so the other type's fields stay null
	 * and bind code must use only fields that match holder.viewType.
	 */
	protected static class ViewHolder extends RecyclerView.ViewHolder {

		TextView text_lastname;
		TextView itemTextView, tv_id_std;
		LinearLayout section_all,card_view_land,usermange_layout;

		LinearLayout drp_header_layout;
		TextView sectionTextView;
		ToggleButton sectionToggleButton;
		int viewType;
		CircleImageView new_image;
		View view;

		public ViewHolder(View view, int viewType) {
			super(view);
			this.viewType = viewType;
			this.view = view;
			if (viewType == VIEW_TYPE_ITEM) {
				itemTextView = (TextView) view.findViewById(R.id.text_item);
				text_lastname = (TextView) view.findViewById(R.id.text_lastname);
				new_image = (CircleImageView) view.findViewById(R.id.im_new_image);
				card_view_land = (LinearLayout) view.findViewById(R.id.card_view_land);
			} else {
				sectionTextView = (TextView) view.findViewById(R.id.text_section);
				drp_header_layout = (LinearLayout) view.findViewById(R.id.drp_header_layout);
				usermange_layout = (LinearLayout) view.findViewById(R.id.usermange_layout);
				tv_id_std = (TextView) view.findViewById(R.id.tv_id_std);
				sectionToggleButton = (ToggleButton) view.findViewById(R.id.toggle_button_section);
				section_all = (LinearLayout) view.findViewById(R.id.section_all);
				// The user management row is hidden in every section header.
				usermange_layout.setVisibility(View.GONE);

			}

		}
	}

}
