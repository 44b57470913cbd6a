/*
 * Shows a grid of group headers, each followed by its members while the group is expanded, and
 * opens a screen for a member when it is tapped. The list is taken by reference, not copied. Each
 * position holds either a Section_dropoff header or a UserDetails member. The same isSection test
 * drives both the span lookup and the view type, so headers always fill a whole row. Tapping a
 * member reads the static QuickAbsentRetriver.from at tap time and replaces content_frame with a
 * matching fragment. Header toggles pass expand or collapse requests to the
 * SectionStateChangeListener_drop, which is expected to rebuild the list and refresh this adapter.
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
import com.fenvolin.TimeSchedule.HomeTimeSchedule;
import com.fenvolin.attandance.list.TeacherAbsenseNote;
import com.fenvolin.attandance.list.TeacherRetriverNoteFragment;
import com.fenvolin.attandance.list.TeachersRecoveryNotice;
import com.fenvolin.attandance.list.TodaysNoteStudent;
import com.nortenix.elar.DropoffRetriveAddPage;
import com.nortenix.elar.scm_secure.app.QuickAbsentRetriver;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.Teacher_Child_Info;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * RecyclerView adapter with two row kinds. Header rows draw a group name and an arrow toggle;
 * member rows draw a name and a remote image. All visible state comes from the shared list and
 * from preferences read once in the constructor.
 */
public class SectionedExpandableGridAdapter_quickoption extends RecyclerView.Adapter<SectionedExpandableGridAdapter_quickoption.ViewHolder> {

    /**
     * The view-type constants are the layout resource IDs themselves, so onCreateViewHolder can
     * inflate the viewType it receives directly, with no mapping table.
     */
    private static final int VIEW_TYPE_ITEM = R.layout.layout_item_dropoff;
    private static final int VIEW_TYPE_SECTION = R.layout.layout_section_dropoff;
    private final Context mContext;
    /**
     * Receives every expand or collapse request; the adapter never writes isExpanded itself.
     */
    private final SectionStateChangeListener_drop mSectionStateChangeListener;
    private final ItemClickListener mItemClickListener;
    /**
     * Positions index straight into this list. Any element that is not a Section_dropoff is cast
     * to UserDetails when bound.
     */
    private ArrayList<Object> mDataArrayList;
    private boolean isSpeakButtonLongPressed = false;
    /**
     * These initial values are replaced in the constructor by the stored preferences or by the
     * defaults given there.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    String currentAlpha_value = "1";
    String select_status;
    String select_path;
    SharedPreferences sprefs;
    UserSessionManager session;
    String Base_url, lang;



    /**
     * Preferences and session values are read once here, so a later change to them is not seen by
     * this adapter instance.
     */
    public SectionedExpandableGridAdapter_quickoption(Context context, ArrayList<Object> dataArrayList, final GridLayoutManager gridLayoutManager, SectionStateChangeListener_drop sectionStateChangeListener) {
        mContext = context;
        mSectionStateChangeListener = sectionStateChangeListener;
        mDataArrayList = dataArrayList;
        sprefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        // The stored value is later passed through Integer.parseInt and into Drawable.setAlpha, so
        // it must be a decimal integer; setAlpha works on the 0 to 255 range.
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        session = new UserSessionManager(mContext);
        HashMap<String, String> user = session.getUserDetails();
        Base_url = user.get("Base_url");
        lang = user.get("language");

        // Example with a span count of 3: a header position returns 3 and takes a full row, while
        // each member returns 1, so three members share a row beneath it.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSection(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        // Member taps are wired directly in onBindViewHolder instead of going through this field.
        mItemClickListener=null;
    }

