package com.nortenix.elar.scm_secure.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A student's information page, which the quick student picker opens by default (arguments student_id, quick,
 * student_name). Written for a missing class: it shows the student it is handed.
 */
public class Teacher_Child_Info extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_student_screen, container, false);
        ((TextView) v.findViewById(R.id.tv_student)).setText(getArguments().getString("student_name"));
        ((Drawer) getActivity()).setActionBarTitle("Student info");
        ((Drawer) getActivity()).Backtomain_myac();
        return v;
    }
}
