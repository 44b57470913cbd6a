package com.Util.DriveModelClass;

/**
 * One entry of a class-list answer: the user and the class.
 */
public class Student {

    private u u;
    private Cla cla;

    public u getU() {
        return u;
    }

    public Cla getCla() {
        return cla;
    }

}
