/*
 * Backs the user-management RecyclerView with one flat list that mixes Section_usermanage headers
 * and UserManage_U users, each header followed by its users. The constructor installs a span
 * lookup so that headers fill a whole grid row and users take one cell each. getItemViewType
 * returns a layout id, and onCreateViewHolder inflates that id directly. A header tap goes to the
 * listener, which decides what expanding means; the adapter itself never adds or removes rows.
 * Drag moves arrive from SwipeAndDragHelper through onRowMoved, which reorders the shared list in
 * place.
 */
package com.fenvolin.UserManagementNew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.UserManagementNew.AddEditGroup;
import com.fenvolin.UserManagementNew.pojo.SectionStateChangeListener_Usermanage;
import com.fenvolin.UserManagementNew.pojo.Section_usermanage;
import com.fenvolin.UserManagementNew.pojo.UserManage_U;
import com.nortenix.elar.scm_secure.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user-management grid: a full-width header per group (a tap opens or closes it, the pencil
 * opens AddEditGroup in edit mode with the group's values) and the group's users, which can be
 * reordered by a long-press drag.
 */
public class SectionedExpandableGridAdapter_UserManage extends RecyclerView.Adapter<SectionedExpandableGridAdapter_UserManage.ViewHolder> {

    /**
     * Layout ids double as view types, so onCreateViewHolder can inflate the viewType it receives
     * without a lookup table.
     */
    private static final int VIEW_TYPE_ITEM = R.layout.layout_item_usermanage;
    private static final int VIEW_TYPE_SECTION = R.layout.layout_section_usermanage;

    private final Context mContext;
    /**
     * The caller's list itself, not a copy: headers and users in display order. onRowMoved
     * reorders it in place, so the caller sees every move.
     */
    private final ArrayList<Object> mDataArrayList;
    /**
     * On a header tap it receives that header and the opposite of its current isExpanded; showing
     * or hiding the users is left to the listener.
     */
    private final SectionStateChangeListener_Usermanage mSectionStateChangeListener;
    private ItemTouchHelper touchHelper;

    public SectionedExpandableGridAdapter_UserManage(Context context, ArrayList<Object> dataArrayList,
                                                     final GridLayoutManager gridLayoutManager,
                                                     SectionStateChangeListener_Usermanage sectionStateChangeListener,
                                                     ArrayList<String> allGroupIds, List<String> groupIds, List<String> groupNames) {
        mContext = context;
        mDataArrayList = dataArrayList;
        mSectionStateChangeListener = sectionStateChangeListener;
        // Without this lookup a header would take a single cell. With a span count of 3, a header
        // returns 3 and fills its row, while each user returns 1, so three users share a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSection(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    /**
     * A row is a header exactly when its element is a Section_usermanage; any other element is
     * treated as a user and cast to UserManage_U in onBindViewHolder.
     */
    public boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section_usermanage;
    }

    /** The header of the section that the row at position lies in. */
    private Object sectionOf(int position) {
        // Walks upward to the nearest header. This relies on the list starting with a header,
        // since each user row follows its section's header.
        while (!isSection(position)) {
            position--;
        }
        return mDataArrayList.get(position);
    }

    /** Moves a user within its section; a move onto a header or into another section is refused. */
    public boolean onRowMoved(int from, int to) {
        // Headers are compared by identity, so two sections with equal contents still count as
        // different. Example: users at 3 and 5 under the header at 2 may swap, but a user at 3
        // dragged to 7 under the header at 6 is refused, and false tells ItemTouchHelper to leave
        // the view in place.
        if (isSection(to) || sectionOf(from) != sectionOf(to)) {
            return false;
        }
        // Removing and then inserting at to shifts the rows in between: a move from 3 to 5 puts
        // the old rows 4 and 5 at 3 and 4. notifyItemMoved must follow so the view animates the
        // same shift the list made.
        mDataArrayList.add(to, mDataArrayList.remove(from));
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // User rows bind only the two names and return early, so their views get no listeners.
        // Both names are HTML and are rendered through Html.fromHtml.
        if (!isSection(position)) {
            UserManage_U user = (UserManage_U) mDataArrayList.get(position);
            holder.text_item.setText(Html.fromHtml(user.getUSR_FirstName()));
            holder.text_lastname.setText(Html.fromHtml(user.getUSR_LastName()));
            return;
        }
        final Section_usermanage section = (Section_usermanage) mDataArrayList.get(position);
        holder.text_section.setText(Html.fromHtml(section.getGroup_name()));
        // The listener captures this header object and is set anew on every bind, so a recycled
        // holder always acts on the section it currently shows.
        holder.text_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSectionStateChangeListener.onSectionStateChanged(section, !section.isExpanded);
            }
        });
        // The group named exactly "All" gets no edit button, and GONE also frees the space it
        // would take. Visibility is set on every bind because holders are reused across headers.
        holder.im_edit_group.setVisibility(section.getGroup_name().equals("All") ? View.GONE : View.VISIBLE);
        holder.im_edit_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, AddEditGroup.class);
                i.putExtra("type", "edit");
                i.putExtra("g_id", section.getId());
                i.putExtra("name", section.getGroup_name());
                i.putExtra("s_date", section.getS_date());
                i.putExtra("e_date", section.getE_date());
                i.putExtra("email", section.getEmail());
                i.putExtra("phone", section.getPhone());
                i.putExtra("sms", section.getSms());
                mContext.startActivity(i);
            }
        });
    }

    /**
     * Used by both layouts: it looks up all four ids in whichever layout it holds. Views that a
     * layout lacks stay null, which is why onBindViewHolder uses only the views of the row's own
     * type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_item, text_lastname, text_section;
        ImageView im_edit_group;

        ViewHolder(View itemView) {
            super(itemView);
            text_item = (TextView) itemView.findViewById(R.id.text_item);
            text_lastname = (TextView) itemView.findViewById(R.id.text_lastname);
            text_section = (TextView) itemView.findViewById(R.id.text_section);
            im_edit_group = (ImageView) itemView.findViewById(R.id.im_edit_group);
        }
    }
}
