package com.google.android.gms.drive;

import java.io.File;

/**
 * Part of the Drive stand-in: a file of the Drive folder.
 */
public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    final File file;

    DriveFile(File file) {
        this.file = file;
    }
}
