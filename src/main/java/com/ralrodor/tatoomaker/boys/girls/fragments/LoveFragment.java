/*
 * Displays ImageResources.loveImages as a two-column grid and keeps the static
 * TattotabsAct.loveTab label white while this page is visible and #fccbda while it is not.
 * onCreateView wires a GridLayoutManager and an ImageTabAdapter onto the RecyclerView from
 * fragment_love. The other lifecycle overrides only call through to Fragment.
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

public class LoveFragment extends Fragment{


    /**
     * Left empty and public because the framework rebuilds fragments through this constructor.
     */
    public LoveFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_love, container, false);


        RecyclerView recyclerView= view.findViewById(R.id.recyclerlove);
        // With a span of 2, item positions 0 and 1 share the first row, 2 and 3 the second, and so
        // on.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        // The adapter is tied to the host activity, which is attached whenever onCreateView runs.
        recyclerView.setAdapter(new ImageTabAdapter(getActivity(), ImageResources.loveImages,1));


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

        // Because every hint rewrites the color, the label follows the page as the user swipes
        // back and forth.
        if (isVisibleToUser){
            TattotabsAct.loveTab.setTextColor(Color.parseColor("#ffffff"));
        }
        else
            TattotabsAct.loveTab.setTextColor(Color.parseColor("#fccbda"));
    }

}
