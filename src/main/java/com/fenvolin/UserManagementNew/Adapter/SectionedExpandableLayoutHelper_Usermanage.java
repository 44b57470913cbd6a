/*
 * Shows sections and their items in a grid RecyclerView whose sections can be collapsed. Sections
 * and their item lists live in mSectionDataMap in insertion order, and mSectionMap finds a section
 * by group name. The add and remove calls only change these maps, so callers must then call
 * notifyDataSetChanged, which flattens them into mDataArrayList, the list shared with the adapter,
 * and redraws. The adapter reports header toggles back through onSectionStateChanged, which sets
 * the section's flag and rebuilds the same way. Long-press dragging is wired in the constructor
 * through SwipeAndDragHelper and an ItemTouchHelper.
 */
package com.fenvolin.UserManagementNew.Adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import com.fenvolin.UserManagementNew.Drag.SwipeAndDragHelper;
import com.fenvolin.UserManagementNew.pojo.SectionStateChangeListener_Usermanage;
import com.fenvolin.UserManagementNew.pojo.Section_usermanage;
import com.fenvolin.UserManagementNew.pojo.UserManage_U;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionedExpandableLayoutHelper_Usermanage implements SectionStateChangeListener_Usermanage {

    /**
     * Keys are section objects compared by identity, so a second addSection with an existing group
     * name adds a new entry here while the old one stays, and both show in the grid.
     */
    private LinkedHashMap<Section_usermanage, ArrayList<UserManage_U>> mSectionDataMap = new LinkedHashMap<>();
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place, never
     * replaced.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    private SectionedExpandableGridAdapter_UserManage mSectionedExpandableGridAdapter;//  grid adapter
    RecyclerView mRecyclerView;
    ArrayList<String> grouplist=new ArrayList<>();

    private HashMap<String, Section_usermanage> mSectionMap = new HashMap<>();

    public SectionedExpandableLayoutHelper_Usermanage(Context context, RecyclerView recyclerView, int numColumns, ArrayList<String> arrayList,List<String> grouplist_id,List<String> grouplist_name) {

        grouplist=arrayList;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, numColumns);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets mDataArrayList while it is still empty, so nothing shows until
        // notifyDataSetChanged fills it.
        mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter_UserManage(context, mDataArrayList, gridLayoutManager, this,arrayList,grouplist_id,grouplist_name);
        recyclerView.setAdapter(mSectionedExpandableGridAdapter);
        mRecyclerView = recyclerView;

        // drag support for the grid items
        SwipeAndDragHelper swipeAndDragHelper = new SwipeAndDragHelper(mSectionedExpandableGridAdapter);
        ItemTouchHelper touch = new ItemTouchHelper(swipeAndDragHelper);

        mSectionedExpandableGridAdapter.setTouchHelper(touch);

        touch.attachToRecyclerView(recyclerView);

    }

    public void notifyDataSetChanged() {
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    public void addSection(String group_name,String id,String email,String mob_num,String s_date,String e_date,ArrayList<UserManage_U> items,String set_sms) {

        mSectionMap.put(group_name, new Section_usermanage(group_name,id,email,mob_num,s_date,e_date,set_sms ));
        mSectionDataMap.put(mSectionMap.get(group_name), items);

    }

    public void addItem(String group_name, UserManage_U item) {

        // A group name that was never added makes both lookups return null and throws
        // NullPointerException; the new item shows only after notifyDataSetChanged.
        mSectionDataMap.get(mSectionMap.get(group_name)).add(item);

    }

    public void removeItem(String group_name, UserManage_U item) {

        mSectionDataMap.get(mSectionMap.get(group_name)).remove(item);

    }

    public void removeSection(String sectionTitle) {
        // The section object is looked up here before its name is dropped from mSectionMap on the
        // next line; reversing the two would leave the data entry behind.
        mSectionDataMap.remove(mSectionMap.get(sectionTitle));// passing string
        mSectionMap.remove(sectionTitle);

    }

    // flattens sections and, for expanded sections, their items into one list
    private void generateDataList() {

        mDataArrayList.clear();

        // Example: section A expanded with two items and section B collapsed with three items
        // gives A, a1, a2, B, four entries.
        for (Map.Entry<Section_usermanage, ArrayList<UserManage_U>> entry : mSectionDataMap.entrySet()) {

            mDataArrayList.add(entry.getKey());

            if (entry.getKey().isExpanded) {
                mDataArrayList.addAll(entry.getValue());
            }

        }

    }

    @Override
    public void onSectionStateChanged(Section_usermanage section, boolean isOpen) {

        // Notifying the adapter while the RecyclerView lays out throws IllegalStateException, so a
        // toggle arriving then is ignored, not queued, and the flag keeps its old value.
        if (!mRecyclerView.isComputingLayout()) {
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }

    }

    ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.Callback() {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {

            Log.d("moved","final");

        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    };

}
