/*
 * Presents ImageResources.wingsImages as a two-column grid and mirrors the page's visibility in
 * the color of the static TattotabsAct.wingsTab label. onCreateView inflates fragment_wings,
 * attaches a GridLayoutManager and an ImageTabAdapter to its RecyclerView, and returns the
 * unattached view. setUserVisibleHint is called by the pager with true or false, and each call
 * overwrites the label color.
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

public class WingsFragment extends Fragment {


    /**
     * The framework re-creates fragments through this public no-argument constructor.
     */
    public WingsFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_wings, container, false);
        RecyclerView recyclerView= view.findViewById(R.id.recyclerwings);
        // The span of 2 puts two images side by side; 4 images fill 2 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        // The view found above must come from fragment_wings, or setAdapter would be called on
        // null.
        recyclerView.setAdapter(new ImageTabAdapter(getActivity(), ImageResources.wingsImages,1));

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

        // The label shows white for the visible page and #fccbda otherwise.
        if (isVisibleToUser){
            TattotabsAct.wingsTab.setTextColor(Color.parseColor("#ffffff"));
        }
        else
            TattotabsAct.wingsTab.setTextColor(Color.parseColor("#fccbda"));
    }

}
