/*
 * Grid adapter over one mixed list of Section_dropoff headers and UserDetails people, where
 * headers span a full row and people fill single cells. Each view type is the layout resource id
 * itself, so getItemViewType, onCreateViewHolder and ViewHolder all branch on the same value.
 * Tapping a person replaces the activity's content_frame with a DropoffRetriveAddPage fragment
 * carrying that person's ids. Tapping or toggling a header only reports the wanted state to
 * SectionStateChangeListener_drop, which is left to change the list. Background alpha comes from
 * default shared preferences and the image base URL comes from the user session, both read once in
 * the constructor.
 */
package com.Util.ExpandNewDesign.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Util.DriveModelClass.UserDetails;
import com.nortenix.elar.DropoffRetriveAddPage;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionedExpandableGridAdapter_Drop extends
        RecyclerView.Adapter<SectionedExpandableGridAdapter_Drop.ViewHolder> {

    //data source of the list adapter

    private ArrayList<Object> mDataArrayList;

    //context
    private final Context mContext;

    //listeners
    private final ItemClickListener mItemClickListener;
    /**
     * Receives every expand or collapse request from a header; the adapter itself never changes
     * isExpanded or the list.
     */
    private final SectionStateChangeListener_drop mSectionStateChangeListener;

    //view type layouts
    private static final int VIEW_TYPE_ITEM = R.layout.layout_item_dropoff;
    /**
     * Layout ids double as view type codes, which is why onCreateViewHolder can inflate viewType
     * directly.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.layout_section_dropoff;
    SharedPreferences sprefs;
    /**
     * These initial values are replaced in the constructor by the stored preferences.
     */
    String Base_url,lang,currentBackgroundColor = "9f000000";
    String currentAlpha = "0",currentAlpha_value="1";
    String select_status,select_path;
    UserSessionManager session;

    /**
     * Constructor
     * @param context
     * @param dataArrayList
     * @param gridLayoutManager
     * @param sectionStateChangeListener
     */
    public SectionedExpandableGridAdapter_Drop(Context context, ArrayList<Object> dataArrayList,
                                          final GridLayoutManager gridLayoutManager,
                                          SectionStateChangeListener_drop sectionStateChangeListener) {
        this.mContext = context;
        this.mItemClickListener = null;
        this.mSectionStateChangeListener = sectionStateChangeListener;
        this.mDataArrayList = dataArrayList;

        sprefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // Parsed with Integer.parseInt at every bind and passed to Drawable.setAlpha, so it must
        // be a number string; the default "225" gives a slightly transparent card on the 0 to 255
        // scale.
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path=  sprefs.getString("select_path", "");
        session = new UserSessionManager(mContext);
        HashMap<String, String> user = session.getUserDetails();
        // Prefix that is joined with each person's image path to form the Picasso URL.
        Base_url = user.get("Base_url");
        lang = user.get("language");

        /**
         * this is necessary because we want to change the behaviour of our span according to the view type
         * if the view type is section then the span size will be 4 or the total size of grid layout
         * if the view type is item then the span size will be 1
         */
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Makes a header fill the whole row and a person take one cell; with a span count of
            // 4, each header row is followed by rows of up to four people.
            @Override
            public int getSpanSize(int position) {
                boolean isSectionHeader = isSection(position);
                return isSectionHeader ? gridLayoutManager.getSpanCount() : 1;
            }
        });

    }

    /**
     * returns true if its a section
     * @param position
     * @return
     */
    private boolean isSection(int position) {
        // Decides the type of a position solely by class; it is used both for the span size and
        // for the view type.
        return mDataArrayList.get(position) instanceof Section_dropoff;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false), viewType);
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        switch (holder.viewType) {
            case VIEW_TYPE_ITEM:
                // item layout
                final  UserDetails item = (UserDetails) mDataArrayList.get(position);
                Log.d("currentBackgroundColor", "" +currentBackgroundColor);
                Log.d("currentAlpha", "" +currentAlpha);
                Log.d("currentAlpha_value", "" +currentAlpha_value);
                Drawable background = holder.card_view_land.getBackground();
                background.setAlpha(Integer.parseInt(currentAlpha_value));
                String name=item.getUSR_FirstName();
                // The names are rendered through Html.fromHtml, so markup or entities in them are
                // interpreted rather than shown literally.
                holder.itemTextView.setText(Html.fromHtml(name));
                holder.text_lastname.setText(Html.fromHtml(item.getUSR_LastName()));
                // The image URL is Base_url followed by the person's image path, trimmed of
                // surrounding whitespace.
                String url=Base_url+item.getUSR_image();
                String new_image=url.trim();
                // Picasso shows the app icon while loading and the logo if the load fails.
                Picasso.with(mContext).load(Uri.parse(new_image))
                        .placeholder(R.drawable.app_icon_trans) .error(R.drawable.logo).into(holder.new_image);

                // Needs mContext to be an Activity, because the click casts it to one to reach its
                // FragmentManager; the new fragment receives the id, full name, group, type and
                // parent details.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.view.setSelected(true);

                        final  String studentid=item.getUserid();
                        final  String group_id=item.getGroup_id();
                        final  String type=item.getType();
                        // Full name is first name, one space and last name.
                        String studentname=item.getUSR_FirstName()+" "+item.getUSR_LastName();
                        FragmentManager fragmentManager = ((Activity)mContext).getFragmentManager();
                        DropoffRetriveAddPage rFragment = new DropoffRetriveAddPage();
                        Bundle bundle = new Bundle();
                        bundle.putString("student_id", studentid);
                        bundle.putString("student_name", studentname);
                        bundle.putString("group_id", group_id);
                        bundle.putString("drp_type", type);
                        bundle.putString("parentarray", item.getParents_details());
                        rFragment.setArguments(bundle);
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.content_frame, rFragment);

                        ft.commit();
                    }
                });
                System.out.print("linee"+url+"\n");
                System.out.print(new_image+"\n");
                break;

            case VIEW_TYPE_SECTION:

                // section layout
                final Section_dropoff section = (Section_dropoff) mDataArrayList.get(position);


                Drawable cc = holder.section_all.getBackground();
                cc.setAlpha(Integer.parseInt(currentAlpha_value));



                String sec_name=section.getGroup_name();
                holder.sectionTextView.setText(Html.fromHtml(sec_name));

                // Asks for the opposite of the current isExpanded. setChecked here also fires the
                // checked listener installed below when the toggle's state changes, so the state
                // listener can be told from both places.
                holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (section.isExpanded) {
                            holder.sectionToggleButton.setChecked(false);

                            mSectionStateChangeListener.onSectionStateChanged(section, false);
                        } else {
                            holder.sectionToggleButton.setChecked(true);

                            mSectionStateChangeListener.onSectionStateChanged(section, true);
                        }
                    }
                });

                // The old listener is removed before setChecked, so restoring a recycled holder's
                // state does not report a change for whichever section the holder showed before.
                holder.sectionToggleButton.setOnCheckedChangeListener(null);
                holder.sectionToggleButton.setChecked(section.isExpanded);
                // Arrow and checked state are redrawn from isExpanded on every bind, so they
                // follow whatever the state listener did to the section.
                holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(section.isExpanded ? R.drawable.up_arrow : R.drawable.downarrow));

                // A direct tap on the toggle reports the new state first and then swaps the arrow
                // to match.
                holder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mSectionStateChangeListener.onSectionStateChanged(section, isChecked);

                        if ( isChecked) {
                            holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(R.drawable.up_arrow));
                        } else {
                            holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(R.drawable.downarrow));
                        }
                    }

                });

                // The whole header row behaves like the header text: both request the opposite of
                // isExpanded.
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
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (isSection(position)) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    /**
     * View holder class determines the type of item layout by checking if its a section
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sectionTextView,text_lastname;
        ToggleButton sectionToggleButton;
        TextView itemTextView,tv_id_std;
        int viewType;
        View view;
        LinearLayout usermange_layout,drp_header_layout;
        ImageView new_image;
        LinearLayout section_all,card_view_land;
        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            this.viewType = viewType;

            view = itemView;

            if (viewType == VIEW_TYPE_ITEM) {
                card_view_land = (LinearLayout) itemView.findViewById(R.id.card_view_land);
                itemTextView = (TextView) itemView.findViewById(R.id.text_item);
                text_lastname = (TextView) itemView.findViewById(R.id.text_lastname);
                new_image= (ImageView) itemView.findViewById(R.id.im_new_image);
            } else {
                sectionTextView = (TextView) itemView.findViewById(R.id.text_section);
                section_all = (LinearLayout) itemView.findViewById(R.id.section_all);
                drp_header_layout = (LinearLayout) itemView.findViewById(R.id.drp_header_layout);
                usermange_layout= (LinearLayout) itemView.findViewById(R.id.usermange_layout);
                tv_id_std = (TextView) itemView.findViewById(R.id.tv_id_std);

                sectionToggleButton = (ToggleButton) itemView.findViewById(R.id.toggle_button_section);
                // The header layout's usermange_layout is hidden in every header.
                usermange_layout.setVisibility(view.GONE);

            }
        }
    }

    /**
     * Set by speakHoldListener on a long press and cleared by speakTouchListener on release, so
     * one long press leads to at most one navigation.
     */
    private boolean isSpeakButtonLongPressed = false;

    /**
     * Returning true consumes the long click, so no ordinary click follows it.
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
            // The event is forwarded to the view first so that its normal press and long-press
            // detection still runs and can set the flag.
            pView.onTouchEvent(pEvent);

            // We're only interested in when the button is released.
            if (pEvent.getAction() == MotionEvent.ACTION_UP) {
                // We're only interested in anything if our speak button is currently pressed.
                if (isSpeakButtonLongPressed) {
                    isSpeakButtonLongPressed = false;
                    // Opens the page with an empty student id and name, unlike an item tap, which
                    // passes the chosen person's details.
                    final String studentid = "";
                    FragmentManager fragmentManager = ((Activity)mContext).getFragmentManager();
                    DropoffRetriveAddPage rFragment = new DropoffRetriveAddPage();
                    Bundle bundle = new Bundle();
                    bundle.putString("student_id", studentid);
                    bundle.putString("student_name", studentid);
                    rFragment.setArguments(bundle);
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.content_frame, rFragment);
                    ft.commit();
                }
            }
            // Return false so that our main button will still receive the events that we just peeked at.
            return false;
        }
    };

}