    /**
     * Headers are recognised by runtime type alone, so the list order decides where each header
     * appears.
     */
    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section_dropoff;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout ID from getItemViewType. The holder keeps it so it knows which
        // child views to look up and so onBindViewHolder can switch on it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false),viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The holder's stored viewType matches getItemViewType for this position, so each cast
        // below matches the element's actual type.
        switch (holder.viewType) {
            case VIEW_TYPE_ITEM:
                final UserDetails item = (UserDetails) (mDataArrayList.get(position));
                Log.d("currentBackgroundColor", "" + currentBackgroundColor);
                Log.d("currentAlpha", "" + currentAlpha);
                Log.d("currentAlpha_value", "" + currentAlpha_value);
                // The background alpha is reapplied on every bind. A recycled view therefore
                // always gets the preference value, whatever it showed before.
                Drawable background = holder.card_view_land.getBackground();
                background.setAlpha(Integer.parseInt(currentAlpha_value));



                // Html.fromHtml parses markup in the name, so an entity such as &amp;amp; shows as
                // a single ampersand.
                final String name = item.getUSR_FirstName()+" "+item.getUSR_LastName();
                holder.itemTextView.setText(Html.fromHtml(name));

                // The image address is the session base plus the member's image path. trim removes
                // surrounding whitespace before parsing; for example, base "A/" and path "b.png "
                // become "A/b.png".
                String url = Base_url+item.getUSR_image();
                String uri =url.trim();
                // Picasso shows the placeholder while loading and the logo if the load fails, into
                // this holder's ImageView.
                Picasso
                        .with(mContext)
                        .load(Uri.parse(uri))
                        .placeholder(R.drawable.app_icon_trans) // optional
                        .error(R.drawable.logo)         // optional
                        .into(holder.new_image);

                // The listener captures the item bound at this position, and each rebind replaces
                // it, so a recycled view never opens a stale member.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.view.setSelected(true);
                        // from must be set before a tap. It is compared case-insensitively, and
                        // the first matching branch wins.
                        String from=QuickAbsentRetriver.from;
                        // "abs" opens the absence-note screen with the member id, name and a quick
                        // flag of "yes".
                        if(from.equalsIgnoreCase("abs"))
                        {
                            String studentid=item.getUserid();
                            item.getGroup_id();
                            item.getType();
                            String studentname = item.getUSR_FirstName() + " " + item.getUSR_LastName();
                            // The context must be an Activity, because the fragment manager is
                            // taken from it by a cast.
                            FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                            TeacherAbsenseNote rFragment = new TeacherAbsenseNote();
                            Bundle bundle = new Bundle();
                            bundle.putString("student_id", studentid);
                            bundle.putString("quick","yes");
                            bundle.putString("student_name", studentname);
                            rFragment.setArguments(bundle);
                            FragmentTransaction ft = fragmentManager
                                    .beginTransaction();
                            // replace swaps out whatever fragment currently fills content_frame;
                            // commit schedules the swap rather than running it at once.
                            ft.replace(R.id.content_frame, rFragment);
                            ft.commit();
                        }
                        else if(from.equalsIgnoreCase("ret"))
                        {
                            String studentid=item.getUserid();
                            item.getGroup_id();
                            item.getType();
                            String studentname = item.getUSR_FirstName() + " " + item.getUSR_LastName();
                            FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                            TeacherRetriverNoteFragment rFragment = new TeacherRetriverNoteFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("student_id", studentid);
                            bundle.putString("quick","yes");
                            bundle.putString("student_name", studentname);
                            rFragment.setArguments(bundle);
                            FragmentTransaction ft = fragmentManager
                                    .beginTransaction();
                            ft.replace(R.id.content_frame, rFragment);
                            ft.commit();
                        }
                        else if(from.equalsIgnoreCase("rec"))
                        {
                            String studentid=item.getUserid();
                            item.getGroup_id();
                            item.getType();
                            String studentname = item.getUSR_FirstName() + " " + item.getUSR_LastName();
                            FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                            TeachersRecoveryNotice rFragment = new TeachersRecoveryNotice();
                            Bundle bundle = new Bundle();
                            bundle.putString("student_id", studentid);
                            bundle.putString("quick","yes");
                            bundle.putString("student_name", studentname);
                            rFragment.setArguments(bundle);
                            FragmentTransaction ft = fragmentManager
                                    .beginTransaction();
                            ft.replace(R.id.content_frame, rFragment);
                            ft.commit();
                        }
                        else if(from.equalsIgnoreCase("todays"))
                        {

                            String studentid=item.getUserid();
                            String studentname = item.getUSR_FirstName() + " " + item.getUSR_LastName();
                            FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                            TodaysNoteStudent todaysNoteFragment=new TodaysNoteStudent();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", studentid);
                            bundle.putString("name", studentname);
                            todaysNoteFragment.setArguments(bundle);
                            ft.replace(R.id.content_frame, todaysNoteFragment);
                            ft.commit();
                        }
                        else if(from.equalsIgnoreCase("schedule"))
                        {
                            String studentid=item.getUserid();
                            String studentname = item.getUSR_FirstName() + " " + item.getUSR_LastName();
                            FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                            HomeTimeSchedule todaysNoteFragment=new HomeTimeSchedule();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", studentid);
                            bundle.putString("user_name", studentname);
                            todaysNoteFragment.setArguments(bundle);
                            ft.replace(R.id.content_frame, todaysNoteFragment);
                            ft.commit();
                        }
                        else
                        {
                            String studentid=item.getUserid();
                            item.getGroup_id();
                            item.getType();
                            String studentname = item.getUSR_FirstName() + " " + item.getUSR_LastName();
                            FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                            Teacher_Child_Info rFragment = new Teacher_Child_Info();
                            Bundle bundle = new Bundle();
                            bundle.putString("student_id", studentid);
                            bundle.putString("quick","yes");
                            bundle.putString("student_name", studentname);
                            rFragment.setArguments(bundle);
                            FragmentTransaction ft = fragmentManager
                                    .beginTransaction();
                            ft.replace(R.id.content_frame, rFragment);
                            ft.commit();
                        }
                    }
                });

                System.out.print("linee"+url+"\n");
                System.out.print(uri+"\n");

                break;

            // Header rows bind the name, the arrow state and three tap targets that all lead to
            // the same expand or collapse request.
            case VIEW_TYPE_SECTION:
                final Section_dropoff section = (Section_dropoff) mDataArrayList.get(position);

                // Headers use the same preference alpha as member cards, so both row kinds fade
                // alike.
                Drawable cc=holder.section_all.getBackground();
                cc.setAlpha(Integer.parseInt(currentAlpha_value));

                String sec_name=section.getGroup_name();
                holder.sectionTextView.setText(Html.fromHtml(sec_name));
                // Any listener from an earlier bind is cleared and the toggle is synced to
                // isExpanded before this bind's listener is attached, so the sync reports no change.
                holder.sectionToggleButton.setOnCheckedChangeListener(null);
                holder.sectionToggleButton.setChecked(section.isExpanded);
                // The arrow is up while expanded and down while collapsed, matching the checked
                // state set just above.
                holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(section.isExpanded ? R.drawable.up_arrow : R.drawable.downarrow));

                // A user flip of the toggle passes the new state to the listener first and then
                // redraws the arrow. A rebuild triggered by the listener rebinds this header with
                // the same result.
                holder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        mSectionStateChangeListener.onSectionStateChanged(section, isChecked);
                        if(isChecked)
                        {
                            holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(R.drawable.up_arrow));

                        }
                        else
                        {
                            holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(R.drawable.downarrow));

                        }

                    }
                });
                // A tap on the header row inverts the section's current isExpanded, not the
                // toggle's state. setChecked also runs the toggle listener above, so the new state
                // reaches the listener through that path as well as the direct call.
                holder.drp_header_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(section.isExpanded) {
                            holder.sectionToggleButton.setChecked(false);
                            mSectionStateChangeListener.onSectionStateChanged(section, false);
                        }
                        else {
                            holder.sectionToggleButton.setChecked(true);
                            mSectionStateChangeListener.onSectionStateChanged(section, true);
                        }
                    }
                });
                // The title text gets the same handler, so a tap landing on the text still expands
                // or collapses the section.
                holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(section.isExpanded) {
                            holder.sectionToggleButton.setChecked(false);
                            mSectionStateChangeListener.onSectionStateChanged(section, false);
                        }
                        else {
                            holder.sectionToggleButton.setChecked(true);
                            mSectionStateChangeListener.onSectionStateChanged(section, true);
                        }
                    }
                });
                break;
        }

    }

    /**
     * The count covers headers plus the members of expanded sections, as currently held in the
     * shared list.
     */
    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    /**
     * Only the fields for the holder's own row kind are looked up; the other kind's fields stay
     * null.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder{
        int viewType;
        TextView itemTextView;
        TextView sectionTextView;
        ImageView new_image;
        View view;
        TextView tv_id_std;
        ToggleButton sectionToggleButton;
        LinearLayout card_view_land,section_all,drp_header_layout,usermange_layout;

        public ViewHolder(View itemView,int viewType) {
            super(itemView);
            this.viewType=viewType;
            this.view=itemView;
        // Member rows look up only the name, image and card views. The binding code for members
        // must not touch header fields, which are null here.
        if(viewType==VIEW_TYPE_ITEM)
        {
            itemTextView = (TextView) itemView.findViewById(R.id.text_item);
            new_image = (ImageView) itemView.findViewById(R.id.im_new_image);
            card_view_land = (LinearLayout) itemView.findViewById(R.id.card_view_land);
        }
        else
        {
            sectionTextView = (TextView) itemView.findViewById(R.id.text_section);
            drp_header_layout = (LinearLayout) itemView.findViewById(R.id.drp_header_layout);
            usermange_layout = (LinearLayout) itemView.findViewById(R.id.usermange_layout);
            tv_id_std = (TextView) itemView.findViewById(R.id.tv_id_std);
            sectionToggleButton = (ToggleButton) itemView.findViewById(R.id.toggle_button_section);
            section_all = (LinearLayout) itemView.findViewById(R.id.section_all);
            // Every header row hides this block as soon as it is created, and no code here shows
            // it again.
            usermange_layout.setVisibility(View.GONE);

        }
        }
    }

    /**
     * A long press only sets a flag and consumes the long click. Any action waits for the finger
     * to lift, which the touch listener below handles.
     */
    View.OnLongClickListener speakHoldListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View pView) {
            isSpeakButtonLongPressed = true;
            return true;
        }
    };

    /**
     * The event goes first to the view's own handler so that normal press and long-press detection
     * still run. Returning false leaves the event marked as not consumed.
     */
    View.OnTouchListener speakTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View pView, MotionEvent pEvent) {
            pView.onTouchEvent(pEvent);

            // We're only interested in when the button is released.
            if (pEvent.getAction() == MotionEvent.ACTION_UP ) {
                // We're only interested in anything if our speak button is currently pressed.
                if (isSpeakButtonLongPressed) {
                    // The flag is cleared before navigating, so a later release without a new long
                    // press does nothing.
                    isSpeakButtonLongPressed = false;
                    String studentid="";
                    FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                    DropoffRetriveAddPage rFragment = new DropoffRetriveAddPage();
                    Bundle bundle = new Bundle();
                    // Both arguments receive the same studentid value.
                    bundle.putString("student_id", studentid);
                    bundle.putString("student_name", studentid);
                    rFragment.setArguments(bundle);
                    FragmentTransaction ft = fragmentManager
                            .beginTransaction();
                    ft.replace(R.id.content_frame, rFragment);
                    ft.commit();
                }
            }
            return false;
        }
    };
}
