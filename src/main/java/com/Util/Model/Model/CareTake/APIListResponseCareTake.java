/*
 * Generic response wrapper that Gson fills from a JSON reply. It holds a status string, a list of
 * T items read from the "student_list" key, and a caretaking_recors record. The CareTake service
 * returns it with CareTakeOption as T.
 */
package com.Util.Model.Model.CareTake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIListResponseCareTake<T> {

    /**
     * status and caretaking_recors carry no SerializedName, so under default Gson naming their
     * JSON keys are these exact field names.
     */
    private String status;


    @Expose
    @SerializedName("student_list")
    private List<T> student_list;

    caretaking_recors caretaking_recors;



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public List<T> getStudent_list() {
        return student_list;
    }

    public void setStudent_list(List<T> student_list) {
        this.student_list = student_list;
    }

    public caretaking_recors getCaretaking_recors() {
        return caretaking_recors;
    }

    public void setCaretaking_recors(caretaking_recors caretaking_recors) {
        this.caretaking_recors = caretaking_recors;
    }
}
