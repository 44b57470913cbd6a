/*
 * Describes a group. The constructor sets only group_id and groupname, while email, mobile and SMS
 * start null and are filled only through their setters. There is no no-argument constructor, so
 * every instance needs both values up front. Each getter returns exactly what was last stored.
 */
package com.fenvolin.UserManagementNew.pojo;

public class UserManage_Cla {

    // {"group_id":"admin7","groupname":"admin7"}

    public UserManage_Cla(String group_id, String groupname) {
        this.group_id = group_id;
        this.groupname = groupname;
    }

    private String group_id;

    public String getGroup_id ()
    {
        return group_id;
    }

    public void setGroup_id (String group_id)
    {
        this.group_id = group_id;
    }

    private String groupname;

    public String getGroupname ()
    {
        return groupname;
    }

    public void setGroupname (String groupname)
    {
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

    private String group_email;
    private  String group_mobile;
    private String group_sms;

    @Override
    public String toString()
    {
        // Includes only group_id and groupname, so logged output never shows the email, mobile or
        // SMS values.
        return "ClassPojo [group_id = "+group_id+", groupname = "+groupname+"]";
    }
}
