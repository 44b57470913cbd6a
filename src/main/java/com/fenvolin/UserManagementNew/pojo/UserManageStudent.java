/*
 * Pairs a user record, read by Gson from the JSON key "u", with a group record in cla; both start
 * null.
 */
package com.fenvolin.UserManagementNew.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserManageStudent {

    @SerializedName("u")
    @Expose
    private UserManage_U contact_u;

    public UserManage_Cla getCla() {
        return cla;
    }

    public void setCla(UserManage_Cla cla) {
        this.cla = cla;
    }

    private  UserManage_Cla cla;

    public UserManage_U getContact_u() {
        return contact_u;
    }

    public void setContact_u(UserManage_U contact_u) {
        this.contact_u = contact_u;
    }
}
