/*
 * Pairs one Contact_Cla group with one Contact_U record, the latter read from or written to the
 * JSON key "u".
 */
package com.fenvolin.Contactinformation.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactStudent {

    private Contact_Cla cla;

    @SerializedName("u")
    @Expose
    private Contact_U contact_u;

    public Contact_U getContact_u() {
        return contact_u;
    }

    public void setContact_u(Contact_U contact_u) {
        this.contact_u = contact_u;
    }

    public Contact_Cla getCla() {
        return cla;
    }

    public void setCla(Contact_Cla cla) {
        this.cla = cla;
    }

}
