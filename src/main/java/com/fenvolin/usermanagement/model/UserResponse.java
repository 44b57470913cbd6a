package com.fenvolin.usermanagement.model;

import java.util.List;

/**
 * One page of the user list.
 */
public class UserResponse {

    private String status;
    private List<User> users;

    public String getStatus() {
        return status;
    }

    public List<User> getUsers() {
        return users;
    }
}
