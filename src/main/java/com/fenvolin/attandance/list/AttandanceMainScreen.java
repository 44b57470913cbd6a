package com.fenvolin.attandance.list;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.R;

/**
 * The attendance start page, where staff land when a recovery notice fails. Written for a missing class: its
 * callers hand it nothing, so it shows only its title.
 */
public class AttandanceMainScreen extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_student_screen, container, false);
        ((Drawer) getActivity()).setActionBarTitle("Attendance");
        ((Drawer) getActivity()).Backtomain_myac();
        return v;
    }
}
