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
 * The retriever note page that the quick student picker opens for a student (arguments student_id, quick,
 * student_name). Written for a missing class: it shows the student it is handed.
 */
public class TeacherRetriverNoteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_student_screen, container, false);
        ((TextView) v.findViewById(R.id.tv_student)).setText(getArguments().getString("student_name"));
        ((Drawer) getActivity()).setActionBarTitle("Retriever note");
        ((Drawer) getActivity()).Backtomain_myac();
        return v;
    }
}
