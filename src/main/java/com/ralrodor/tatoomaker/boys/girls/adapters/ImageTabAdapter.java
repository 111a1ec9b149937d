/*
 * Shows the images of one ImageResources tab array as square cells and lets the user pick one to
 * return to the calling activity. The array passed in is matched by reference against nine known
 * tab arrays, and the matching branch loads each cell's resource with Glide and sets a tap handler
 * on the holder's image2. A tap plays a bounce animation; when it ends, the image's bitmap goes
 * into the static selectedBitmap, the activity's result is set to RESULT_OK with an intent for
 * CustomImageGalAct, and the activity finishes. The bitmap reaches the caller only through that
 * static field, since the intent carries no extras.
 */
package com.ralrodor.tatoomaker.boys.girls.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.activities.CustomImageGalAct;
import com.ralrodor.tatoomaker.boys.girls.ImageResources;

public class ImageTabAdapter extends RecyclerView.Adapter {

    /**
     * Half the screen width in pixels, used as both width and height; e.g. 1080 px gives 540 x 540
     * cells, two per row.
     */
    private int itemWidth;
    private int itemLayoutRes;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Overwritten by every createItemHolder call, so it only ever refers to the most recently
     * inflated item view.
     */
    View currentView;
    private int [] imageIds;
    private int viewType;
    /**
     * Reloaded on every tap and shared by all cells, so it holds the animation of the latest tap.
     */
    private Animation bounceAnimation;
    /**
     * Static, so one value is shared by every adapter instance and keeps its value after the
     * activity finishes. Each completed tap overwrites it, and it stays null until the first one.
     */
    public static Bitmap selectedBitmap;

    /**
     * imageIds must be one of the nine ImageResources tab arrays itself, not a copy, for cells to
     * be bound. initResources then sets the cell size and the item layout.
     */
    public ImageTabAdapter(Activity activity , int [] imageIds , int viewType) {
        this.activity = activity;
        this.viewType = viewType;
        this.imageIds = imageIds;
        initResources(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored; every item gets the same holder type.
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast succeeds because createItemHolder returns a TabViewHolder, which extends
        // ItemViewHolder.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so RecyclerView adds the view itself. Its
        // layout params are then replaced with the square cell size.
        currentView = LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false);
        currentView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
        return new TabViewHolder(currentView);
    }

