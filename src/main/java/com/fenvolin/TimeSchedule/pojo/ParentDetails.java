/*
 * Keeps a parent's id, names and image with two independent booleans, so one parent can be picked
 * for drop-off, retrieval, both or neither.
 */
package com.fenvolin.TimeSchedule.pojo;

/**
 * A parent who may drop off or retrieve a student, and whether the time schedule has them picked
 * for drop-off (selected) or for retrieval (selected_ret).
 */
public class ParentDetails {

    /**
     * id is read and set; the other record fields follow the same pattern except username.
     */
    private String id;
    /**
     * username can be set but has no getter here.
     */
    private String username;
    private String USR_image;
    private String USR_FirstName;
    private String USR_LastName;
    /**
     * Both flags start false and change only through their setters or matching reply keys.
     */
    private boolean selected;
    private boolean selected_ret;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUSR_image() {
        return USR_image;
    }

    public void setUSR_image(String USR_image) {
        this.USR_image = USR_image;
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

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected_ret() {
        return selected_ret;
    }

    public void setSelected_ret(boolean selected_ret) {
        this.selected_ret = selected_ret;
    }
}
