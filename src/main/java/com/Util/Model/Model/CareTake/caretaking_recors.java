/*
 * Caretaking record nested in APIListResponseCareTake. Gson fills one CaretakingMaster from the
 * "CaretakingMaster" key and a list of CaretakingChild entries from "CaretakingChild". Unlike
 * student_details, which holds a single child, this type keeps several children under one master.
 */
package com.Util.Model.Model.CareTake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class caretaking_recors {

    @Expose
    @SerializedName("CaretakingMaster")
    private CaretakingMaster caretakingMaster;


    @Expose
    @SerializedName("CaretakingChild")
    List<CaretakingChild> caretakingChild;


    public CaretakingMaster getCaretakingMaster() {
        return caretakingMaster;
    }

    public void setCaretakingMaster(CaretakingMaster caretakingMaster) {
        this.caretakingMaster = caretakingMaster;
    }

    public List<CaretakingChild> getCaretakingChild() {
        return caretakingChild;
    }

    public void setCaretakingChild(List<CaretakingChild> caretakingChild) {
        this.caretakingChild = caretakingChild;
    }
}
