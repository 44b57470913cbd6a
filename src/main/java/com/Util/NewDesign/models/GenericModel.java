/*
 * Contract for a displayable item that exposes header, subheader, type and two image strings.
 */
package com.Util.NewDesign.models;

public interface GenericModel {
    public String getHeader();

    public String getSubHeader();

    public String getType();

    public String getImageResource();

    public String getImage();
}
