/*
 * Builds an editable form in which the user adds and removes rows at run time. One button adds
 * aspect rows to a top-level container, and another adds curriculum tag rows, each with its own
 * inner container that takes its own aspect rows. Each row is inflated without a parent, gets a
 * delete handler that removes that exact row from whatever holds it, and is then appended to its
 * container. The views are looked up once in onCreateView, before any listener is set, and the
 * click handlers then use those fields.
 */
package com.fenvolin.CurriculamManagement;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortenix.elar.scm_secure.app.R;

public class AddNewTagsFragment extends Fragment {
    /**
     * Root view inflated in onCreateView and also returned from it.
     */
    View v;
    TextView tv_addMore, tv_addaspect;
    LinearLayout add_more_layout, add_aspect_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false flag stops the inflater from attaching the view to container, since the
        // framework attaches the returned view.
        v = inflater.inflate(R.layout.fragment_add_new_tags, container, false);

        // Must run before the listeners below are set, because they are registered on the fields
        // that findviews fills in.
        findviews(v);

        tv_addaspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is only non-null while the fragment is attached, which is when its
                // views can receive clicks.
                LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the row root's layout_ attributes are not
                // applied, so the LinearLayout's default layout params decide the row's size once
                // it is added.
                final View addView = inflater.inflate(R.layout.row_addaspect, null);
                EditText row_et_aspect_title = (EditText) addView.findViewById(R.id.row_et_aspect_title);
                EditText row_et_aspect_desc = (EditText) addView.findViewById(R.id.row_et_aspect_desc);
                TextView tv_delete_aspect = (TextView) addView.findViewById(R.id.row_tv_delete_aspect);
                // Each row captures its own final addView, so pressing delete removes only that
                // row, and getParent() finds whichever LinearLayout it was added to.
                tv_delete_aspect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LinearLayout) addView.getParent()).removeView(addView);
                    }
                });
                // New rows are appended, so they appear in the order they were added.
                add_aspect_layout.addView(addView);
            }
        });

        tv_addMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A curriculum tag row carries its own title, description, delete control and
                // nested aspect container.
                final View addView = inflater.inflate(R.layout.row_addmore_curriculam_tags, null);
                EditText row_et_curriculam_title = (EditText) addView.findViewById(R.id.row_et_curriculam_title);
                EditText row_et_curriculam_desc = (EditText) addView.findViewById(R.id.row_et_curriculam_desc);
                TextView row_tv_addaspect_curiculam = (TextView) addView.findViewById(R.id.row_tv_addaspect_curiculam);
                // Final so the nested click handler below can add aspect rows into this particular
                // tag row's container.
                final LinearLayout row_add_aspect_layout = (LinearLayout) addView.findViewById(R.id.row_add_aspect_layout);
                TextView tv_delete_curriculam_tag = (TextView) addView.findViewById(R.id.row_tv_delete_curriculam_tag);
                // Deleting a tag row also removes every aspect row nested inside it, since they
                // are its children.
                tv_delete_curriculam_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LinearLayout) addView.getParent()).removeView(addView);
                    }
                });
                // Aspect rows added here go into this tag's own container, not into the top-level
                // add_aspect_layout.
                row_tv_addaspect_curiculam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // This inner addView shadows the tag row's addView, so the delete handler
                        // below removes only the aspect row and leaves the tag row in place.
                        final View addView = inflater.inflate(R.layout.row_addaspect, null);
                        EditText row_et_aspect_title = (EditText) addView.findViewById(R.id.row_et_aspect_title);
                        EditText row_et_aspect_desc = (EditText) addView.findViewById(R.id.row_et_aspect_desc);
                        TextView tv_delete_aspect = (TextView) addView.findViewById(R.id.row_tv_delete_aspect);
                        tv_delete_aspect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((LinearLayout) addView.getParent()).removeView(addView);
                            }
                        });
                        row_add_aspect_layout.addView(addView);
                    }
                });
                // The tag row is appended to add_more_layout after its listeners are set, so its
                // controls already respond when it appears.
                add_more_layout.addView(addView);
            }
        });

        return v;
    }

    /**
     * Looks up the two add buttons and the two top-level row containers in the inflated layout; it
     * must run before those fields are used.
     */
    private void findviews(View v) {
        tv_addMore = (TextView) v.findViewById(R.id.tv_addMore);
        tv_addaspect = (TextView) v.findViewById(R.id.tv_addaspect);
        add_more_layout = (LinearLayout) v.findViewById(R.id.add_more_layout);
        add_aspect_layout = (LinearLayout) v.findViewById(R.id.add_aspect_layout);
    }
}
