/*
 * The caller sets the key and login user plus the student's user_id and note_date to pick the
 * note; the reply's status and msg come back through the getters.
 */
package com.Util.Model.Model.CareTake;

/**
 * Body and answer of mobile_api/delete_todays_note.
 */
public class Deletetodays {

    private String securityKey;
    private String loginUserID;
    private String user_id;
    /**
     * Sent as a plain string; no date format is checked here.
     */
    private String note_date;
    private String status;
    private String msg;

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setNote_date(String note_date) {
        this.note_date = note_date;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

}
