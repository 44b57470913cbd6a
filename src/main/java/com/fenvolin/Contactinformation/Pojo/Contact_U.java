/*
 * Holds one contact's id, name, image, class, type and group status as a reply fills them; type
 * can only be set, and class and group status can also be replaced by the caller.
 */
package com.fenvolin.Contactinformation.Pojo;

/**
 * A person of the contact list; Gson reads it from "u".
 */
public class Contact_U {

    /**
     * userid has a getter only, so it comes solely from the reply.
     */
    private String userid;
    private String USR_FirstName;
    private String USR_LastName;
    private String USR_image;
    private String group_id;
    private String type;
    /**
     * Kept as text; nothing here interprets its value.
     */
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

    public String getUSR_image() {
        return USR_image;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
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
