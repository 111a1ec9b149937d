/*
 * Fills a RecyclerView with selectable image tiles and reports clicks to listeners that the caller
 * supplies. The framework calls onCreateViewHolder and onBindViewHolder, and these forward to
 * createItemHolder and bindViewHolder. Those two pick a layout, an image source and a highlight
 * style from the type fixed at construction. A click stores the tapped position in the static
 * selectedPosition and calls notifyDataSetChanged(), so the visible rows are rebound and only the
 * row matching selectedPosition is highlighted. The matching listener must be set before its items
 * are tapped.
 */
package com.ralrodor.tatoomaker.boys.girls.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.ImageResources;

import java.util.ArrayList;

/**
 * Content depends on type: 1 shows ImageResources.backgroundImages, 2 and 3 show
 * ImageResources.effectImages, and 4 shows the supplied bitmaps. The selection is static, so
 * every instance shares it; the listeners belong to each instance.
 */
public class EffectsAdapter extends RecyclerView.Adapter {

    /**
     * Image source for type 4, indexed directly by adapter position; its size is the item count
     * for every type outside 1 to 3.
     */
    ArrayList<Bitmap> bitmaps;
    private int type;
    private Context context;
    /**
     * Read only for type 4: true routes clicks to primaryListener, false routes them to
     * alternateListener.
     */
    private boolean usePrimaryListener;
    /**
     * As a static int it starts at 0, so position 0 is highlighted before any click. A click in
     * one instance changes the highlight that every instance shows on its next bind.
     */
    public static int selectedPosition;
    /**
     * Called only from BaseHolder.onClick for type 1. It has no setter, so callers assign the
     * field directly.
     */
    public BackgroundClickListener backgroundListener;
    public ColorClickListener colorListener;
    public EffectClickListener effectListener;
    public AlternateClickListener alternateListener;
    public PrimaryClickListener primaryListener;


    /**
     * This leaves bitmaps null. getItemCount() reads bitmaps.size() for any type other than 1 to 3,
     * so those types need the four-argument constructor.
     */
    public EffectsAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public EffectsAdapter(Context context, int type, boolean usePrimaryListener, ArrayList<Bitmap> bitmaps) {
        this.type = type;
        this.context = context;
        this.usePrimaryListener = usePrimaryListener;
        this.bitmaps = bitmaps;
    }

