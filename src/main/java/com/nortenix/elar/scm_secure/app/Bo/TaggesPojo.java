/*
 * Holds one tagged item as six strings: id, title, description, date and two counts. The
 * constructor sets all six at once, and each has a getter and a setter. The date and the counts
 * stay strings, so callers must parse them to do arithmetic or comparisons. No value is checked,
 * so any field may be null.
 */
package com.nortenix.elar.scm_secure.app.Bo;

public class TaggesPojo {

    private String id;
    private String title;
    private String desc;
    private String date;

    private String edu_count;
    private String ciruci_count;


    /**
     * Arguments are taken by position. Because all six are strings, swapping two of them, for
     * example the two counts, still compiles and silently stores each value in the other's field.
     */
    public TaggesPojo(String id, String title, String desc, String date, String edu_count, String ciruci_count) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.date = date;
        this.edu_count = edu_count;
        this.ciruci_count = ciruci_count;

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEdu_count() {
        return edu_count;
    }

    public void setEdu_count(String edu_count) {
        this.edu_count = edu_count;
    }

    public String getCiruci_count() {
        return ciruci_count;
    }

    public void setCiruci_count(String ciruci_count) {
        this.ciruci_count = ciruci_count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
