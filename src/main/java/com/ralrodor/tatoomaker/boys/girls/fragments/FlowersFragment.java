/*
 * Lists ImageResources.flowersImages in a two-column grid and tints the static
 * TattotabsAct.flowersTab label to show whether this page is the one on screen. onCreateView
 * inflates fragment_flowers, creates a GridLayoutManager and an ImageTabAdapter, and returns the
 * view for the fragment manager to attach. setUserVisibleHint handles the tab color and depends on
 * that static field.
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

public class FlowersFragment extends Fragment {


    /**
     * Must remain a public no-argument constructor so the fragment can be re-created by the
     * system.
     */
    public FlowersFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_flowers, container, false);


        RecyclerView recyclerView= view.findViewById(R.id.recyclerflowers);
        // A span count of 2 places items in pairs; 7 images therefore need 4 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(new ImageTabAdapter(getActivity(), ImageResources.flowersImages,1));
        // The returned view is the inflated layout, since inflate was called with attachToRoot
        // false and the container adds it later.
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

        // Shown pages get a white label, hidden ones #fccbda.
        if (isVisibleToUser){
            TattotabsAct.flowersTab.setTextColor(Color.parseColor("#ffffff"));
        }
        else
            TattotabsAct.flowersTab.setTextColor(Color.parseColor("#fccbda"));
    }


}
