/*
 * Carries one user's id, name, image, class, type and approval state plus a list of siblings.
 * Every field but userid can be read and replaced, while userid can only be read, and the u
 * subclass gives the same fields under another type name.
 */
package com.Util.DriveModelClass;

import com.fenvolin.TimeSchedule.pojo.TimeSchduleUser.Siblings;

import java.util.List;

/**
 * A user in the class lists (drop-off, retrieval, quick picker, time schedule); Gson reads it from "u".
 */
public class UserDetails {

    private String userid;
    private String USR_FirstName;
    private String USR_LastName;
    private String USR_image;
    private String group_id;
    private String type;
    /**
     * Held as a String, so whatever the reply sends here is kept as text rather than as a
     * Parents_details object.
     */
    private String parents_details;
    private String approve_status;
    /**
     * Stays null, not empty, when the reply has no siblings key, so callers must check before
     * iterating.
     */
    private List<Siblings> siblings;

    public String getUserid() {
        return userid;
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

    public String getParents_details() {
        return parents_details;
    }

    public void setParents_details(String parents_details) {
        this.parents_details = parents_details;
    }

    public String getApprove_status() {
        return approve_status;
    }

    public void setApprove_status(String approve_status) {
        this.approve_status = approve_status;
    }

    public List<Siblings> getSiblings() {
        return siblings;
    }

    public void setSiblings(List<Siblings> siblings) {
        this.siblings = siblings;
    }

}