    // Library entry points forwarding to the typed holder methods below
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder builds only BaseHolder subclasses.
        bindViewHolder((BaseHolder) holder, position);
    }

    /**
     * Types 1, 2 and 3 share one layout and ColorHolder, and type 4 uses EffectHolder. Only these
     * four types build a holder here.
     */
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        View v;
        BaseHolder baseHolder = null;
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        if (type == 1 || type == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.layouteffects, parent, false);
            baseHolder = new ColorHolder(v);
        } else if (type == 3) {
            v = LayoutInflater.from(context).inflate(R.layout.layouteffects, parent, false);
            baseHolder = new ColorHolder(v);
        } else if (type == 4) {
            v = LayoutInflater.from(context).inflate(R.layout.effectslayout, parent, false);
            baseHolder = new EffectHolder(v);
        }
        return baseHolder;
    }

    /**
     * The click handlers below capture position as final, so each reports the position the row had
     * when it was bound. notifyDataSetChanged() rebinds the rows, which refreshes that captured
     * value.
     */
    public void bindViewHolder(BaseHolder holder, final int position) {
        // Type 1 installs no handler here, so the BaseHolder handler stays and its clicks go to
        // backgroundListener.
        if (type == 1) {
            ((ColorHolder) holder).image.setImageResource(ImageResources.backgroundImages[position]);
        } else if (type == 2) {
            ((ColorHolder) holder).image.setImageResource(ImageResources.effectImages[position]);
            ((ColorHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before selectedPosition changes, so it still sees the old
                    // selection: if row 3 is tapped while row 1 is selected, reading
                    // selectedPosition inside onEffectClick gives 1.
                    effectListener.onEffectClick(v, position);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        } else if (type == 3) {
            ((ColorHolder) holder).image.setImageResource(ImageResources.effectImages[position]);
            ((ColorHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated and notifyDataSetChanged() is called before the
                    // listener, so the listener sees the new selectedPosition.
                    selectedPosition = position;
                    System.out.println("color position" + selectedPosition);
                    notifyDataSetChanged();
                    colorListener.onColorClick(v, position);
                }
            });
        } else if (type == 4) {
            ((EffectHolder) holder).image.setImageBitmap(bitmaps.get(position));
            ((EffectHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and the rows are rebound before either listener
                    // runs, the same order as type 3.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (usePrimaryListener) {
                        primaryListener.onPrimaryClick(v, position);
                    } else {
                        alternateListener.onAlternateClick(v, position);
                    }
                }
            });
        }
        // Highlight the selected item, clear the others
        if (selectedPosition == position) {
            // Each type marks the selection differently: type 1 tints the whole row magenta, types
            // 2 and 3 show colorButton, and type 4 tints the card yellow.
            if (type == 1) {
                holder.itemView.setBackgroundColor(Color.MAGENTA);
            } else if (type == 2) {
                ((ColorHolder) holder).colorButton.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                ((ColorHolder) holder).colorButton.setVisibility(View.VISIBLE);
            } else if (type == 4) {
                ((EffectHolder) holder).cardView.setCardBackgroundColor(Color.YELLOW);
            }
        } else {
            // RecyclerView reuses holders, so every bind must reset the unselected look. Otherwise
            // a recycled row that was highlighted would keep its magenta, its button or its
            // yellow.
            if (type == 1) {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            } else if (type == 2) {
                ((ColorHolder) holder).colorButton.setVisibility(View.INVISIBLE);
            } else if (type == 3) {
                ((ColorHolder) holder).colorButton.setVisibility(View.INVISIBLE);
            } else if (type == 4) {
                ((EffectHolder) holder).cardView.setCardBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each count matches the array that bindViewHolder indexes for that type, which keeps
        // positions inside the array bounds.
        if (type == 1) {
            return ImageResources.backgroundImages.length;
        } else if (type == 2) {
            return ImageResources.effectImages.length;
        } else if (type == 3) {
            return ImageResources.effectImages.length;
        }
        return bitmaps.size();
    }

    /**
     * The setters only store the listener. Handlers read the field when a click happens, so a
     * replaced listener takes effect without rebinding.
     */
    public void setColorListener(ColorClickListener listener) {
        this.colorListener = listener;
    }

    public void setEffectListener(EffectClickListener listener) {
        this.effectListener = listener;
    }

    public void setAlternateListener(AlternateClickListener listener) {
        this.alternateListener = listener;
    }

    public void setPrimaryListener(PrimaryClickListener listener) {
        this.primaryListener = listener;
    }

    /**
     * This dispatches a click by type to the matching listener, passing the position from
     * getAdapterPosition().
     */
    public class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseHolder(View itemView) {
            super(itemView);
            // For types 2 to 4, bindViewHolder later replaces this handler with its own, so this
            // dispatch stays in effect only for type 1.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (type == 1) {
                // getAdapterPosition() is read at click time and can be RecyclerView.NO_POSITION
                // while a layout is pending.
                backgroundListener.onBackgroundClick(v, getAdapterPosition());
            } else if (type == 2) {
                effectListener.onEffectClick(v, getAdapterPosition());
            } else if (type == 3) {
                colorListener.onColorClick(v, getAdapterPosition());
            } else if (type == 4) {
                if (usePrimaryListener) {
                    primaryListener.onPrimaryClick(v, getAdapterPosition());
                } else {
                    alternateListener.onAlternateClick(v, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holder for types 1 to 3: image shows the drawable and colorButton is the selection marker;
     * clicks use the inherited BaseHolder.onClick.
     */
    public class ColorHolder extends BaseHolder implements View.OnClickListener {
        public ImageView image;
        public ImageButton colorButton;

        public ColorHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imsingleffect);
            colorButton = itemView.findViewById(R.id.colorselect);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Holder for type 4: image shows a bitmap and cardView carries the yellow selection tint.
     */
    public class EffectHolder extends BaseHolder {

        ImageView image;
        CardView cardView;

        public EffectHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.effectsim);
            cardView = itemView.findViewById(R.id.effectsselect);
            itemView.setOnClickListener(this);

        }
    }
    public interface BackgroundClickListener {
        void onBackgroundClick(View v, int position);
    }

    public interface ColorClickListener {
        void onColorClick(View v, int position);
    }

    public interface EffectClickListener {
        void onEffectClick(View v, int position);
    }

    public interface AlternateClickListener {
        void onAlternateClick(View v, int position);
    }

    /**
     * Receives type 4 clicks when usePrimaryListener is true; AlternateClickListener receives them
     * otherwise.
     */
    public interface PrimaryClickListener {
        void onPrimaryClick(View v, int position);
    }
}
