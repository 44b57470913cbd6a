package com.fenvolin.attandance.list;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.R;

/**
 * A student's profile, where staff land after filing a recovery notice (argument keyForStudentId). Written for
 * a missing class: it shows the student id it is handed.
 */
public class UserProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_student_screen, container, false);
        ((TextView) v.findViewById(R.id.tv_student)).setText(getArguments().getString("keyForStudentId"));
        ((Drawer) getActivity()).setActionBarTitle("Student profile");
        ((Drawer) getActivity()).Backtomain_myac();
        return v;
    }
}
