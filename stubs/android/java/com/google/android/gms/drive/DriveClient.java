/*
 * Lists the regular files of a local folder, sorted by name and filtered by guessed MIME type
 * prefix, in a dialog, unlike Google Drive, whose picker shows the user's Drive; picking completes
 * the task, any other dismissal fails it.
 */
package com.google.android.gms.drive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the Drive stand-in: the file picker, a list of the Drive folder's files.
 */
public class DriveClient {
    private final File folder;

    DriveClient(File folder) {
        this.folder = folder;
    }

    /**
     * Lets the user pick one of the files whose type starts with mimePrefix ("" for any); the task
     * fails when the user cancels.
     */
    public Task<DriveId> pickFile(Activity activity, String mimePrefix) {
        final TaskCompletionSource<DriveId> picked = new TaskCompletionSource<>();
        final List<File> files = new ArrayList<>();
        File[] all = folder.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File file : all) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (file.isFile() && (type == null ? "" : type).startsWith(mimePrefix)) {
                    files.add(file);
                }
            }
        }
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle("Drive")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked.trySetResult(new DriveId(files.get(which)));
                    }
                })
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        picked.trySetException(new Exception("No file selected"));
                    }
                })
                .show();
        return picked.getTask();
    }
}
