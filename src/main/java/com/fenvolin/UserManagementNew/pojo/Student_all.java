/*
 * Wraps one user record that Gson reads from the JSON key "u" into all_student_u, with a getter
 * and setter for it.
 */
package com.fenvolin.UserManagementNew.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Student_all {

    @SerializedName("u")
    @Expose
    private UserManage_U all_student_u;

    public UserManage_U getAll_student_u() {
        return all_student_u;
    }

    public void setAll_student_u(UserManage_U all_student_u) {
        this.all_student_u = all_student_u;
    }

}
