/*
 * Shows ImageResources.fantasyImages as a two-column grid and recolors a tab label in TattotabsAct
 * when the page becomes visible or hidden. The label it writes is the static
 * TattotabsAct.devotionalTab field, not a field named after this category, so a change to the tab
 * layout has to keep that pairing in mind. onCreateView is the only place the grid and its adapter
 * are created.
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

public class FantasyFragment extends Fragment {

    /**
     * The framework needs this no-argument constructor to recreate the fragment.
     */
    public FantasyFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_fantasy, container, false);


        RecyclerView recyclerView= view.findViewById(R.id.recyclerfantasy);
        // The grid fills two cells per row; 3 images give one full row and a second row with one
        // cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        // The adapter's third argument is 1, matching most sibling category pages.
        recyclerView.setAdapter(new ImageTabAdapter(getActivity(), ImageResources.fantasyImages,1));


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

        // This writes TattotabsAct.devotionalTab, which must already be assigned when the pager
        // first calls this hook.
        if (isVisibleToUser){
            TattotabsAct.devotionalTab.setTextColor(Color.parseColor("#ffffff"));
        }
        else
            TattotabsAct.devotionalTab.setTextColor(Color.parseColor("#fccbda"));
    }


}
