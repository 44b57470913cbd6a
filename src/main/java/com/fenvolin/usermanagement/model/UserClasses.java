package com.fenvolin.usermanagement.model;

/**
 * A group of the customer (lms_api/users/customer_groups).
 */
public class UserClasses {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
