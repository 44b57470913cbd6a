/*
 * Pairs one Contact_User with one ContactInfo_User; both start null and are replaced only through
 * their setters.
 */
package com.fenvolin.Contactinformation.Pojo.Details;

public class SharedContactDetails {

    /**
     * The fields start with capitals while the setters take lower-case parameters, so the this.
     * prefix is what points each assignment at the field.
     */
    private Contact_User User;
    private ContactInfo_User ContactInfo;

    public Contact_User getUser() {
        return User;
    }

    public void setUser(Contact_User user) {
        this.User = user;
    }

    public ContactInfo_User getContactInfo() {
        return ContactInfo;
    }

    public void setContactInfo(ContactInfo_User contactInfo) {
        this.ContactInfo = contactInfo;
    }
}
