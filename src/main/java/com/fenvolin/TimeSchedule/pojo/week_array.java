/*
 * Carries one attendance entry for a week as six String fields: the week number, the date, the
 * leave and retrieval times, and the drop-in and drop-out values, each with a getter and setter
 * and no toString.
 */
package com.fenvolin.TimeSchedule.pojo;

public class week_array {

    /**
     * Package access lets classes in this package write these directly; values are stored exactly
     * as given, with no parsing or null checks.
     */
    String week_number;
    String attendance_date;
    String std_left_time;
    String std_retrieval_time;
    String drop_in;
    String drop_out;

    public String getWeek_number() {
        return week_number;
    }

    public void setWeek_number(String week_number) {
        this.week_number = week_number;
    }

    public String getAttendance_date() {
        return attendance_date;
    }

    public void setAttendance_date(String attendance_date) {
        this.attendance_date = attendance_date;
    }

    public String getStd_left_time() {
        return std_left_time;
    }

    public void setStd_left_time(String std_left_time) {
        this.std_left_time = std_left_time;
    }

    public String getStd_retrieval_time() {
        return std_retrieval_time;
    }

    public void setStd_retrieval_time(String std_retrieval_time) {
        this.std_retrieval_time = std_retrieval_time;
    }

    public String getDrop_in() {
        return drop_in;
    }

    public void setDrop_in(String drop_in) {
        this.drop_in = drop_in;
    }

    public String getDrop_out() {
        return drop_out;
    }

    public void setDrop_out(String drop_out) {
        this.drop_out = drop_out;
    }
}
