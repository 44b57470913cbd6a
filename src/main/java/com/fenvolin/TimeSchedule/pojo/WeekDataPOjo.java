/*
 * Mutable holder for one week or single-day entry: seven String fields and a Boolean week flag,
 * set and read through plain accessors with no parsing or checks.
 */
package com.fenvolin.TimeSchedule.pojo;

public class WeekDataPOjo {

    /**
     * Package-access fields; single_date and single_data are two separate values with separate
     * accessors, not aliases of each other.
     */
    String week_number,startDate,endDate,single_date,single_data,week_fromTo,absent;
    /**
     * Boxed, so it is null until setWeek runs; unboxing it earlier throws NullPointerException.
     */
    Boolean week;

    /**
     * absent is stored as text rather than as a flag, so callers decide its format.
     */
    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getWeek_number() {
        return week_number;
    }

    public void setWeek_number(String week_number) {
        this.week_number = week_number;
    }

    public Boolean getWeek() {
        return week;
    }

    public void setWeek(Boolean week) {
        this.week = week;
    }

    public String getSingle_date() {
        return single_date;
    }

    public void setSingle_date(String single_date) {
        this.single_date = single_date;
    }

    public String getSingle_data() {
        return single_data;
    }

    public void setSingle_data(String single_data) {
        this.single_data = single_data;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getWeek_fromTo() {
        return week_fromTo;
    }

    public void setWeek_fromTo(String week_fromTo) {
        this.week_fromTo = week_fromTo;
    }
}
