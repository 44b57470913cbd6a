package com.Util.ExpandNewDesign.adapters;

/**
 * This interface helps notify the SectionedExpandableGridAdapter '
 * to check and update the state of section if its expanded/collapsed
 */
public interface SectionStateChangeListener {

    /**
     * isOpen is the state the header has just been switched to.
     */
    public void onSectionStateChanged(Section section, boolean isOpen);
}
