package com.google.android.gms.drive;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/**
 * Part of the Drive stand-in: opens and releases the Drive folder's files (read-only).
 */
public class DriveResourceClient {

    DriveResourceClient() {
    }

    /**
     * openMode is ignored here and the file is always opened for reading, unlike the Drive API,
     * where the mode chooses read, write or both.
     */
    public Task<DriveContents> openFile(DriveFile file, int openMode) {
        try {
            return Tasks.forResult(new DriveContents(file.file));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> discardContents(DriveContents contents) {
        try {
            contents.getInputStream().close();
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }
}
