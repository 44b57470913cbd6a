/*
 * Body sent to CareTake.getCareTakeOptionList, and also the item type of the list that call
 * returns. It nests a User and a list of student_details, each of which pairs one CaretakingMaster
 * with one CaretakingChild.
 */
package com.Util.Model.Model.CareTake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CareTakeOption {

    @Expose
    @SerializedName("User")
    private User user;

    @Expose
    @SerializedName("student_details")
    private List<student_details> student_details;

    /**
     * These four fields have no SerializedName, so with default Gson naming they are written and
     * read under their exact field names, including the capitalized "RetrivalID".
     */
    private String securityKey;
    private String RetrivalID;
    private String master_id;
    private String current_date;


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<com.Util.Model.Model.CareTake.student_details> getStudent_details() {
        return student_details;
    }

    public void setStudent_details(List<com.Util.Model.Model.CareTake.student_details> student_details) {
        this.student_details = student_details;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getRetrivalID() {
        return RetrivalID;
    }

    public void setRetrivalID(String retrivalID) {
        RetrivalID = retrivalID;
    }

    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public String getCurrent_date() {
        return current_date;
    }

    public void setCurrent_date(String current_date) {
        this.current_date = current_date;
    }
}
