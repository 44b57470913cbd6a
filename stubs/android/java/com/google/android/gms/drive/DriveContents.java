package com.google.android.gms.drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Part of the Drive stand-in: an opened file's contents.
 */
public class DriveContents {
    private final InputStream in;

    DriveContents(File file) throws FileNotFoundException {
        in = new FileInputStream(file);
    }

    public InputStream getInputStream() {
        return in;
    }
}
