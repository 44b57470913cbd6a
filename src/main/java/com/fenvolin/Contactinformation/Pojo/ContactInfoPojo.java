/*
 * Mutable holder that pairs a StudentObject (the nested student list) with schedule strings, a
 * security key, a login user id and a drop date. Every field starts null and is only read or
 * written through its plain getter and setter, with no checks or conversion.
 */
package com.fenvolin.Contactinformation.Pojo;

public class ContactInfoPojo {

    /**
     * Wraps the list of ContactStudent entries; stays null until setStudent is called.
     */
    private StudentObject student;
    /**
     * Working days and both standard times are kept as raw strings, so their format is whatever
     * the caller stores; nothing here parses or checks them.
     */
    private String working_days;
    private String standard_start_time;
    private String standard_end_time;
    /**
     * The securityKey and loginUserID pair is also carried, under the same names, by ContactSave.
     */
    private String securityKey;
    private String loginUserID;
    private String drop_date;

    public StudentObject getStudent() {
        return student;
    }

    public void setStudent(StudentObject student) {
        this.student = student;
    }

    public String getWorking_days() {
        return working_days;
    }

    public void setWorking_days(String working_days) {
        this.working_days = working_days;
    }

    public String getStandard_start_time() {
        return standard_start_time;
    }

    public void setStandard_start_time(String standard_start_time) {
        this.standard_start_time = standard_start_time;
    }

    public String getStandard_end_time() {
        return standard_end_time;
    }

    public void setStandard_end_time(String standard_end_time) {
        this.standard_end_time = standard_end_time;
    }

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

    public String getDrop_date() {
        return drop_date;
    }

    public void setDrop_date(String drop_date) {
        this.drop_date = drop_date;
    }
}
