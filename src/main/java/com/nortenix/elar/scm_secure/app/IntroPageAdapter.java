/*
 * Supplies a paging slider with one ImageView page per entry in the images array. Each page is
 * loaded asynchronously by Glide from its URL, with the user drawable shown until the image
 * arrives. Pages are created on demand by instantiateItem and removed by destroyItem, and the page
 * view itself is the key object the pager keeps.
 */
package com.nortenix.elar.scm_secure.app;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The pages of an image slider: one image per URL.
 */
public class IntroPageAdapter extends PagerAdapter {

    final String[] images;
    final Context context;

    public IntroPageAdapter(String[] images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object that instantiateItem returns is the ImageView itself, so an identity
        // check is enough to match a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(images[position]).placeholder(R.drawable.user).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
