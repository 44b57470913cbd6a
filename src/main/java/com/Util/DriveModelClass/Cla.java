/*
 * Holds a class's id and display name as filled from a reply; the id can be read and set, the name
 * only read.
 */
package com.Util.DriveModelClass;

/**
 * A class (group) of a class-list answer.
 */
public class Cla {

    private String group_id;
    private String groupname;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroupname() {
        return groupname;
    }

}
