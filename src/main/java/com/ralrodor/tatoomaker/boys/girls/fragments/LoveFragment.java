package com.ralrodor.tatoomaker.boys.girls.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.f;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrodor.tatoomaker.boys.girls.ImageResources;
import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.activities.TattotabsAct;
import com.ralrodor.tatoomaker.boys.girls.adapters.ImageTabAdapter;

/**
 * Love category page: a grid of ImageResources.loveImages, with TattotabsAct.loveTab recoloured
 * whenever the page's visibility changes.
 */
public class LoveFragment extends f{


    public LoveFragment() {

    }
    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_love, container, false);


        // fragment_love must hold a RecyclerView with this id, or the following calls throw
        // NullPointerException.
        RecyclerView recyclerView= (RecyclerView) view.findViewById(R.id.recyclerlove);
        // A span count of 2 gives two images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(f(),2));
        recyclerView.setAdapter(new ImageTabAdapter(h(), ImageResources.loveImages,1));


        return view;
    }







    @Override
    public void a(Context context) {
        super.a(context);

    }

    @Override
    public void x() {
        super.x();

    }

    // Highlights this category's tab while the page is visible
    @Override
    public void c(boolean isVisibleToUser) {
        super.c(isVisibleToUser);

        if (isVisibleToUser){
            // Whichever way visibility changes, a colour is written, so no stale highlight
            // remains. loveTab must already be assigned.
            TattotabsAct.loveTab.setTextColor(Color.parseColor("#ffffff"));
        }
        else
            TattotabsAct.loveTab.setTextColor(Color.parseColor("#fccbda"));
    }

}
