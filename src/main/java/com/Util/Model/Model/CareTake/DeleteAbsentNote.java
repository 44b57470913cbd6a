/*
 * The caller sets the key, login user and note group to delete; status and msg are read back from
 * the reply.
 */
package com.Util.Model.Model.CareTake;

/**
 * Body and answer of mobile_api/delete_absence_note.
 */
public class DeleteAbsentNote {

    private String securityKey;
    private String loginUserID;
    /**
     * Sent under the key "NoteGroupID" exactly, capitals included.
     */
    private String NoteGroupID;
    private String status;
    private String msg;

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }

    public void setNoteGroupID(String NoteGroupID) {
        this.NoteGroupID = NoteGroupID;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

}
