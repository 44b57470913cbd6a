/*
 * Declares two callbacks, deleteImage and SetBackgroundImage, for listeners to implement.
 */
package com.nortenix.elar.scm_secure.app.Background;

public interface CallBack {

    void deleteImage();
    void SetBackgroundImage();
}
