/*
 * The caller sets login user and security key to ask for the checklist, and each returned item
 * carries its master record.
 */
package com.Util.Model.Model.CareTake;

import com.google.gson.annotations.SerializedName;

/**
 * Body of mobile_api/get_caretaking_byCustomer and one item of its answer's list.
 */
public class CareTakeMenu {

    private String loginUserID;
    private String securityKey;

    /**
     * Reply items nest the record under "CaretakingMaster"; it is null if that key is missing.
     */
    @SerializedName("CaretakingMaster")
    private CaretakingMaster caretakingMaster;

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public CaretakingMaster getCaretakingMaster() {
        return caretakingMaster;
    }
}
