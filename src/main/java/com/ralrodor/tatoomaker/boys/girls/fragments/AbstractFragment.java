/*
 * Shows the abstract image category as a two-column scrolling grid and recolors one tab label in
 * TattotabsAct as the page is shown or hidden. onCreateView inflates fragment_abstract, finds its
 * RecyclerView and hands ImageResources.abstractImages to an ImageTabAdapter built on the host
 * activity. The label it recolors is the static TattotabsAct.stylesTab field, so that field must
 * already be assigned before the pager first reports visibility.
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

public class AbstractFragment extends Fragment {


    public AbstractFragment() {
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

        View view= inflater.inflate(R.layout.fragment_abstract, container, false);


        // The id must exist in fragment_abstract, or findViewById returns null and the next call
        // throws.
        RecyclerView recyclerView= view.findViewById(R.id.recyclerabstract);

        // A span count of 2 fills cells row by row, so for example 5 images take 3 rows with the
        // last row holding one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(new ImageTabAdapter(getActivity(), ImageResources.abstractImages,1));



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

        // Each call overwrites the same static label, so the color always reflects the latest
        // hint: white when shown, #fccbda when hidden.
        if (isVisibleToUser){
            TattotabsAct.stylesTab.setTextColor(Color.parseColor("#ffffff"));
        }
        else
            TattotabsAct.stylesTab.setTextColor(Color.parseColor("#fccbda"));
    }
}
