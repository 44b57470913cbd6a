/*
 * Describes one group: an id and a name, which the only constructor needs, and email, mobile and
 * sms strings that stay null until their setters run. Fields stay mutable after construction.
 */
package com.fenvolin.Contactinformation.Pojo;

public class Contact_Cla {

    private String group_id;
    private String groupname;
    private String group_email;
    private String group_mobile;
    private String group_sms;

    /**
     * With no no-argument constructor, every caller must give the id and name up front; the other
     * three fields are left null.
     */
    public Contact_Cla(String group_id, String groupname) {
        this.group_id = group_id;
        this.groupname = groupname;

    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroup_email() {
        return group_email;
    }

    public void setGroup_email(String group_email) {
        this.group_email = group_email;
    }

    public String getGroup_mobile() {
        return group_mobile;
    }

    public void setGroup_mobile(String group_mobile) {
        this.group_mobile = group_mobile;
    }

    public String getGroup_sms() {
        return group_sms;
    }

    public void setGroup_sms(String group_sms) {
        this.group_sms = group_sms;
    }

    @Override
    public String toString() {
        return "ClassPojo [group_id = " + group_id + ", groupname = " + groupname + "]";
    }
}
