/*
 * Container for a student's data read as JSON: a u object, a list of Siblings, a Cla and a Re.
 * Getters and setters exist for all of these except re.
 */
package com.fenvolin.TimeSchedule.pojo.TimeSchduleUser;

import com.Util.DriveModelClass.Cla;
import com.Util.DriveModelClass.Re;
import com.Util.DriveModelClass.u;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Student_Time {


    @SerializedName("u")
    @Expose
     private u u;

    private List<Siblings> siblings;

    private Cla cla;

    private Re re;



    public List<Siblings> getSiblings() {
        return siblings;
    }

    public void setSiblings(List<Siblings> siblings) {
        this.siblings = siblings;
    }

    public u getU() {
        return u;
    }


    public void setU(u u) {
        this.u = u;
    }


    public Cla getCla ()
    {
        return cla;
    }

    public void setCla (Cla cla)
    {
        this.cla = cla;
    }

}
