/*
 * Holds a sibling's id, username and first and last name, each readable and writable, so it can be
 * parsed from a reply or built by hand.
 */
package com.fenvolin.TimeSchedule.pojo.TimeSchduleUser;

/**
 * A sibling's user.
 */
public class User {

    private String id;
    private String username;
    /**
     * Names are separate strings; nothing here joins them for display.
     */
    private String USR_FirstName;
    private String USR_LastName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

}
