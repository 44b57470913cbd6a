/*
 * One expandable group section: name, email, mobile and sms are fixed at construction, and
 * isExpanded is the only state that changes.
 */
package com.fenvolin.Contactinformation.Pojo;

public class Section_contact {
    private final String group_name;
    private final String group_email;
    private final String group_mobile;
    private final String group_sms;

    /**
     * Public and non-final so the section can be opened or closed without a setter; starts false,
     * so every new section is collapsed.
     */
    public boolean isExpanded;

    public Section_contact(String group_name, String group_email, String group_mobile, String group_sms) {
        this.group_name = group_name;
        this.group_email = group_email;
        this.group_mobile = group_mobile;
        this.group_sms = group_sms;
        this.isExpanded = false;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_email() {
        return group_email;
    }

    public String getGroup_mobile() {
        return group_mobile;
    }

    public String getGroup_sms() {
        return group_sms;
    }
}
