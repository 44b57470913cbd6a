/*
 * Plain holder of four strings, with a getter and a setter for each.
 */
package com.nortenix.elar.scm_secure.app.Bo;

/**
 * One EduStep of the planner: id, title, description (HTML) and its "from - to" dates.
 */
public class EduMainTag {
    private String id, title, description, created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    @Override
    public String toString() {
        // Returns the id, so a widget that displays objects through toString, such as an
        // ArrayAdapter, shows ids here, and shows null while the id is unset.
        return id;
    }
}
