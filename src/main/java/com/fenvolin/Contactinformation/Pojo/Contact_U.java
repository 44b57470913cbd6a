package com.fenvolin.Contactinformation.Pojo;

/**
 * A person of the contact list; Gson reads it from "u".
 */
public class Contact_U {

    private String userid;
    private String USR_FirstName;
    private String USR_LastName;
    private String USR_image;
    private String group_id;
    private String type;
    private String group_status;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUSR_FirstName() {
        return USR_FirstName;
    }

    public void setUSR_FirstName(String USR_FirstName) {
        this.USR_FirstName = USR_FirstName;
    }

    public String getUSR_LastName() {
        return USR_LastName;
    }

    public void setUSR_LastName(String USR_LastName) {
        this.USR_LastName = USR_LastName;
    }

    public String getUSR_image() {
        return USR_image;
    }

    public void setUSR_image(String USR_image) {
        this.USR_image = USR_image;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroup_status() {
        return group_status;
    }

    public void setGroup_status(String group_status) {
        this.group_status = group_status;
    }

}
