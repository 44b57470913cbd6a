/*
 * Holds every field of one notice as a string; most have both a getter and a setter, so a caller
 * can build or adjust entries as well as read parsed ones.
 */
package com.fenvolin.Notification.model;

/**
 * One entry of the notice center (NoticeCenter and its details), as the message center reads it.
 */
public class Notificationdetails {

    private String type;
    private String id;
    private String entity_id;
    /**
     * seen_by, category and note_group_id have setters only, so nothing in this class reads them
     * back.
     */
    private String seen_by;
    private String category;
    /**
     * Date and time sit in two strings; nothing here parses or joins them.
     */
    private String created_date;
    /**
     * names holds a single string despite the plural; no splitting happens here.
     */
    private String names;
    private String language;
    /**
     * The image is a string; nothing here checks whether it is a link or a file name.
     */
    private String image;
    private String time;
    /**
     * Kept as text; this class attaches no meaning to its values.
     */
    private String seen_status;
    private String note_group_id;
    /**
     * user_id is readable and writable, unlike note_group_id beside it.
     */
    private String user_id;
    private String approve_status;
    private String absent_border;
    /**
     * Like every field here, null when the reply lacks the key and no setter has filled it.
     */
    private String note_data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public void setSeen_by(String seen_by) {
        this.seen_by = seen_by;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSeen_status() {
        return seen_status;
    }

    public void setSeen_status(String seen_status) {
        this.seen_status = seen_status;
    }

    public void setNote_group_id(String note_group_id) {
        this.note_group_id = note_group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getApprove_status() {
        return approve_status;
    }

    public void setApprove_status(String approve_status) {
        this.approve_status = approve_status;
    }

    public String getAbsent_border() {
        return absent_border;
    }

    public void setAbsent_border(String absent_border) {
        this.absent_border = absent_border;
    }

    public String getNote_data() {
        return note_data;
    }

    public void setNote_data(String note_data) {
        this.note_data = note_data;
    }
}
