package com.Util.Model.Model.CareTake;

/**
 * One option of a checklist item, or a student's saved answer to it.
 */
public class CaretakingChild {

    private String id;
    private String field_text;
    private String caretking_master_id;

    public String getId() {
        return id;
    }

    public String getField_text() {
        return field_text;
    }

    public String getCaretking_master_id() {
        return caretking_master_id;
    }
}
