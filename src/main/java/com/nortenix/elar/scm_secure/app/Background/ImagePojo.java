/*
 * Describes one background choice. A non-null, non-empty str_path means an image file; otherwise
 * BackImageAdapter uses drawable_path as a resource id. Until they are set, drawable_path is 0 and
 * the other fields are null.
 */
package com.nortenix.elar.scm_secure.app.Background;

public class ImagePojo {
    int drawable_path;
    String str_path;
    Boolean drawable;

    public int getDrawable_path() {
        return drawable_path;
    }

    public void setDrawable_path(int drawable_path) {
        this.drawable_path = drawable_path;
    }

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }

    public Boolean getDrawable() {
        return drawable;
    }

    public void setDrawable(Boolean drawable) {
        this.drawable = drawable;
    }
}
