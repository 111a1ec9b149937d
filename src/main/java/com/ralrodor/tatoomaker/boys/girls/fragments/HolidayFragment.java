/*
 * Shows ImageResources.holidayImages in a two-column grid and recolors the static
 * TattotabsAct.fantasyTab label when the page's visibility changes. Unlike the sibling category
 * pages, it passes 2 as the third ImageTabAdapter argument, so its cells may behave differently
 * from theirs depending on what the adapter does with that value. onCreateView creates the grid
 * each time the view is built.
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

public class HolidayFragment extends Fragment {


    /**
     * Required public no-argument constructor for framework re-instantiation.
     */
    public HolidayFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_holiday, container, false);


        RecyclerView recyclerView= view.findViewById(R.id.recyclerholiday);
        // Two columns per row; 6 images fill exactly 3 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        // The third argument is 2 here, while the other category pages in this package pass 1.
        recyclerView.setAdapter(new ImageTabAdapter(getActivity(), ImageResources.holidayImages,2));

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

        // This writes TattotabsAct.fantasyTab; the field must be set before the pager first
        // reports visibility.
        if (isVisibleToUser){
            TattotabsAct.fantasyTab.setTextColor(Color.parseColor("#ffffff"));
        }
        else
            TattotabsAct.fantasyTab.setTextColor(Color.parseColor("#fccbda"));

    }


}
