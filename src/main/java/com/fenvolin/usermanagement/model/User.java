/*
 * One user row that Gson fills by matching field names, so USR_FirstName and the other keys must
 * keep their exact spelling. The class offers only getters, so its values come only from decoding.
 */
package com.fenvolin.usermanagement.model;

/**
 * One row of the user list (lms_api/users/user_manage).
 */
public class User {

    private String id;
    private String username;
    private String USR_FirstName;
    private String USR_LastName;
    private String USR_Email;
    private String term_status;
    private String USR_status;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getUSR_FirstName() {
        return USR_FirstName;
    }

    public String getUSR_LastName() {
        return USR_LastName;
    }

    public String getUSR_Email() {
        return USR_Email;
    }

    public String getTerm_status() {
        return term_status;
    }

    public String getUSR_status() {
        return USR_status;
    }
}
