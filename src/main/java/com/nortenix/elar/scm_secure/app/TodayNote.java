/*
 * Holds a single Todays value behind a plain getter and setter.
 */
package com.nortenix.elar.scm_secure.app;

public class TodayNote {

    Todays TodayNote;

    public Todays getTodayNote() {
        return TodayNote;
    }

    public void setTodayNote(Todays todayNote) {
        TodayNote = todayNote;
    }
}
