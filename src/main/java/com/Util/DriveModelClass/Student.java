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

    public void setU(u u) {
        this.u = u;
    }

    public Cla getCla() {
        return cla;
    }

    public void setCla(Cla cla) {
        this.cla = cla;
    }

}
