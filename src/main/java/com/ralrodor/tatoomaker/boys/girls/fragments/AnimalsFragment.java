/*
 * Fills the animals page with a two-column grid of ImageResources.animalsImages and keeps the
 * animals tab label's color in step with the page's visibility. The grid is built afresh each time
 * onCreateView runs, so a page whose view was destroyed gets a new adapter. The tab color is set
 * from setUserVisibleHint, which writes the static TattotabsAct.animalsTab field.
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

public class AnimalsFragment extends Fragment {



    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public AnimalsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_animals, container, false);


        RecyclerView recyclerView= view.findViewById(R.id.recycleranimals);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        // getActivity() is available here because onCreateView only runs after the fragment has
        // been attached to its activity.
        recyclerView.setAdapter(new ImageTabAdapter(getActivity(), ImageResources.animalsImages,1));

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

        // The label returns to #fccbda as soon as the pager marks the page hidden.
        if (isVisibleToUser){
            TattotabsAct.animalsTab.setTextColor(Color.parseColor("#ffffff"));
        }
        else
            TattotabsAct.animalsTab.setTextColor(Color.parseColor("#fccbda"));
    }


}
