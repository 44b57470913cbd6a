package com.Util.ExpandNewDesign.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.Util.DriveModelClass.UserDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps sections in insertion order with their entries and flattens them into the list the
 * quick-option adapter displays. It also receives that adapter's expand and collapse events.
 */
public class SectionedExpandableLayoutHelper_quickoption implements SectionStateChangeListener_drop {

    RecyclerView mRecyclerView;
    private LinkedHashMap<Section_dropoff, ArrayList<UserDetails>> mSectionDataMap = new LinkedHashMap<>();
    /**
     * Passed to the adapter once. It is only cleared and refilled, never reassigned, so the
     * adapter always reads what is current.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    private HashMap<String, Section_dropoff> mSectionMap = new HashMap<>();
    private SectionedExpandableGridAdapter_quickoption mSectionedExpandableGridAdapter;

    public SectionedExpandableLayoutHelper_quickoption(Context context, RecyclerView recyclerView, int gridSpanCount) {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, gridSpanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter_quickoption(context, mDataArrayList, gridLayoutManager, this);
        recyclerView.setAdapter(mSectionedExpandableGridAdapter);
        mRecyclerView = recyclerView;
    }


    /**
     * Helper method to make sure the items in expanded sections of RecyclerView are laid out properly and
     * redraws the layout on screen.
     */
    public void notifyDataSetChanged() {
        // The list has to be rebuilt before notifying, or stale rows are drawn. Call this after
        // any add or remove, since those do not refresh.
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a new section to the RecyclerView
     *
     * @param items       An array list containing the items under this section
     */
    public void addSection(String sectionText,String group_name_sw ,ArrayList<UserDetails> items)
    {
        Section_dropoff newSection = new Section_dropoff(sectionText,group_name_sw);
        mSectionMap.put(sectionText, newSection);
        // The items list is kept by reference, so the caller's later edits appear after the next
        // notifyDataSetChanged.
        mSectionDataMap.put(newSection, items);
    }

    /**
     * Adds an item to a particular section at the end of the list
     *
     * @param section The section to add this item to
     * @param item    The item to be added
     */
    public void addItem(String section, UserDetails item) {
        // The key must name a section already added. An unknown key yields a null list and the add
        // throws.
        ArrayList<UserDetails> items = mSectionDataMap.get(mSectionMap.get(section));
        items.add(item);
    }

    /**
     * Removes an item from a section
     *
     * @param section    The section to remove this item from
     * @param itemToBeRemoved The item to be removed from the section
     */
    public void removeItem(String section, UserDetails itemToBeRemoved) {
        ArrayList<UserDetails> items = mSectionDataMap.get(mSectionMap.get(section));
        items.remove(itemToBeRemoved);
    }

    /**
     * Completely removes a section along with its items
     *
     * @param section The section to be removed
     */
    public void removeSection(String section) {

        // The lookup by key must come before the key mapping is removed, or the section can no
        // longer be found.
        mSectionDataMap.remove(mSectionMap.get(section));
        mSectionMap.remove(section);
    }

    /**
     * Private helper method to generate a list of items which is fed to the RecyclerView
     */
    private void generateDataList() {
        // Example: A expanded with 2 entries and B collapsed with 3 gives [A, a1, a2, B].
        mDataArrayList.clear();
        for (Map.Entry<Section_dropoff, ArrayList<UserDetails>> entry : mSectionDataMap.entrySet()) {
            Section_dropoff key = entry.getKey();
            mDataArrayList.add(key);
            if (key.isExpanded) {
                mDataArrayList.addAll(entry.getValue());

            }
        }
    }



    @Override
    public void onSectionStateChanged(Section_dropoff section, boolean isOpen) {
        // While the RecyclerView computes layout, the request is ignored rather than deferred, and
        // isExpanded is left unchanged.
        if (!mRecyclerView.isComputingLayout()) {
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }


}
