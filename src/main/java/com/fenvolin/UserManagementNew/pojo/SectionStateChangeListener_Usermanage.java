/*
 * Callback for a section being opened or closed; the layout helper implements it.
 */
package com.fenvolin.UserManagementNew.pojo;

public interface SectionStateChangeListener_Usermanage {

    void onSectionStateChanged(Section_usermanage section, boolean isOpen);

}
