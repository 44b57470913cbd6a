package com.google.android.gms.drive;

import java.io.File;

/**
 * Part of the Drive stand-in: names one file of the Drive folder.
 */
public class DriveId {
    final File file;

    DriveId(File file) {
        this.file = file;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(file);
    }
}
