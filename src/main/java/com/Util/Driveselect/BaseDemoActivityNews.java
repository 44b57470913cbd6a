package com.Util.Driveselect;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.tasks.Task;

/**
 * Base of the screens that take a file from Google Drive: signs in once the screen starts, then calls
 * onDriveClientReady.
 */
public abstract class BaseDemoActivityNews extends AppCompatActivity {
    private DriveClient mDriveClient;
    private DriveResourceClient mDriveResourceClient;

    @Override
    protected void onStart() {
        super.onStart();
        if (mDriveResourceClient == null) {
            signIn();
        }
    }

    private void signIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        mDriveClient = Drive.getDriveClient(this, account);
        mDriveResourceClient = Drive.getDriveResourceClient(this, account);
        onDriveClientReady();
    }

    protected abstract void onDriveClientReady();

    /** Lets the user pick an image ("image") or any other file from Drive. */
    protected Task<DriveId> pickTextFile(String type) {
        return mDriveClient.pickFile(this, type.equalsIgnoreCase("image") ? "image/" : "");
    }

    protected DriveResourceClient getDriveResourceClient() {
        return mDriveResourceClient;
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
