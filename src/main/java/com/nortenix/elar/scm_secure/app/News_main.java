/*
 * Composes a news item from two sources that report back through static fields. The full-screen
 * editor sets popup_value and popup_yes, and the Drive picker fills selectedItems, encoded_code
 * and al. onResume reads these fields each time the fragment comes back, takes a new edit once,
 * and rebuilds the image strip and the file count. Tapping an image removes it from the picked
 * list and from its encoded contents.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Util.Driveselect.RetriveContenetsNews;
import com.nortenix.elar.scm_secure.app.Bo.ImageVideoBean;

import java.util.ArrayList;

/**
 * News: its text from the full-screen news editor and the files picked from Drive (images shown, other
 * files counted).
 */
public class News_main extends Fragment {
    /** Set by Editorfullscreen_activity_news (from "news"). */
    public static String popup_value = "", popup_yes = "";
    /** Set by RetriveContenetsNews: "image" or "vedio", and the picked files' contents in Base64. */
    public static String image_or_vedio = "";
    /**
     * Only selectedItems becomes pages in the strip. On a tap, showFiles removes the same index
     * from both selectedItems and encoded_code.
     */
    public static ArrayList<String> selectedItems = new ArrayList<>();
    public static ArrayList<String> encoded_code = new ArrayList<>();
    public static ArrayList<String> encoded_code_video = new ArrayList<>();
    /**
     * al is used here only for the "other files" count.
     */
    public static ArrayList<String> al = new ArrayList<>();

    /**
     * The text starts empty, which shows the "Write the news" hint until the editor returns some
     * HTML.
     */
    String news_text = "";
    TextView tv_news_text, tv_files;
    RecyclerView rv_images;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news_main, container, false);
        ((Drawer) getActivity()).setActionBarTitle("News");
        tv_news_text = (TextView) v.findViewById(R.id.tv_news_text);
        tv_files = (TextView) v.findViewById(R.id.tv_files);
        rv_images = (RecyclerView) v.findViewById(R.id.rv_images);
        rv_images.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tv_news_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Editorfullscreen_activity_news.class);
                // The current text prefills the editor, and "news" as from marks this screen as
                // the one the result is for.
                i.putExtra("editor", news_text);
                i.putExtra("from", "news");
                startActivity(i);
            }
        });
        v.findViewById(R.id.btn_drive_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick("image");
            }
        });
        v.findViewById(R.id.btn_drive_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick("file");
            }
        });
        return v;
    }

    private void pick(String type) {
        Intent i = new Intent(getActivity(), RetriveContenetsNews.class);
        i.putExtra("type", type);
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // popup_yes is cleared at once, so an edit is applied only once; a later resume without a
        // new edit keeps news_text as it is.
        if (popup_yes.equalsIgnoreCase("yes")) {
            popup_yes = "";
            news_text = popup_value;
        }
        tv_news_text.setText(news_text.isEmpty() ? "Write the news" : Html.fromHtml(news_text));
        // The strip is rebuilt on every resume, so files picked in RetriveContenetsNews appear as
        // soon as this screen is shown again.
        showFiles();
    }

    private void showFiles() {
        ArrayList<ImageVideoBean> images = new ArrayList<>();
        for (String image : selectedItems) {
            images.add(new ImageVideoBean(image, "yes"));
        }
        // Each call makes a new adapter from the current selectedItems, which is how a removal
        // becomes visible.
        rv_images.setAdapter(new ImageRecyclerAdapter(images, getActivity(), new ImageRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageVideoBean image_video, int position) {
                // Tapping the second of three images removes index 1 from both lists, and the
                // rebuilt strip then shows two images with the count at 2.
                selectedItems.remove(position);
                encoded_code.remove(position);
                showFiles();
            }
        }));
        tv_files.setText("Images: " + selectedItems.size() + ", other files: " + al.size());
    }
}
