/*
 * Holds one section header: seven strings fixed at construction and read through getters, plus a
 * mutable expanded flag. It does not override equals or hashCode, so two sections with equal
 * strings are still distinct map keys.
 */
package com.fenvolin.UserManagementNew.pojo;

public class Section_usermanage {

    /**
     * Written directly by the layout helper when the section is toggled, then read while the grid
     * list is rebuilt.
     */
    public boolean isExpanded;

    /* values 7 */
    private final String group_name; // groupname
    private final String id;
    private final String email;
    private final String phone;
    private final String s_date;
    private final String e_date;
    private final String sms;

    public Section_usermanage(String group_name, String id, String email, String phone, String s_date , String e_date, String sms) {

        this.group_name = group_name;
        this.id = id;
        this.email = email;
        this.phone = phone;
        this.s_date = s_date;
        this.e_date = e_date;
        this.sms = sms;
        // New sections start expanded, so their items are shown until the section is first
        // collapsed.
        isExpanded = true;

    }

    public String getGroup_name() {
        return group_name;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getS_date() {
        return s_date;
    }

    public String getE_date() {
        return e_date;
    }

    public String getSms() {
        return sms;
    }
}
