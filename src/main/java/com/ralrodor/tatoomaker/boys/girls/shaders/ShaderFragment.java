/*
 * Shows one family of shader swatches in a three-column grid and applies the chosen one to the
 * host activity's preview. The from_type argument, read in onCreate, selects one of three
 * ColorPalette arrays, and onCreateView passes that array to a StyleAdapter. When StyleAdapter
 * reports a selection, onShaderSelected decodes the drawable at that position and wraps it in a
 * tiling BitmapShader. It then installs the shader on previewView's paint. onAttach must have
 * captured the host activity before a selection arrives.
 */
package com.ralrodor.tatoomaker.boys.girls.shaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.activities.MyRalroDorTextActivity;
import com.ralrodor.tatoomaker.boys.girls.adapters.StyleAdapter;
import com.ralrodor.tatoomaker.boys.girls.AssetType;
import com.ralrodor.tatoomaker.boys.girls.ColorPalette;

public class ShaderFragment extends Fragment implements StyleAdapter.ShaderSelectionListener {
    private MyRalroDorTextActivity activity;
    private StyleAdapter adapter;
    /**
     * Chooses both the array shown in the grid and the array decoded on selection, so an adapter
     * position indexes the same resource in both places.
     */
    private String fromType = null;
    private Bitmap bitmap;
    /**
     * Hold the most recent selection; each selection overwrites both fields.
     */
    private BitmapShader shader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing from_type falls back to CandyType. fromType must be set before onCreateView
        // switches on it.
        fromType = getArguments().getString("from_type", "CandyType");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.shader_fragment_layout, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.shaders_recycle_view);
        // The grid has three columns, scrolls vertically, and is not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        switch (fromType) {
            case "CandyType":
                adapter = new StyleAdapter(this, ColorPalette.candyShaders, AssetType.OptionType.SHADERS);
                break;
            case "WoodType":
                adapter = new StyleAdapter(this, ColorPalette.woodShaders, AssetType.OptionType.SHADERS);
                break;
            case "TextureType":
                adapter = new StyleAdapter(this, ColorPalette.textureShaders, AssetType.OptionType.SHADERS);
                break;
        }
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // If the host is not MyRalroDorTextActivity, the exception is swallowed and activity stays
        // null. onShaderSelected depends on that host.
        try {
            this.activity = (MyRalroDorTextActivity) getActivity();
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onShaderSelected(int position) {
        // position comes from StyleAdapter and indexes the array that fromType selects; for
        // example, with WoodType, position 2 decodes woodShaders[2].
        switch (fromType) {
            case "CandyType":
                // A zero radius and transparent colour clear any shadow set earlier on previewView
                // before the texture is applied.
                activity.previewView.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
                bitmap = BitmapFactory.decodeResource(getResources(), ColorPalette.candyShaders[position]);
                // REPEAT on both axes tiles the bitmap across the drawn area, so a 64-pixel-wide
                // swatch behind 192 pixels of text repeats three times horizontally.
                shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                activity.previewView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The shader goes onto previewView's own paint, so it replaces any shader left by
                // an earlier selection.
                activity.previewView.getPaint().setShader(shader);
                break;
            case "WoodType":
                activity.previewView.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
                bitmap = BitmapFactory.decodeResource(getResources(), ColorPalette.woodShaders[position]);
                shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                activity.previewView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                activity.previewView.getPaint().setShader(shader);
                break;
            case "TextureType":
                activity.previewView.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
                bitmap = BitmapFactory.decodeResource(getResources(), ColorPalette.textureShaders[position]);
                shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                activity.previewView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                activity.previewView.getPaint().setShader(shader);
                break;
        }
    }
}
