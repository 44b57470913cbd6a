/*
 * Shows the three bundled backgrounds as ImagePojo items in a three-column grid and paints this
 * fragment's root with the saved choice. BackImageAdapter holds this fragment as its
 * CallBackINterface, through which SetBackgroundImage can be called again after a pick to repaint
 * the root.
 */
package com.nortenix.elar.scm_secure.app.Background;

import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.R;

import java.util.ArrayList;

/**
 * The background picker: the app's background images; the choice (default preferences select_status and
 * select_path) is what the other screens show behind their content.
 */
public class BackgroundFragment extends Fragment implements BackImageAdapter.CallBackINterface {
    /**
     * Kept as a field because SetBackgroundImage paints it outside onCreateView as well.
     */
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_background, container, false);
        ((Drawer) getActivity()).setActionBarTitle("Background");
        ArrayList<ImagePojo> images = new ArrayList<>();
        for (int drawable : new int[]{R.drawable.bg_sky, R.drawable.bg_grass, R.drawable.bg_sand}) {
            ImagePojo image = new ImagePojo();
            image.setDrawable_path(drawable);
            images.add(image);
        }
        RecyclerView rv_backgrounds = (RecyclerView) v.findViewById(R.id.rv_backgrounds);
        rv_backgrounds.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_backgrounds.setAdapter(new BackImageAdapter(getActivity(), images, this));
        SetBackgroundImage();
        return v;
    }

    @Override
    public void SetBackgroundImage() {
        // select_path holds a drawable resource id as text, which is why it goes through parseInt
        // before setBackgroundResource. An empty value means nothing has been chosen, and the
        // layout's own background stays.
        String select_path = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("select_path", "");
        if (!select_path.isEmpty()) {
            v.setBackgroundResource(Integer.parseInt(select_path));
        }
    }
}
