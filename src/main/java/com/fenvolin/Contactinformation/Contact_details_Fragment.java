/*
 * Fragment whose view is just the fragment_contact_details_ layout, with no data binding or
 * listeners.
 */
package com.fenvolin.Contactinformation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortenix.elar.scm_secure.app.R;

public class Contact_details_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_contact_details_,container, false);

        return rootView;
    }

}
