/*
 * Wraps the list of ContactStudent entries, read from or written to the JSON key "student".
 */
package com.fenvolin.Contactinformation.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentObject {

    @SerializedName("student")
    @Expose
    private List<ContactStudent> studentList = null;

    public List<ContactStudent> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<ContactStudent> studentList) {
        this.studentList = studentList;
    }
}
