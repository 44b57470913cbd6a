/*
 * Groups three related objects for one sibling entry: a StudentParent.User_new, a User from this
 * package and a StudentParent. Each is held by reference with a plain getter and setter and no
 * checks, so any of them may be null.
 */
package com.fenvolin.TimeSchedule.pojo.TimeSchduleUser;

import com.Util.DriveModelClass.StudentParent;
import com.Util.DriveModelClass.StudentParent.User_new;

public class Siblings
{
    private User_new User_new;

    private User User;

    private StudentParent StudentParent;

    public User_new getUser_new() {
        return User_new;
    }

    public void setUser_new(User_new User_new) {
        this.User_new = User_new;
    }

    public User getUser ()
    {
        return User;
    }

    public void setUser (User User)
    {
        this.User = User;
    }

    public StudentParent getStudentParent ()
    {
        return StudentParent;
    }

    public void setStudentParent (StudentParent StudentParent)
    {
        this.StudentParent = StudentParent;
    }

    /**
     * Concatenation calls each member's toString, and a null member prints as null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [User_new = "+User_new+", User = "+User+", StudentParent = "+StudentParent+"]";
    }
}
