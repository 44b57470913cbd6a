package com.Util.ExpandNewDesign.adapters;

/**
 * This interface helps notify the SectionedExpandableGridAdapter '
 * to check and update the state of section if its expanded/collapsed
 */
public interface SectionStateChangeListener_drop {

    /**
     * Same as SectionStateChangeListener, but for the drop-off grid's Section_dropoff headers.
     */
    public void onSectionStateChanged(Section_dropoff section, boolean isOpen);
}
