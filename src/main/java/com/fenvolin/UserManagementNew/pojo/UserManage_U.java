/*
 * Holds one user's id, names and group fields. The names and ids have getters, while group name,
 * type and status only have setters, so a caller can attach group data after Gson has built the
 * object.
 */
package com.fenvolin.UserManagementNew.pojo;

/**
 * A user of the group list; Gson reads it from "u".
 */
public class UserManage_U {

    private String userid;
    /**
     * Field names match the JSON keys, since Gson maps by field name when there is no annotation;
     * renaming a field would leave it null.
     */
    private String USR_FirstName;
    private String USR_LastName;
    private String group_id;
    private String group_name;
    private String type;
    private String group_status;

    public String getUserid() {
        return userid;
    }

    public String getUSR_FirstName() {
        return USR_FirstName;
    }

    public String getUSR_LastName() {
        return USR_LastName;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGroup_status(String group_status) {
        this.group_status = group_status;
    }

}
