/*
 * Group header for the drop-off grid: a name and one other variant fixed at construction, plus an
 * expanded flag that callers change directly.
 */
package com.Util.ExpandNewDesign.adapters;

public class Section_dropoff {
    private final String group_name;

    //display attributes
    private final String group_name_sw;


    //flag for expanded or collapse
    public boolean isExpanded;

    //constructor with params
    public Section_dropoff(String param1, String param2) {

        this.group_name = param1;
        this.group_name_sw = param2;


        // Starts collapsed; the adapter draws the toggle state and arrow from this flag on every
        // bind.
        this.isExpanded = false;

    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_name_sw() {
        return group_name_sw;
    }

}
