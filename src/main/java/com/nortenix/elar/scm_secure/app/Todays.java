package com.nortenix.elar.scm_secure.app;

/**
 * One of a student's notes of today, as get_student_todays_note_list lists it: its type (absent_note,
 * recovery_notice, retriver_note or todays_note) and what the note's page shows.
 */
public class Todays {

    String type;
    String name;
    String description;
    String updated_by;
    String date;
    String notegroupid;
    String retriver;
    String contact;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public String getDate() {
        return date;
    }

    public String getNotegroupid() {
        return notegroupid;
    }

    public String getRetriver() {
        return retriver;
    }

    public String getContact() {
        return contact;
    }
}
