/*
 * Request object for updating one caretaking entry, sent by CareTake.getupdatecaretake as the
 * multipart part named "Details". It ties together a date, a student, a master record and a child
 * record, plus a field type, an action and a status, all as strings. The converter serializes
 * these package-private fields under their own names.
 */
package com.Util.Model.Model.CareTake;

public class UpdateCareTake {

    String securityKey;
    String caretaking_date;
    String student_id;
    /**
     * The key the server receives is spelled "caretking_master_id", exactly as this field is
     * named, so renaming the field changes the request.
     */
    String caretking_master_id;
    String child_id;
    String field_type;
    String action;
    String  status;

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getCaretaking_date() {
        return caretaking_date;
    }

    public void setCaretaking_date(String caretaking_date) {
        this.caretaking_date = caretaking_date;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getCaretking_master_id() {
        return caretking_master_id;
    }

    public void setCaretking_master_id(String caretking_master_id) {
        this.caretking_master_id = caretking_master_id;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getField_type() {
        return field_type;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
