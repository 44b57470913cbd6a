/*
 * Shows a list of ImageVideoBean items as image rows, each with a cross icon that reports the item
 * and its position to the listener given at construction. onBindViewHolder picks the image source
 * from the bean's encode flag: inline Base64 data, a URL fetched by a background AsyncTask, or a
 * local file path. The ImageView's tag ties a view to its latest download task, so a slow result
 * cannot land on a row that has been rebound since.
 */
package com.nortenix.elar.scm_secure.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortenix.elar.scm_secure.app.Bo.ImageVideoBean;
import com.nortenix.elar.scm_secure.app.util.Base64;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.MyViewHolder> {

    /**
     * Must be non-null before any cross is tapped, since the click handler calls it directly.
     */
    private final ImageRecyclerAdapter.OnItemClickListener mCallBack;
    private ArrayList<ImageVideoBean> all;
    Context c;
    public ImageRecyclerAdapter(ArrayList<ImageVideoBean> all,Context c,ImageRecyclerAdapter.OnItemClickListener listener) {
            this.all = all;
            this.c = c;
        mCallBack = listener;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

         ImageView cross;
         ImageView main_image;

        public MyViewHolder(@NonNull View itemView) {
        super(itemView);
        cross = (ImageView) itemView.findViewById(R.id.cross);
        main_image = (ImageView) itemView.findViewById(R.id.imageone);

        }
        }

    public interface OnItemClickListener{
        void onItemClick(ImageVideoBean image_video, int position);
    }

@NonNull
@Override
public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_imagevideo,viewGroup,false);
        ImageRecyclerAdapter.MyViewHolder viewHolder = new ImageRecyclerAdapter.MyViewHolder(listItem);

        return viewHolder;
        }

@Override
public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

    String encode = all.get(position).getEncode();
    // Clearing the tag first detaches any download still running for this recycled view, so that
    // task's onPostExecute finds a different tag and drops its bitmap.
    myViewHolder.main_image.setTag(null);


    if(encode.equalsIgnoreCase("yes")) {
        String img = all.get(position).getName();

        Log.d("encode_Adap",""+img);

        // For "yes" the name holds the image bytes as Base64 text, decoded by the project's Base64
        // helper with flags 0; if the bytes are not an image, decodeByteArray returns null and the
        // view shows nothing.
        byte[] decodedString = Base64.decode(img, 0);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        myViewHolder.main_image.setImageBitmap(decodedByte);
    }
    else  if(encode.equalsIgnoreCase("draft")){

        String img = all.get(position).getName();
        // For "draft" the name is a URL; the task is stored as the tag before execute so
        // onPostExecute can check that the view still belongs to it.
        ImageRecyclerAdapter.DownloadImageTask task = new ImageRecyclerAdapter.DownloadImageTask(myViewHolder.main_image,img);
        myViewHolder.main_image.setTag(task);
        task.execute();

    }
    else{
        // Any other encode value treats the name as a local file path; an unreadable file gives a
        // null bitmap and an empty view.
        Bitmap bmImg = BitmapFactory.decodeFile(all.get(position).getName());
        myViewHolder.main_image.setImageBitmap(bmImg);
    }

    myViewHolder.cross.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            mCallBack.onItemClick(all.get(position), position);
        }
    });

}

@Override
public int getItemCount() {
        return all.size();
        }

    /**
     * Fetches one image off the main thread; the URL comes from the constructor and the varargs
     * passed to doInBackground are ignored.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView im;
        String urldisplay;
        public DownloadImageTask(ImageView bmImage,String url) {
            this.im = bmImage;
            this.urldisplay = url;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bmp = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                try {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Identity check against the tag: if the holder was rebound, the tag is null or
            // another task and this result is discarded.
            if (im.getTag() == this) {
                im.setImageBitmap(result);
            }
        }
    }
}