    // A tapped image is stored in selectedBitmap and handed back to the calling activity.
    public void bindViewHolder(ItemViewHolder holder, final int position) {
        // Arrays are compared with ==, that is by reference. An array with equal contents but a
        // different instance matches no branch and the cell is left unbound. E.g. passing
        // ImageResources.thirdTabImages skips the first two tests and binds from the third branch.
        if (imageIds ==  ImageResources.firstTabImages) {
            // Boxing the id selects Glide's load(Integer) overload, which treats the value as an
            // Android drawable resource id. The picture appears in image2 when the load completes.
            RequestBuilder<Drawable> request = Glide.with(activity).load(Integer.valueOf(ImageResources.firstTabImages[position]));
            // hold is final so the anonymous listeners below can use it.
            final TabViewHolder hold = (TabViewHolder) holder;
            request.into(hold.image2);
            // Set on every bind and replacing the previous handler, so a recycled holder reports
            // the position it is bound to now.
            hold.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loaded anew on each tap, so the listener attached below belongs to this
                    // tap's animation alone.
                    bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_animation);
                    hold.image2.startAnimation(bounceAnimation);
                    // Attaching the listener right after startAnimation still catches the end,
                    // because the animation plays over later frames.
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Reads whatever image2 shows when the bounce ends. The cast requires
                            // a BitmapDrawable; any other drawable type throws ClassCastException.
                            selectedBitmap = ((BitmapDrawable) hold.image2.getDrawable()).getBitmap();
                            Intent i = new Intent(activity , CustomImageGalAct.class);
                            // setResult comes before finish, so the calling activity receives
                            // RESULT_OK and this intent in its result callback.
                            activity.setResult(Activity.RESULT_OK, i);
                            // finish closes this picker and returns control to the activity that
                            // started it.
                            activity.finish();
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });
        }
        else if (imageIds ==  ImageResources.secondTabImages) {
            // Same flow as the first tab, bound to secondTabImages. position stays below the
            // array's length because getItemCount counts this same array.
            RequestBuilder<Drawable> request = Glide.with(activity).load(Integer.valueOf(ImageResources.secondTabImages[position]));
            final TabViewHolder hold = (TabViewHolder) holder;
            request.into(hold.image2);
            hold.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_animation);
                    hold.image2.startAnimation(bounceAnimation);
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            selectedBitmap = ((BitmapDrawable) hold.image2.getDrawable()).getBitmap();
                            Intent i = new Intent(activity , CustomImageGalAct.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.setResult(Activity.RESULT_OK, i);
                            activity.finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });



                }
            });
        }
        else if (imageIds ==  ImageResources.thirdTabImages) {
            // Third tab, bound to thirdTabImages. Glide's into(image2) also replaces any earlier
            // request made for the same view, so a recycled cell ends with the latest image.
            RequestBuilder<Drawable> request = Glide.with(activity).load(Integer.valueOf(ImageResources.thirdTabImages[position]));
            final TabViewHolder hold = (TabViewHolder) holder;
            request.into(hold.image2);

            hold.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_animation);
                    hold.image2.startAnimation(bounceAnimation);
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            selectedBitmap = ((BitmapDrawable) hold.image2.getDrawable()).getBitmap();
                            Intent i = new Intent(activity , CustomImageGalAct.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.setResult(Activity.RESULT_OK, i);
                            activity.finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });





                }
            });
        }
        else if (imageIds ==  ImageResources.fourthTabImages) {
            // Fourth tab, bound to fourthTabImages, with the same bounce-then-return handler.
            RequestBuilder<Drawable> request = Glide.with(activity).load(Integer.valueOf(ImageResources.fourthTabImages[position]));
            final TabViewHolder hold = (TabViewHolder) holder;
            request.into(hold.image2);
            hold.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_animation);
                    hold.image2.startAnimation(bounceAnimation);
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            selectedBitmap = ((BitmapDrawable) hold.image2.getDrawable()).getBitmap();
                            Intent i = new Intent(activity , CustomImageGalAct.class);
                            activity.setResult(Activity.RESULT_OK, i);
                            activity.finish();
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });
        }
        else if (imageIds ==  ImageResources.fifthTabImages) {
            // Fifth tab, bound to fifthTabImages.
            RequestBuilder<Drawable> request = Glide.with(activity).load(Integer.valueOf(ImageResources.fifthTabImages[position]));
            final TabViewHolder hold = (TabViewHolder) holder;
            request.into(hold.image2);
            hold.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_animation);
                    hold.image2.startAnimation(bounceAnimation);
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Building the intent before reading the bitmap changes nothing, as
                            // neither step depends on the other.
                            final Intent i = new Intent(activity , CustomImageGalAct.class);
                            selectedBitmap = ((BitmapDrawable) hold.image2.getDrawable()).getBitmap();
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.setResult(Activity.RESULT_OK, i);
                            activity.finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });




                }
            });
        }
        else if (imageIds ==  ImageResources.sixthTabImages) {
            // Sixth tab, bound to sixthTabImages, with the same handler.
            RequestBuilder<Drawable> request = Glide.with(activity).load(Integer.valueOf(ImageResources.sixthTabImages[position]));
            final TabViewHolder hold = (TabViewHolder) holder;
            request.into(hold.image2);
            hold.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_animation);
                    hold.image2.startAnimation(bounceAnimation);
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            final Intent i = new Intent(activity , CustomImageGalAct.class);
                            selectedBitmap = ((BitmapDrawable) hold.image2.getDrawable()).getBitmap();
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.setResult(Activity.RESULT_OK, i);
                            activity.finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });



                }
            });
        }
        else if (imageIds ==  ImageResources.seventhTabImages) {
            // Seventh tab, bound to seventhTabImages.
            RequestBuilder<Drawable> request = Glide.with(activity).load(Integer.valueOf(ImageResources.seventhTabImages[position]));
            final TabViewHolder hold = (TabViewHolder) holder;
            request.into(hold.image2);
            hold.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_animation);
                    hold.image2.startAnimation(bounceAnimation);
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            selectedBitmap = ((BitmapDrawable) hold.image2.getDrawable()).getBitmap();
                            Intent i = new Intent(activity , CustomImageGalAct.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.setResult(Activity.RESULT_OK, i);
                            activity.finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });



                }
            });
        }
        else if (imageIds ==  ImageResources.eighthTabImages) {
            // Eighth tab, bound to eighthTabImages.
            RequestBuilder<Drawable> request = Glide.with(activity).load(Integer.valueOf(ImageResources.eighthTabImages[position]));
            final TabViewHolder hold = (TabViewHolder) holder;
            request.into(hold.image2);
            hold.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_animation);
                    hold.image2.startAnimation(bounceAnimation);
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            selectedBitmap = ((BitmapDrawable) hold.image2.getDrawable()).getBitmap();
                            Intent i = new Intent(activity , CustomImageGalAct.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.setResult(Activity.RESULT_OK, i);
                            activity.finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });




                }
            });
        }
        else if (imageIds ==  ImageResources.ninthTabImages) {
            // Ninth and last branch. With no else after it, an unmatched array leaves a recycled
            // holder with its previous image and tap handler.
            RequestBuilder<Drawable> request = Glide.with(activity).load(Integer.valueOf(ImageResources.ninthTabImages[position]));
            final TabViewHolder hold = (TabViewHolder) holder;
            request.into(hold.image2);
            hold.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce_animation);
                    hold.image2.startAnimation(bounceAnimation);
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            selectedBitmap = ((BitmapDrawable) hold.image2.getDrawable()).getBitmap();
                            Intent i = new Intent(activity , CustomImageGalAct.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.setResult(Activity.RESULT_OK, i);
                            activity.finish();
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
        // Counts the array given to the constructor, which is also the array the matching branch
        // indexes, so every bound position is in range. A null array throws NullPointerException
        // here.
        return imageIds.length;
    }

    private void initResources(Activity activity) {
        // inflater is set here, but createItemHolder inflates item views through
        // LayoutInflater.from(activity).
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        itemWidth = activity.getResources().getDisplayMetrics().widthPixels / 2;
        // Every cell uses the tabslayout layout, whatever the viewType.
        itemLayoutRes = R.layout.tabslayout;
    }

    /**
     * Looks up its own image and container ids. Binding uses only the views that TabViewHolder
     * adds.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imreclcer);
            container = itemView.findViewById(R.id.lengthlay);
        }
    }

    /**
     * Private subclass created for every item. image2 is the view that shows the picture and takes
     * taps.
     */
    private class TabViewHolder extends ItemViewHolder implements View.OnClickListener {

        ImageView image2;
        RelativeLayout container2;

        public TabViewHolder(View itemView) {
            super(itemView);
            image2 = itemView.findViewById(R.id.imtabs);
            container2 = itemView.findViewById(R.id.relay);
            // The whole item view gets this holder as its click listener, whose onClick does
            // nothing. Picks are handled by the listener that binding puts on image2.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }


}
