/*
 * Adapter for a RecyclerView that shows the background image choices, where each choice is either
 * an image file on disk or a drawable resource. The chosen item is stored in the default
 * SharedPreferences under "select_status" ("path" or "drawable") and "select_path" (the file path,
 * or the drawable id as text). onBindViewHolder reads both keys to decide which row gets the check
 * mark. A tap on a row's selector writes both keys, calls the host's callback and then rebinds
 * every row.
 */
package com.nortenix.elar.scm_secure.app.Background;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortenix.elar.scm_secure.app.R;

import java.util.ArrayList;

public class BackImageAdapter extends RecyclerView.Adapter<BackImageAdapter.MyViewHolder> {
    Context c;
    ArrayList<ImagePojo> image;
    SharedPreferences sprefs;
    /**
     * Scratch copies of the two preference values, overwritten on each bind.
     */
    String select_status, select_path;
    private CallBackINterface callBack;

    public BackImageAdapter(Context c, ArrayList<ImagePojo> image,CallBackINterface callBack) {
        this.c = c;
        this.image = image;
        this.callBack=callBack;
        sprefs= PreferenceManager.getDefaultSharedPreferences(c);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.back_image_row, parent, false);
      return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final ImagePojo myListData = image.get(position);
        // A non-empty file path wins over the drawable id. BitmapFactory.decodeFile returns null
        // for a file it cannot decode, which leaves the ImageView blank.
        if (myListData.getStr_path() != null && !myListData.getStr_path().equalsIgnoreCase("")) {
            Bitmap myBitmap = BitmapFactory.decodeFile(myListData.getStr_path());
            holder.imageview.setImageBitmap(myBitmap);
        } else {
            holder.imageview.setImageResource(myListData.getDrawable_path());
        }
        // Read on every bind so each row reflects the latest saved choice, including the one
        // written by the click handler below.
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        Log.d("select_status", "" + select_status);
        if(select_status.equalsIgnoreCase("path")){
            Log.d("select_path", "" + select_path);
            if (myListData.getStr_path() != null && !myListData.getStr_path().equalsIgnoreCase("")) {
                if(select_path.equalsIgnoreCase(myListData.getStr_path())){
                    holder.img_select.setImageResource(R.drawable.check_circle_white);
                }else {
                    holder.img_select.setImageResource(R.drawable.white_back_circle);
                }
            } else {
                holder.img_select.setImageResource(R.drawable.white_back_circle);
            }
        }
        else {
            // The id is compared as text because it is saved as text, e.g. an id of 42 is stored
            // and matched as "42".
            String drawable=""+myListData.getDrawable_path();
            Log.d("drawable_path", "" + myListData.getDrawable_path());
            if (drawable != null && !drawable.equalsIgnoreCase("")) {
                if(select_path.equalsIgnoreCase(drawable)){
                    holder.img_select.setImageResource(R.drawable.check_circle_white);
                }else {
                    holder.img_select.setImageResource(R.drawable.white_back_circle);
                }
            } else {
                holder.img_select.setImageResource(R.drawable.white_back_circle);
            }
        }
            // Set again on each bind, which replaces the listener a recycled holder had for its
            // old position.
            holder.img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myListData.getStr_path() != null && !myListData.getStr_path().equalsIgnoreCase("")) {

                    SharedPreferences.Editor editor=sprefs.edit();
                    editor.putString("select_status","");
                    editor.putString("select_status","path");

                    editor.putString("select_path","");
                    editor.putString("select_path",myListData.getStr_path());
                    // apply() updates the in-memory preferences at once, so the rebind triggered
                    // below already sees the new choice even though the write to disk is deferred.
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor=sprefs.edit();
                    editor.putString("select_status","");
                    editor.putString("select_status","drawable");

                    editor.putString("select_path","");
                    editor.putString("select_path",""+myListData.getDrawable_path());
                    editor.apply();
                }
                final ImagePojo pojo = image.get(position);
                // The callback may be null, in which case only the preferences and the check marks
                // change.
                if (callBack != null) {
                    callBack.SetBackgroundImage();
                }
                // Rebinds all rows so the previous check mark is cleared and the new one is shown.
                notifyDataSetChanged();
            }

        });

    }

    @Override
    public int getItemCount() {
        return image.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageview,img_select;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageview = (ImageView) itemView.findViewById(R.id.image_pole);
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
         }
    }

    /**
     * Implemented by the owner of the adapter. It is called after a tap has saved the new choice.
     */
    public interface  CallBackINterface {
        public void SetBackgroundImage();
    }
}
