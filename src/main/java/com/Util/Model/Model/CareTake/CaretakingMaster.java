/*
 * Plain holder for one caretaking master entry: an id, a title, a field type and a file reference,
 * all kept as strings. Gson fills it from the "CaretakingMaster" key inside both caretaking_recors
 * and student_details, matching JSON keys to these field names.
 */
package com.Util.Model.Model.CareTake;

public class CaretakingMaster {


    private String id;
    private String caretaking_title;
    private String field_type;
    private String caretaking_file;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaretaking_title() {
        return caretaking_title;
    }

    public void setCaretaking_title(String caretaking_title) {
        this.caretaking_title = caretaking_title;
    }

    public String getField_type() {
        return field_type;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }

    public String getCaretaking_file() {
        return caretaking_file;
    }

    public void setCaretaking_file(String caretaking_file) {
        this.caretaking_file = caretaking_file;
    }
}
