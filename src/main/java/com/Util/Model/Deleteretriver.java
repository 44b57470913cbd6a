package com.Util.Model;

/**
 * Body and answer of mobile_api/delete_retriever_history.
 */
public class Deleteretriver {

    private String securityKey;
    private String loginUserID;
    private String NoteGroupID;
    private String status;
    private String msg;

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getLoginUserID() {
        return loginUserID;
    }

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }

    public String getNoteGroupID() {
        return NoteGroupID;
    }

    public void setNoteGroupID(String NoteGroupID) {
        this.NoteGroupID = NoteGroupID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
