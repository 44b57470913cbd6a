/*
 * Picks a Drive file, reads all its bytes, Base64-encodes them and passes the string to the news
 * screen through News_main's static lists. The "type" intent extra, stored in onCreate, decides
 * whether the OK and Cancel buttons show. Later, in retrieveContents, it also decides which path
 * the encoded data takes. For "image" the file is previewed and only added when OK is tapped; any
 * other type is added as video and the activity closes at once.
 */
package com.Util.Driveselect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.tasks.Task;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.News_main;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.nortenix.elar.scm_secure.app.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick a Drive file and hands its Base64 encoded contents
 * over to the news screen.
 */
public class RetriveContenetsNews extends BaseDemoActivityNews {
    private static final String TAG = "RetrieveContents";
    String contentsStr = null;
    ImageView image_bitmap;
   /**
    * Empty until onCreate replaces it with the intent's "type" extra, which is compared
    * case-insensitively against "image" here and in retrieveContents.
    */
   String type = "";
    MyCustomProgressDialog  dialog;
    Button ok,cancel;
    UserSessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrive_contenets_news);
        sessionManager = new UserSessionManager(RetriveContenetsNews.this);
        type=getIntent().getStringExtra("type");
        Log.d("type_type:======",""+type);
        image_bitmap=(ImageView)findViewById(R.id.image_bitmap);
        dialog = new MyCustomProgressDialog(this);
        ok=(Button)findViewById(R.id.ok_button);
        cancel=(Button)findViewById(R.id.cancel_button);
        // The buttons are needed only for images, because the video branch in retrieveContents
        // finishes without waiting for a confirmation.
        if(type.equalsIgnoreCase("image")){
            ok.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }
        else
        {
            ok.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDriveClientReady() {
            // The chosen DriveId is opened as a file and read. If the picker fails, including when
            // nothing is selected, a message is shown and the activity closes.
            pickTextFile(type)
                    .addOnSuccessListener(this, driveId -> retrieveContents(driveId.asDriveFile()))
                    .addOnFailureListener(this, e -> {
                        Log.e(TAG, "No file selected", e);
                        showMessage("not selct");
                        finish();
                    });
    }

    /**
     * Opens the file read-only and reads and encodes it inside the continuation. It then returns
     * the discard task, so the failure listener below also sees discard errors.
     */
    private void retrieveContents(DriveFile file) {
        Task<DriveContents> openFileTask =
                getDriveResourceClient().openFile(file, DriveFile.MODE_READ_ONLY);

        openFileTask
                .continueWithTask(task -> {
                    DriveContents contents = task.getResult();
                    InputStream is = contents.getInputStream();
                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] chunk = new byte[8192];
                        int n;
                        while ((n = is.read(chunk)) != -1) bos.write(chunk, 0, n);
                        byte []buffer = bos.toByteArray();
                        is.close();
                        Log.d("readfile",""+buffer);
                   // Flag 0 is used both here and for the decode below, so the image branch gets
                   // back the same bytes that are in buffer.
                   final String encoded = Base64.encodeToString(buffer, 0);
                        Log.d("encode_new_image",""+encoded);

                        if(type.equalsIgnoreCase("image"))
                        {
                            byte[] decodedString = Base64.decode(encoded, 0);
                            // The preview bitmap is built from the decoded bytes; BitmapFactory
                            // returns null for bytes it cannot decode.
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            image_bitmap.setImageBitmap(decodedByte);
                            image_bitmap.setVisibility(View.VISIBLE);

                            // The encoded string reaches News_main only if OK is tapped, and
                            // Cancel finishes without adding it. OK puts the same string into both
                            // selectedItems and encoded_code.
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    News_main.image_or_vedio="image";
                                    News_main.selectedItems.add(encoded);
                                    News_main.encoded_code.add(encoded);
                                    finish();
                                }
                            });


                        }
                        else{
                            // Non-image files are added to the video lists straight away and the
                            // activity closes.
                            News_main.image_or_vedio="vedio";
                            News_main.encoded_code_video.add(encoded);
                            News_main.al.add(encoded);
                            finish();

                        }
                        Log.d("selected_size",""+News_main.selectedItems.size());
                        Log.d("selected_size_encode",""+News_main.encoded_code.size());

                    } catch (IOException e) {
                        e.printStackTrace();
                        finish();
                    }


                    Task<Void> discardTask = getDriveResourceClient().discardContents(contents);

                    return discardTask;
                })


                .addOnFailureListener(e -> {
                    Log.e(TAG, "Unable to read contents", e);
                    finish();
                });
    }
}
