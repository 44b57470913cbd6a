/*
 * Shows a layout as a title-less Dialog, centered or at the bottom of the screen, through one
 * shared instance, and returns the dialog already shown so the caller can reach its views and
 * dismiss it.
 */
package com.nortenix.elar.scm_secure.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/**
 * Dialogs built from a layout and shown at once, in the middle or at the bottom of the screen.
 */
public class CustomWidgets {

    private static final CustomWidgets instance = new CustomWidgets();

    public static CustomWidgets getInstance() {
        return instance;
    }

    public Dialog getDialogBox(int layout, String title, Context context) {
        return show(layout, title, context, Gravity.CENTER);
    }

    public Dialog getDialogBox_below(int layout, String title, Context context) {
        return show(layout, title, context, Gravity.BOTTOM);
    }

    private Dialog show(int layout, String title, Context context, int gravity) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView adds content, or Android
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(title);
        dialog.setContentView(layout);
        dialog.getWindow().setGravity(gravity);
        dialog.show();
        return dialog;
    }
}
