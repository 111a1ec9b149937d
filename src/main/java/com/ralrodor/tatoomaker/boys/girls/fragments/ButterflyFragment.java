/*
 * Builds the butterfly category page as a two-column grid of ImageResources.butterflyImages and
 * recolors the static TattotabsAct.butterflyTab label when the page's visibility changes.
 * onCreateView inflates fragment_butterfly and wires the RecyclerView to an ImageTabAdapter. The
 * lifecycle overrides other than onCreateView and setUserVisibleHint only forward to Fragment.
 */
package com.ralrodor.tatoomaker.boys.girls.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrodor.tatoomaker.boys.girls.ImageResources;
import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.activities.TattotabsAct;
import com.ralrodor.tatoomaker.boys.girls.adapters.ImageTabAdapter;

public class ButterflyFragment extends Fragment {

    /**
     * Kept public with no arguments so the system can re-instantiate the fragment after a
     * configuration change or process restore.
     */
    public ButterflyFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_butterfly, container, false);


        RecyclerView recyclerView= view.findViewById(R.id.recyclerbutterfly);

        // Two columns: with 8 images the grid shows 4 full rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        // The third adapter argument here is 1; its effect is decided by ImageTabAdapter.
        recyclerView.setAdapter(new ImageTabAdapter(getActivity(), ImageResources.butterflyImages,1));


        return view;
    }






    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    // Highlights this category's tab while the page is visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // White marks the visible page; any hidden report switches the label to #fccbda.
        if (isVisibleToUser){
            TattotabsAct.butterflyTab.setTextColor(Color.parseColor("#ffffff"));
        }
        else
            TattotabsAct.butterflyTab.setTextColor(Color.parseColor("#fccbda"));
    }


}
