package com.fenvolin.Contactinformation.Adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenvolin.Contactinformation.Pojo.Contact_U;
import com.fenvolin.Contactinformation.Pojo.SectionStateChangeListener_Contact;
import com.fenvolin.Contactinformation.Pojo.Section_contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Owns the sections and their contacts and rebuilds the flat list the adapter shows. Edits made
 * through addSection, addItem, removeItem or removeSection appear only after notifyDataSetChanged.
 */
public class SectionedExpandableLayoutHelper_Contactinfo implements SectionStateChangeListener_Contact {

  /**
   * Insertion order decides the order in which sections appear.
   */
  private LinkedHashMap<Section_contact, ArrayList<Contact_U>> mSectionDataMap = new LinkedHashMap<>();
  /**
   * This is the same instance the adapter reads. It is cleared and refilled, never replaced.
   */
  private ArrayList<Object> mDataArrayList = new ArrayList<>();
  private HashMap<String, Section_contact> mSectionMap = new HashMap<>();
  private SectionedExpandableGridAdapter_Contact mSectionedExpandableGridAdapter;
  RecyclerView mRecyclerView;

  public SectionedExpandableLayoutHelper_Contactinfo(Context context,
                                          RecyclerView recyclerView, int gridSpanCount) {
    GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, gridSpanCount);
    recyclerView.setLayoutManager(mGridLayoutManager);
    mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter_Contact(context,
    		mDataArrayList, mGridLayoutManager, this);
    recyclerView.setAdapter(mSectionedExpandableGridAdapter);
    mRecyclerView = recyclerView;
  }

  // Rebuilds the data list and refreshes the adapter
  public void notifyDataSetChanged() {
    generateDataList();
    mSectionedExpandableGridAdapter.notifyDataSetChanged();
  }

  // Lets you add a Section header to the adapter
  // The section name is used as the unique key for the Section
  // You need to pass in a List of Items that
  // belong under this Section
  public void addSection(String section, String group_phone,String groupemail,String group_sms,ArrayList<Contact_U> items) {
    Section_contact newSection = new Section_contact(section, groupemail, group_phone, group_sms);
    mSectionMap.put(section, newSection);
    mSectionDataMap.put(newSection, items);
  }

  // Lets you add an item under the section referenced
  // by the sectionId passed in.
  public void addItem(String sectionId, Contact_U item) {
    // sectionId must name an existing section, or this throws NullPointerException. The list
    // passed to addSection is changed in place.
    mSectionDataMap.get(mSectionMap.get(sectionId)).add(item);
  }

  // Lets you remove an item from the section referenced by the itemSectionId passed in.
  public void removeItem(String itemSectionId, Contact_U item) {
    mSectionDataMap.get(mSectionMap.get(itemSectionId)).remove(item);
  }

  // Lets you remove a Section object from the list here
  // This section is referenced by the sectionId attached to the Section object
  public void removeSection(String sectionId) {
    // The section is looked up by name before the name entry is removed.
    mSectionDataMap.remove(mSectionMap.get(sectionId));
    mSectionMap.remove(sectionId);
  }

  // This generates the data list to be used by the adapter
  // using the data added by the user earlier
  private void generateDataList() {
    mDataArrayList.clear();
    for (Map.Entry<Section_contact, ArrayList<Contact_U>> entry : mSectionDataMap
    		.entrySet()) {
	
     
    	
      // The header always goes in, and its contacts only when it is expanded. A expanded with 2
      // contacts and B collapsed with 3 gives [A, a1, a2, B].
      mDataArrayList.add(entry.getKey());
      Section_contact section = entry.getKey();
      if (section.isExpanded) {
        mDataArrayList.addAll(entry.getValue());
      }
    }
  }


  // Called when a Section state is changed
  // Change the dataArrayList and call notifyDataSetChanged
  // When the dataArrayList is changed
  @Override
  public void onSectionStateChanged(Section_contact section, boolean isOpen) {
    // RecyclerView throws if notified during layout. A change that arrives then is dropped, and
    // the section keeps its old state.
    if (!mRecyclerView.isComputingLayout()) {
      section.isExpanded = isOpen;
      notifyDataSetChanged();
    }
  }
}
