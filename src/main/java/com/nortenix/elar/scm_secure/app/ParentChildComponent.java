package com.nortenix.elar.scm_secure.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A parent's page for the selected child, where the parent lands after a note. Written for a missing class: it
 * shows the child selected in the session.
 */
public class ParentChildComponent extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_student_screen, container, false);
        ((TextView) v.findViewById(R.id.tv_student)).setText(new UserSessionManager(getActivity()).getSelectedChildName());
        ((Drawer) getActivity()).setActionBarTitle("My child");
        ((Drawer) getActivity()).Backtomain_myac();
        return v;
    }
}
