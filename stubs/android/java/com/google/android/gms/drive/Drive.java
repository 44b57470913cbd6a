package com.google.android.gms.drive;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;

/**
 * Stand-in for Google Drive, which can't be had here: the user's Drive is a local folder, named by the
 * default preference "drive_folder" (else the app's files/drive folder).
 */
public class Drive {

    static File folder(Context context) {
        String folder = PreferenceManager.getDefaultSharedPreferences(context).getString("drive_folder", "");
        return folder.isEmpty() ? new File(context.getFilesDir(), "drive") : new File(folder);
    }

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient(folder(context));
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient();
    }
}
