/*
 * Mutable request and response body for the two status-change calls, with five string properties,
 * each behind a getter and setter. Fields start as null, and nothing here checks or links their
 * values.
 */
package com.Util.Model;

public class ChangeStatus {

    /**
     * Unset fields stay null until a setter runs or the reply is parsed into this object.
     */
    private String securityKey;
    private String notegroupid;
    private String cur_vstatus;
    private String status;
    private String changed_status;

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getNotegroupid() {
        return notegroupid;
    }

    public void setNotegroupid(String notegroupid) {
        this.notegroupid = notegroupid;
    }

    public String getCur_vstatus() {
        return cur_vstatus;
    }

    public void setCur_vstatus(String cur_vstatus) {
        this.cur_vstatus = cur_vstatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChanged_status() {
        return changed_status;
    }

    public void setChanged_status(String changed_status) {
        this.changed_status = changed_status;
    }
}
