/*
 * Shows a list of square image cells. In mode 1 the cells come from the bundled
 * ImageResources.collectionImages ids, and in any other mode from the given files, which Glide
 * loads. The mode set in the constructor decides the item count, how each cell is bound and what a
 * tap does. In mode 1 a tap goes straight to the static itemClickListener. In other modes a tap
 * first plays a shared bounce animation, and when it ends the position goes to the constructing
 * context, cast to CollectionSelectionListener.
 */
package com.ralrodor.tatoomaker.boys.girls.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ralrodor.tatoomaker.boys.girls.ImageResources;
import com.ralrodor.tatoomaker.boys.girls.R;

import java.io.File;
import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context hostContext;
    private Context context;
    private int itemSize;
    private int itemLayoutRes;
    private ArrayList<File>files;
    public interface CollectionClickListener {
        public void onItemClick(View view, int position);

    }

    /**
     * Static, so one listener serves every instance. It must be assigned before a mode 1 cell is
     * tapped, or the tap throws NullPointerException.
     */
    public static CollectionClickListener itemClickListener;
    private int mode;
    /**
     * Loaded once and shared by all cells. Each file-mode tap replaces its listener, so the
     * position reported at the end of the animation is that of the latest tap.
     */
    private final Animation clickAnimation;

    /**
     * context must implement CollectionSelectionListener when mode is not 1. files may be null in
     * mode 1, because only the bundled array is read then.
     */
    public CollectionAdapter(Context context  , ArrayList<File>files  , int mode) {
        this.hostContext = context;
        initResources(context);
        this.files = files;
        this.mode = mode;
        clickAnimation = AnimationUtils.loadAnimation(this.hostContext, R.anim.bounce_animation);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CollectionViewHolder) holder, position);
    }

    public CollectionViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        // itemSize is half the screen width, so each cell is square and two fit across; e.g. 1080
        // px gives 540 x 540 cells.
        v.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        return new CollectionViewHolder(v);
    }

    // Mode 1 shows the bundled images, any other mode shows the given files.
    public void bindViewHolder(final CollectionViewHolder holder, final int position) {
        if (mode == 1) {
            holder.image.setImageResource(ImageResources.collectionImages[position]);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
        else {
            // Glide loads the file asynchronously and sets it into the holder's image when it is
            // ready.
            Glide.with(context).load(files.get(position)).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.image.startAnimation(clickAnimation);
                    clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        // Runs only after the bounce completes, so the selection is reported once
                        // the tap animation has played. The cast throws ClassCastException if the
                        // context does not implement CollectionSelectionListener.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ((CollectionSelectionListener) hostContext).onItemSelected(position);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });


                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (mode == 1) {
            return ImageResources.collectionImages.length;
        }
        else return files.size();
    }

    private void initResources(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        itemSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        itemLayoutRes = R.layout.lay_rec_collec;
    }

    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout container;
        public CollectionViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.im_rec_collec);
            container = itemView.findViewById(R.id.rel_im_collec);
        }
    }

    public interface CollectionSelectionListener {
        void onItemSelected(int position);
    }
}
