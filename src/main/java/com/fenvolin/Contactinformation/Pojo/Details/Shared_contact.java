/*
 * Holds one Contact_User together with a list of SharedContactDetails, each entry pairing a user
 * with its ContactInfo_User.
 */
package com.fenvolin.Contactinformation.Pojo.Details;

import java.util.List;

public class Shared_contact {

    private Contact_User User;

    /**
     * Stays null, not empty, until a list is set, so readers must allow for null.
     */
    private List<SharedContactDetails> shared_contact;

    public Contact_User getUser() {
        return User;
    }

    public void setUser(Contact_User user) {
        this.User = user;
    }

    public List<SharedContactDetails> getShared_contact() {
        return shared_contact;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show up here.
     */
    public void setShared_contact(List<SharedContactDetails> shared_contact) {
        this.shared_contact = shared_contact;
    }
}
