/*
 * Mutable record for one contact entry: name, id, phone number and email, plus the login user id
 * and security key that travel with it. Fields start null and are set one by one; only toString
 * reads them all together.
 */
package com.fenvolin.Contactinformation.Pojo;

public class ContactSave {

    private String contact_name;
    /**
     * The id is a String, so whatever text is stored is kept without conversion to a number.
     */
    private String contact_info_id;
    private String phonenumber;
    private String loginUserID;
    private String securityKey;
    private String email;

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_info_id() {
        return contact_info_id;
    }

    public void setContact_info_id(String contact_info_id) {
        this.contact_info_id = contact_info_id;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getLoginUserID() {
        return loginUserID;
    }

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "ClassPojo [contact_name = "+contact_name+", contact_info_id = "+contact_info_id+", phonenumber = "+phonenumber+", loginUserID = "+loginUserID+", securityKey = "+securityKey+", email = "+email+"]";
    }
}
