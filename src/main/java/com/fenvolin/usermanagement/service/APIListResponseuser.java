/*
 * Generic wrapper: a status, plus a list that Gson fills from the userClasses key as elements of
 * T.
 */
package com.fenvolin.usermanagement.service;

import java.util.List;

/**
 * The group list answer.
 */
public class APIListResponseuser<T> {

    private String status;
    private List<T> userClasses;

    public String getStatus() {
        return status;
    }

    public List<T> getUserClasses() {
        return userClasses;
    }
}
