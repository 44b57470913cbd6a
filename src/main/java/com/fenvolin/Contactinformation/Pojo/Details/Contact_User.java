/*
 * Flat, mutable user record made of thirteen String fields: names, email, birthday, street
 * address, contact number, username, group id, start and end values, an id and a sharing flag.
 * Each field has a plain getter and setter with no checks, so each value is kept exactly as given,
 * null included. SharedContactDetails and Shared_contact both hold instances of it.
 */
package com.fenvolin.Contactinformation.Pojo.Details;

public class Contact_User {

    /**
     * Capitalised field names are kept as declared, together with their getters and setters, so
     * any code that maps these fields by name must use the same spelling.
     */
    private String USR_CUS_Rid;
    private String USR_Email;
    /**
     * group_id is a String, like the group_id in Contact_Cla.
     */
    private String group_id;
    /**
     * start and end are plain strings; nothing here parses them or checks that start comes before
     * end.
     */
    private String start;
    private String USR_FirstName;
    private String end;
    private String id;
    private String USR_LastName;
    /**
     * The birthday is stored as text with no date parsing.
     */
    private String USR_Birthday;
    private String USR_StreetAddress;
    private String contact_number;
    private String username;
    /**
     * The sharing setting is a String rather than a boolean, so any value is accepted and stored
     * unchanged.
     */
    private String share_contactinfo;

    public String getUSR_CUS_Rid() {
        return USR_CUS_Rid;
    }

    public void setUSR_CUS_Rid(String USR_CUS_Rid) {
        this.USR_CUS_Rid = USR_CUS_Rid;
    }

    public String getUSR_Email() {
        return USR_Email;
    }

    public void setUSR_Email(String USR_Email) {
        this.USR_Email = USR_Email;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getUSR_FirstName() {
        return USR_FirstName;
    }

    public void setUSR_FirstName(String USR_FirstName) {
        this.USR_FirstName = USR_FirstName;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUSR_LastName() {
        return USR_LastName;
    }

    public void setUSR_LastName(String USR_LastName) {
        this.USR_LastName = USR_LastName;
    }

    public String getUSR_Birthday() {
        return USR_Birthday;
    }

    public void setUSR_Birthday(String USR_Birthday) {
        this.USR_Birthday = USR_Birthday;
    }

    public String getUSR_StreetAddress() {
        return USR_StreetAddress;
    }

    public void setUSR_StreetAddress(String USR_StreetAddress) {
        this.USR_StreetAddress = USR_StreetAddress;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShare_contactinfo() {
        return share_contactinfo;
    }

    public void setShare_contactinfo(String share_contactinfo) {
        this.share_contactinfo = share_contactinfo;
    }

    @Override
    public String toString() {
        return "ClassPojo [USR_CUS_Rid = " + USR_CUS_Rid + ", USR_Email = " + USR_Email + ", group_id = " + group_id + ", start = " + start + ", USR_FirstName = " + USR_FirstName + ", end = " + end + ", id = " + id + ", USR_LastName = " + USR_LastName + ", USR_Birthday = " + USR_Birthday + ", USR_StreetAddress = " + USR_StreetAddress + ", contact_number = " + contact_number + ", username = " + username + "]";
    }
}
