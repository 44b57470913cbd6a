package com.fenvolin.Contactinformation.Pojo;

/**
 * A simple interface to listen for state changes in a particular section.
 */
public interface SectionStateChangeListener_Contact {
    /**
     * A callback to be invoked when a particular {@link Section_contact} is expanded
     * or collapsed.
     */
    void onSectionStateChanged(Section_contact section, boolean isOpen);
}
