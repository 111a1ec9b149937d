/*
 * Lists one of three kinds of style option, chosen by the optionType given at construction: tinted
 * color swatches, font samples drawn in each asset font, or shader thumbnails. optionType decides
 * the item layout, which views each holder finds, how a row is bound and which listener receives a
 * tap. Color and font taps pass the position to the context, cast to a listener interface, and
 * shader taps pass it to the hosting fragment. For fonts, the adapter also remembers the last
 * tapped row and rebinds all rows so that row's marker stands out.
 */
package com.ralrodor.tatoomaker.boys.girls.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.AssetType;
import com.ralrodor.tatoomaker.boys.girls.shaders.ShaderFragment;

public class StyleAdapter extends RecyclerView.Adapter {

    private int[] resourceIds;
    private AssetType.OptionType optionType;
    private String[] fontFiles;
    private DisplayMetrics metrics;
    /**
     * Font rows index this array by position, so fontFiles may hold no more entries than it has,
     * or binding throws ArrayIndexOutOfBoundsException.
     */
    private String[] sampleTexts = {"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
    private Context context;
    private Fragment host;
    /**
     * Position of the highlighted font. It starts at the first row and changes only on a font tap.
     */
    private int selectedFont = 0;

    /**
     * Used for COLOR_LIST: context serves for inflation, the color lookup and the listener cast.
     * metrics is read only by shader rows.
     */
    public StyleAdapter(Context _context, int[] resourceIds, AssetType.OptionType optionType) {
        this.context = _context;
        this.resourceIds = resourceIds;
        this.optionType = optionType;
        this.metrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Used for FONTS: metrics and resourceIds stay null, which works because font rows read
     * neither.
     */
    public StyleAdapter(Context context, String[] fontFiles, AssetType.OptionType optionType) {
        this.context = context;
        this.fontFiles = fontFiles;
        this.optionType = optionType;
    }

    /**
     * Used for SHADERS: context stays null, so inflation goes through the fragment's activity and
     * taps go to the fragment.
     */
    public StyleAdapter(ShaderFragment shaderFragment, int[] resourceIds, AssetType.OptionType optionType) {
        this.host = shaderFragment;
        this.resourceIds = resourceIds;
        this.optionType = optionType;
        this.metrics = host.getResources().getDisplayMetrics();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * The cast holds because createItemHolder always returns an OptionViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OptionViewHolder) holder, position);
    }

    public OptionViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (optionType) {
            case COLOR_LIST:
                view = LayoutInflater.from(context).inflate(R.layout.color_img_layout, parent, false);
                break;
            case FONTS:
                view = LayoutInflater.from(context).inflate(R.layout.font_item_layout, parent, false);
                break;
            case SHADERS:
                // No break follows, but SHADERS is the last case, so nothing falls through.
                view = LayoutInflater.from(host.getActivity()).inflate(R.layout.shaders_item_layout, parent, false);

        }

        return new OptionViewHolder(view);
    }

    public void bindViewHolder(OptionViewHolder holder, final int position) {
        if (optionType == AssetType.OptionType.COLOR_LIST) {
            holder.colorSwatch.setImageResource(R.drawable.fixed_color_bg);
            // MULTIPLY multiplies each pixel of the background drawable by the color looked up
            // from resourceIds, tinting the swatch with that color.
            holder.colorSwatch.getDrawable().setColorFilter(context.getResources().getColor(resourceIds[position]), PorterDuff.Mode.MULTIPLY);
        }
        if (optionType == AssetType.OptionType.FONTS) {
            holder.fontLabel.setText(sampleTexts[position]);
            // Each bind loads the typeface from the fonts folder of the assets, named by
            // fontFiles[position].
            holder.fontLabel.setTypeface(android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[position]));
        }
        if (optionType == AssetType.OptionType.SHADERS) {
            holder.shaderImage.setImageResource(resourceIds[position]);
            // Shader cards are square at one fifth of the screen width; e.g. 1080 px gives 216 x
            // 216.
            holder.card.setLayoutParams(new RelativeLayout.LayoutParams(metrics.widthPixels / 5, metrics.widthPixels / 5));
        }


        switch (optionType) {
            case COLOR_LIST:
                holder.colorSwatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Throws ClassCastException on a tap if the context does not implement
                        // ColorSelectionListener.
                        ColorSelectionListener listener = (ColorSelectionListener) context;
                        listener.onColorSelected(position);

                    }

                });
                break;
            case FONTS:
                holder.fontTouch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FontSelectionListener listener = (FontSelectionListener) context;
                        listener.onFontSelected(position);
                        // The listener is told first. Then the new index is stored and every row
                        // is rebound, so the highlight moves to this row.
                        selectedFont = position;
                        notifyDataSetChanged();

                    }

                });


                // The selected font is shown fully opaque, the others dimmed.
                if (selectedFont == position) {
                    holder.selectedMark.setAlpha(1f);
                } else {
                    holder.selectedMark.setAlpha(0.2f);
                }
                break;
            case SHADERS:
                holder.shaderImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shader taps go to the fragment, which must implement
                        // ShaderSelectionListener.
                        ShaderSelectionListener listener = (ShaderSelectionListener) host;
                        listener.onShaderSelected(position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Each type counts the array its constructor supplied: resourceIds for colors and shaders,
        // fontFiles for fonts.
        switch (optionType) {
            case COLOR_LIST:
                count = resourceIds.length;
                break;
            case FONTS:
                count = fontFiles.length;
                break;
            case SHADERS:
                count = resourceIds.length;
                break;
        }
        return count;
    }

    public interface ColorSelectionListener {
        void onColorSelected(int position);
    }

    public interface FontSelectionListener {
        void onFontSelected(int position);
    }


    public interface ShaderSelectionListener {
        void onShaderSelected(int position);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {

        private ImageView colorSwatch;
        private View fontTouch;
        private TextView fontLabel;
        private ImageView selectedMark;
        private ImageView shaderImage;
        private CardView card;

        public OptionViewHolder(View itemView) {
            super(itemView);
            // The inner class reads the adapter's optionType, so only that type's views are looked
            // up and the others remain null.
            switch (optionType) {
                case COLOR_LIST:
                    colorSwatch = itemView.findViewById(R.id.img_view);
                    break;
                case FONTS:
                    fontTouch = itemView.findViewById(R.id.font_touch);
                    fontLabel = itemView.findViewById(R.id.tv_font);
                    selectedMark = itemView.findViewById(R.id.font_seletd_img_view);
                    break;
                case SHADERS:
                    card = itemView.findViewById(R.id.shaders_item_card_view);
                    shaderImage = itemView.findViewById(R.id.shaders_img_view);
            }
        }
    }
}
