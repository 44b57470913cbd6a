/*
 * The caller sets key, login user and authentication token, and the reply's students come back
 * through getStudentList.
 */
package com.fenvolin.TimeSchedule.pojo.TimeSchduleUser;

import java.util.List;

/**
 * Body and answer of lms_api/retrievers/get_user_for_schedule.
 */
public class UsersTimeSchdule {

    private String securityKey;
    private String loginUserID;
    private String authentication_token;
    /**
     * With no SerializedName, Gson matches the key "studentList", unlike DropoffRetrivePojo's
     * "student".
     */
    private List<Student_Time> studentList;

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }

    public void setAuthentication_token(String authentication_token) {
        this.authentication_token = authentication_token;
    }

    public List<Student_Time> getStudentList() {
        return studentList;
    }

}
