/*
 * Two-column grid of reference images from ImageResources.imageIds, with one full-width native ad
 * cell at list position 16 when an ad is cached or the device is online. The static items list
 * backs GalleryAdapter: ad slots start as null, placeAd fills one with the cached ad, and loadAdAt
 * later replaces it with a freshly loaded ad and has the adapter rebind that position. Tapping a
 * thumbnail turns its grid position back into an image index, stores it in the static
 * selectedPosition and opens a full-screen popup showing that image. A banner AdView is also
 * loaded at the top of onCreate.
 */
package com.ralrodor.tatoomaker.boys.girls.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralrodor.tatoomaker.boys.girls.ImageResources;
import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.ads.AdManager;
import com.ralrodor.tatoomaker.boys.girls.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ReferenceAct extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * Grid index of the ad cell; inserting there requires items to already hold at least 16
     * entries, or ArrayList.add throws.
     */
    private int adPosition = 16;
    private UnifiedNativeAd nativeAd;
    private AdManager adManager = AdManager.getInstance();
    /**
     * The last clicked thumbnail. Its image index is static, so it outlives this activity
     * instance.
     */
    public ImageView popupSourceImage;
    /**
     * Image index of the last tapped thumbnail, read by showPopup; static, so every instance
     * shares it.
     */
    public static int selectedPosition;

    RelativeLayout mainLayout;
    private int screenWidth, screenHeight;
    private PopupWindow popupWindow;
    private Point clickPoint;
    private ImageView previewImage;
    private CardView previewCard;
    private int previewWidth, previewHeight;
    /**
     * 1 while the popup is open, set back to 0 by its close button.
     */
    private int popupShown;
    /**
     * Layout given to every ad container at bind time: full width, 250 dp tall.
     */
    RelativeLayout.LayoutParams adLayoutParams;
    /**
     * Static list where each element is an image resource id, null for an ad slot still waiting,
     * or a UnifiedNativeAd; loadItems clears and refills it every time.
     */
    public static ArrayList<Object> items = new ArrayList<>();
    private ArrayList<Object> placeholderItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        // 250 dp through dpToPx, e.g. 750 px at 480 dpi.
        adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(250, this));

        applyTransition();


        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);

        recyclerView = findViewById(R.id.recy_sample);
        mainLayout = findViewById(R.id.main_rel);

        loadItems();
    }

    public void loadItems() {

        // The last cached ad in the shared list is used as the newest one.
        if (AdManager.nativeAds != null && AdManager.nativeAds.size() > 0) {
            nativeAd = AdManager.nativeAds.get(AdManager.nativeAds.size() - 1);
        }

        items.clear();
        placeholderItems.clear();

        // Fills items with the ids in order, so before any ad slot is inserted, position n holds
        // image n.
        Collections.addAll(items, ImageResources.imageIds);

        // The adapter has to exist before placeAd and loadAdAt run, because both notify it.
        adapter = new GalleryAdapter(getApplicationContext());

        // With a cached ad, the slot is inserted as null, filled at once by placeAd, and then
        // loadAdAt requests a fresh ad that replaces it once it loads. Offline with no cached ad,
        // no slot is added and the grid holds only images.
        if (nativeAd != null) {
            items.add(adPosition, null);
            placeAd(adPosition);
            loadAdAt(adPosition);
        }
        else {
            // Online but with no cached ad, the slot stays null, because placeAd does nothing
            // while nativeAd is null, until the requested ad fills it.
            if (NetworkUtils.isConnected(this)) {
                items.add(adPosition, null);
                placeAd(adPosition);
                loadAdAt(adPosition);
            }
        }
        recyclerView.setHasFixedSize(true);


        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                switch (adapter.getItemViewType(pos)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests an ad asynchronously; when it loads, it overwrites whatever sits at that list index
     * and rebinds that cell.
     */
    private void loadAdAt(final int position) {
        new AdLoader.Builder(getApplicationContext(), getString(R.string.frames_native_ad))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(final UnifiedNativeAd ad) {
                        items.set(position, ad);
                        adapter.notifyItemChanged(position);
                    }
                }).build().loadAd(new AdRequest.Builder().a(true).build());
    }


    /**
     * Shows the image at selectedPosition in a full-screen, focusable popup placed from the tapped
     * thumbnail's screen position, shifted 20 px left and 100 px down, and marks popupShown as 1.
     */
    private void showPopup(final Activity context, Point anchor) {
        int popupWidth = WindowManager.LayoutParams.MATCH_PARENT;
        int popupHeight = WindowManager.LayoutParams.MATCH_PARENT;

        popupShown = 1;

        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.sort_popup_layout, null);

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        popupWindow.setFocusable(true);

        // Some offset to align the popup a bit to the left
        int OFFSET_X = -20;
        // Clear the default translucent background
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Displaying the popup at the specified location, + offsets.
        popupWindow.showAtLocation(popupView, Gravity.CENTER_HORIZONTAL, anchor.x + OFFSET_X, anchor.y + 100);

        // Getting a reference to Close button, and close the popup when
        // clicked.
        ImageView close = popupView.findViewById(R.id.infraccionesPopUpCerrar);
        previewImage = popupView.findViewById(R.id.imageView8);
        previewCard = popupView.findViewById(R.id.card_view);

        // One-shot listener: it removes itself on its first call, then gives the card the image's
        // measured size and centres it in its parent. API levels below JELLY_BEAN use the older
        // removal method.
        previewImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    previewImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    previewImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                previewWidth = previewImage.getMeasuredWidth();
                previewHeight = previewImage.getMeasuredHeight();

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                previewCard.setLayoutParams(layoutParams);
            }
        });

        // The listener is attached before the drawable is set, so the measurement it reads on the
        // next layout pass reflects this image.
        previewImage.setImageResource(ImageResources.imageIds[selectedPosition]);

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                popupWindow.dismiss();
                popupShown = 0;

            }
        });

    }

    //Transition
    protected void applyTransition() {
        // Slide animations for entering this screen.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Holds the frame that each bind fills with a newly inflated ad layout.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.popup_adplaceholder);
        }
    }


    private GalleryAdapter adapter;

    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holder of the most recently bound image cell.
         */
        private ImageHolder lastHolder;
        private Context context;


        public GalleryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            LayoutInflater inflater;
            View view;
            // An ad cell is inflated for type 1. Every other case gets a square image cell.
            if (viewType == 1) {
                // The ad cell is inflated without a parent, and its container gets adLayoutParams
                // at bind time. Image cells are forced to a square of half the screen width, e.g.
                // 540x540 on a 1080 px screen.
                inflater = LayoutInflater.from(ReferenceAct.this);
                view = inflater.inflate(R.layout.grid_ad_view1, null);
                holder = new AdHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.galleryselct, parent, false);
                view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2, screenWidth / 2));
                holder = new ImageHolder(view);
            }

            return holder;

        }

        @Override
        public int getItemViewType(int position) {
            // With a cached ad, only position 16 is an ad cell. Offline with no ad, every cell is
            // type 0.
            if (nativeAd != null) {
                return position == adPosition ? 1 : 0;

            } else {

                if (NetworkUtils.isConnected(getApplicationContext())) {

                    // Online with no ad, when the count equals the thumbnail count, a null slot is
                    // inserted at adPosition and an ad is requested. Later calls then see the
                    // larger count and skip the insert. The grid may not be told of a change
                    // during its layout, so it is told once the layout has ended.
                    if (getItemCount() == ImageResources.imageIds.length) {

                        items.add(adPosition, null);
                        loadAdAt(adPosition);
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });

                        return position == adPosition ? 1 : 0;
                    }
                    return position == adPosition ? 1 : 0;

                } else {
                    return 0;
                }
            }
        }

        // Replaces the content in the views that make up the item layout in the
        // RecyclerView.
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // For an ad cell, a new ad layout is inflated on every bind, but it is attached only
            // once the slot holds an ad; while the slot is still null, the container is left as it
            // was. Any exception is caught and printed.
            int viewType = getItemViewType(position);
            if (viewType == 1) {

                try {
                    AdHolder adHolder = (AdHolder) holder;
                    View adLayout = getLayoutInflater().inflate(R.layout.unified_native_recylerview_layout, null);
                    UnifiedNativeAdView adView = adLayout.findViewById(R.id.ad);

                    if (items.get(position) != null) {
                        UnifiedNativeAd ad = (UnifiedNativeAd) items.get(position);
                        if (ad != null) {

                            adManager.populateNativeAdView(ad, adView);

                            adHolder.adContainer.removeAllViews();
                            adHolder.adContainer.addView(adLayout);
                            adHolder.adContainer.setLayoutParams(adLayoutParams);
                            adHolder.adContainer.invalidate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // Set the holders attributes based on the data from the array.
                lastHolder = (ImageHolder) holder;

                try {
                    // Glide loads the resource id at this position, showing a 10% size thumbnail
                    // first.
                    com.bumptech.glide.Glide.with(context).load(items.get(position)).thumbnail(0.1f).into(lastHolder.thumbnail);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                lastHolder.thumbnail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Maps grid position to image index by skipping the ad slot when the list
                        // holds one, e.g. position 20 becomes image 19 and position 10 stays 10.
                        // Without the slot the position is used as is.
                        if (getItemCount() > ImageResources.imageIds.length) {
                            if (position < adPosition) {
                                selectedIndex = position;
                            } else {
                                selectedIndex = position - 1;
                            }
                        } else {
                            selectedIndex = position;

                        }

                        // The clicked view is the thumbnail itself, whose id is imreclcer, so this
                        // lookup returns that same view.
                        popupSourceImage = view.findViewById(R.id.imreclcer);

                        selectedPosition = selectedIndex;
                        int[] popupSourcePos = new int[2];
                        // The screen coordinates of the thumbnail's top-left corner become the
                        // popup anchor.
                        popupSourceImage.getLocationOnScreen(popupSourcePos);
                        clickPoint = new Point();
                        clickPoint.x = popupSourcePos[0];
                        clickPoint.y = popupSourcePos[1];
                        showPopup(ReferenceAct.this, clickPoint);


                    }
                });


            }

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Counts the ad slot too, so it is one more than the number of images whenever a slot
            // is present.
            return items.size();
        }

        public class ImageHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;


            ImageHolder(View view) {
                super(view);

                thumbnail = view.findViewById(R.id.imreclcer);


            }
        }
    }

    /**
     * Image index set by the thumbnail click handler before it is copied into selectedPosition.
     */
    private int selectedIndex;

    /**
     * Scales dp by densityDpi/160 and truncates, e.g. 250 dp at 420 dpi gives 656.25, returned as
     * 656.
     */
    public int dpToPx(float dp, Context context) {
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        return (int) px;
    }


    /**
     * Fills the slot only when a cached ad exists; otherwise the null slot stays until loadAdAt
     * fills it.
     */
    private void placeAd(int position) {
        if (nativeAd != null) {
            items.set(position, nativeAd);
            adapter.notifyItemChanged(position);
        }
    }


}
