package com.nornelia.photogrid.material.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.a.f;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornelia.photogrid.material.StoreRequestListener;
import com.nornelia.photogrid.sticker.s337.R;

/**
 * Fragment that only inflates the import layout and requires its host activity to implement
 * StoreRequestListener.
 */
public class ImportFragment extends f {
    private StoreRequestListener listener;

    public static ImportFragment newInstance() {
        return new ImportFragment();
    }

    // Creates the fragment's view.
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_import, container, false);
    }

    // Attaches to the hosting activity, which must be a StoreRequestListener.
    @Override
    public void a(Activity activity) {
        super.a(activity);
        if (activity instanceof StoreRequestListener) {
            listener = (StoreRequestListener)activity;
        } else {
            // Failing at attach time surfaces a host that cannot receive store requests
            // immediately, instead of failing later on first use.
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
    }

    // Detaches from the hosting activity.
    @Override
    public void p() {
        super.p();
        // Dropping the reference on detach keeps the fragment from holding the old activity after
        // it goes away.
        listener = null;
    }
}
