/*
 * Immutable holder for one displayable entry. The constructor stores ten strings in final fields
 * and each getter returns one of them unchanged. No value is checked, so nulls or empty strings
 * pass straight through to whoever reads them.
 */
package com.Util.ExpandNewDesign.models;

/**
 * This class represents the item that should be displayed
 */
public class Item {
    private final String name;
    private final String id;
    private final String imagepath;
    private final String group_name;
    private final String group_name_en;
    private final String group_id;
    private final String name_sw;
    private final String App_Status;
    private final String color_code;
    private final String group_name_sw;

    /**
     * All ten parameters are Strings, so swapping two arguments, such as group_name and
     * group_name_en, still compiles and silently stores each value under the wrong field.
     */
    public Item(String name, String id, String imagepath, String group_name, String group_name_en, String group_id, String name_sw, String App_Status,String color_code,String group_name_sw) {
        this.name = name;
        this.id = id;
        this.imagepath = imagepath;
        this.group_name = group_name;
        this.group_name_en = group_name_en;
        this.group_id = group_id;
        this.name_sw = name_sw;
        this.App_Status = App_Status;
        this.color_code = color_code;
        this.group_name_sw = group_name_sw;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_name_en() {
        return group_name_en;
    }

    public String getName_sw() {
        return name_sw;
    }

    public String getApp_Status() {
        return App_Status;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getColor_code() {
        return color_code;
    }

    public String getGroup_name_sw() {
        return group_name_sw;
    }
}
