package com.Util.Model.Model.CareTake;

/**
 * The student of a checklist row (key "User").
 */
public class User {

    private String USR_FirstName;
    private String USR_LastName;

    public String getUSR_FirstName() {
        return USR_FirstName;
    }

    public String getUSR_LastName() {
        return USR_LastName;
    }
}
