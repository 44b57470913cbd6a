/*
 * Pairs one CaretakingMaster with a single CaretakingChild, read from the keys "CaretakingMaster"
 * and "CaretakingChild", and CareTakeOption holds a list of these. The same keys appear in
 * caretaking_recors, where the child key is a list rather than one object.
 */
package com.Util.Model.Model.CareTake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class student_details {

    @Expose
    @SerializedName("CaretakingMaster")
    private CaretakingMaster caretakingMaster;

    @Expose
    @SerializedName("CaretakingChild")
    private CaretakingChild caretakingChild;


    public CaretakingMaster getCaretakingMaster() {
        return caretakingMaster;
    }

    public void setCaretakingMaster(CaretakingMaster caretakingMaster) {
        this.caretakingMaster = caretakingMaster;
    }

    public CaretakingChild getCaretakingChild() {
        return caretakingChild;
    }

    public void setCaretakingChild(CaretakingChild caretakingChild) {
        this.caretakingChild = caretakingChild;
    }
}
