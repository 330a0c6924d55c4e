/*
 * Shows an import screen inflated from a fixed layout and keeps the hosting activity as its
 * store-request listener from onAttach until onDetach.
 */
package com.nornelia.photogrid.material.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornelia.photogrid.material.StoreRequestListener;
import com.nornelia.photogrid.sticker.s337.R;

public class ImportFragment extends Fragment {
    private StoreRequestListener listener;

    /**
     * Takes no arguments, so the created fragment has no argument bundle.
     */
    public static ImportFragment newInstance() {
        return new ImportFragment();
    }

    // Creates the fragment's view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_import, container, false);
    }

    // Attaches to the hosting activity, which must be a StoreRequestListener.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof StoreRequestListener) {
            listener = (StoreRequestListener)activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Detaches from the hosting activity.
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference here keeps the fragment from holding the activity once it has
        // been detached.
        listener = null;
    }
}
