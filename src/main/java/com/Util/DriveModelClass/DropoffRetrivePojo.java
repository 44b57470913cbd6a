/*
 * One object serves both ways: the caller sets the security key, login user and drop date before
 * sending, and the reply's student entries come back through getStudentList.
 */
package com.Util.DriveModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body and answer of mobile_api/drop_in and drop_out.
 */
public class DropoffRetrivePojo {

    private String securityKey;
    private String loginUserID;
    private String drop_date;
    /**
     * Maps the reply's "student" key onto this list.
     */
    @SerializedName("student")
    private List<Student> studentList;

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }

    public void setDrop_date(String drop_date) {
        this.drop_date = drop_date;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

}
