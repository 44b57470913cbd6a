/*
 * Holds two lists of student records, one read by Gson from the JSON key "student" and one kept as
 * a separate list.
 */
package com.fenvolin.UserManagementNew.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserManageObject {

    @SerializedName("student")
    @Expose
    private List<UserManageStudent> studentList = null;

    /**
     * Starts as an empty list, so getStudent_all returns a non-null list until a setter passes
     * null.
     */
    private List<Student_all> student_all = new ArrayList<>();

    public List<UserManageStudent> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<UserManageStudent> studentList) {
        this.studentList = studentList;
    }

    public List<Student_all> getStudent_all() {
        return student_all;
    }

    public void setStudent_all(List<Student_all> student_all) {
        this.student_all = student_all;
    }
}
