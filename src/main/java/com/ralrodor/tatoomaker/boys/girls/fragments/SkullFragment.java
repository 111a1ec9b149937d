/*
 * Builds the skull category page: a two-column grid of ImageResources.skullImages backed by an
 * ImageTabAdapter. onCreateView inflates fragment_skull and looks up its recyclerskull list.
 * setUserVisibleHint then turns the static TattotabsAct.skullTab label white when this page is
 * shown and back to #fccbda when it is hidden, so that static field has to be assigned first.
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

public class SkullFragment extends Fragment {


    /**
     * Public and argument-free so the system can recreate the fragment.
     */
    public SkullFragment() {
         }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_skull, container, false);

        RecyclerView recyclerView= view.findViewById(R.id.recyclerskull);
        // Two cells per row; for example 9 images take 5 rows, the last holding one.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        // Each call to onCreateView builds a fresh adapter over the same static image array.
        recyclerView.setAdapter(new ImageTabAdapter(getActivity(), ImageResources.skullImages,1));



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

        // A hidden hint restores #fccbda, so the label stays white only while this page is
        // reported visible.
        if (isVisibleToUser){
            TattotabsAct.skullTab.setTextColor(Color.parseColor("#ffffff"));
        }
        else
            TattotabsAct.skullTab.setTextColor(Color.parseColor("#fccbda"));
    }


}
