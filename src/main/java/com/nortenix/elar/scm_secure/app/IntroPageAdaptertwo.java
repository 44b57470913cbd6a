package com.nortenix.elar.scm_secure.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of a video slider: each shows the video's preview image; a tap plays the video.
 */
public class IntroPageAdaptertwo extends IntroPageAdapter {

    final String[] videos;

    public IntroPageAdaptertwo(String[] previews, String[] videos, Context context) {
        super(previews, context);
        this.videos = videos;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = (View) super.instantiateItem(container, position);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent play = new Intent(Intent.ACTION_VIEW);
                // The same position indexes videos and previews, so videos needs at least as many
                // entries as previews or a tap throws ArrayIndexOutOfBoundsException.
                play.setDataAndType(Uri.parse(videos[position]), "video/*");
                context.startActivity(play);
            }
        });
        return page;
    }
}
