/*
 * Home screen that sets up the ad helpers, shows a cached or freshly requested native ad, runs an
 * auto-flipping image banner that also responds to swipes, and routes five card taps to other
 * screens. A card tap only stores a choice in selectedIndex and starts that card's bounce
 * animation. The real action runs in that animation's end listener, and the tattoo and collections
 * actions first pass through AdHelper.runAfterAd, with collections also waiting on an
 * interstitial. onRequestPermissionsResult reads selectedIndex to replay the tattoo or collections
 * action when AdHelper reports a denial. Back opens ExitActivity for a result with request code
 * 40, and an OK result for that code finishes this activity.
 */
package com.ralrodor.tatoomaker.boys.girls.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.ads.AdManager;
import com.ralrodor.tatoomaker.boys.girls.exitpage.ExitActivity;
import com.ralrodor.tatoomaker.boys.girls.helpers.AdHelper;
import com.ralrodor.tatoomaker.boys.girls.utils.InterstitialHelper;
import com.ralrodor.tatoomaker.boys.girls.utils.NetworkUtils;
import com.ralrodor.tatoomaker.boys.girls.viewflipper.Viewflipper;

public class LauncherActivity extends AppCompatActivity {

    /**
     * Drawables shown as banner pages, in this order; onCreate adds one ImageView to the flipper
     * for each entry.
     */
    private int[] flipImages = {R.drawable.flip1, R.drawable.flip2, R.drawable.flip3, R.drawable.flip4, R.drawable.flip5};
    private Viewflipper viewFlipper;
    private GestureDetector gestureDetector;


    /**
     * One animation per card, so each card can carry its own end listener; they come from the same
     * bounce resource, but AnimationUtils.loadAnimation returns a separate instance on each call.
     */
    private Animation tattooAnimation, collectionsAnimation, referenceAnimation, rateAnimation, moreAppsAnimation, extraAnimation;

    private TextView titleView;

    ImageView selectImage, collectionsImage;
    private CardView tattooCard, collectionsCard, moreAppsCard, rateCard, referenceCard;
    private int screenWidth, screenHeight;

    private RelativeLayout mainImageLayout;

    /**
     * Last tapped card: 1 tattoo, 2 collections, 3 reference, 4 rate, 5 more apps, and 0 until any
     * card is tapped; onRequestPermissionsResult acts only on 1 and 2.
     */
    private int selectedIndex = 0;

    /**
     * Native ad shown in the popup placeholder, taken from AdManager.nativeAds or returned by
     * loadNativeAd.
     */
    private UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helpers are initialised before setContentView and before the preload and native-ad
        // calls below use AdManager.
        AdHelper.init(
                this,
                getResources().getString(R.string.app_name)
        );

        InterstitialHelper.init(LauncherActivity.this);
        AdManager.init();

        setContentView(R.layout.activity_main);

        // Preloading runs only when online, once for each of the slot numbers 1, 2 and 3.
        if (NetworkUtils.isConnected(getApplicationContext())) {

            AdManager.getInstance().preload(getApplicationContext(), 1);
            AdManager.getInstance().preload(getApplicationContext(), 2);
            AdManager.getInstance().preload(getApplicationContext(), 3);

        }


        FrameLayout popup_adplaceholder = findViewById(R.id.popup_adplaceholder);
        RelativeLayout ad_relative = findViewById(R.id.ad_relative);
        TextView loading = findViewById(R.id.loading);


        AdManager adManager = AdManager.getInstance();
        // The last element of the shared list is used as the newest ad, so with 3 cached ads index
        // 2 is taken; a null or empty list leaves nativeAd null.
        if (AdManager.nativeAds != null && AdManager.nativeAds.size() > 0) {
            nativeAd = AdManager.nativeAds.get(AdManager.nativeAds.size() - 1);
        }


        // Three outcomes: a cached ad is shown at once; with no cache but a connection, a new ad
        // is requested into the same placeholder along with the loading text; offline, the whole
        // ad area is hidden.
        if (nativeAd != null) {

            if (ad_relative.getVisibility() == View.GONE) {
                ad_relative.setVisibility(View.VISIBLE);
            }
            adManager.showNativeAd(getApplicationContext(), popup_adplaceholder, loading, nativeAd);
        } else {
            if (NetworkUtils.isConnected(getApplicationContext())) {
                if (ad_relative.getVisibility() == View.GONE) {
                    ad_relative.setVisibility(View.VISIBLE);
                }
                nativeAd = adManager.loadNativeAd(getApplicationContext(), popup_adplaceholder, loading);
            } else {
                ad_relative.setVisibility(View.GONE);
            }
        }

        tattooAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        collectionsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        referenceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        rateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        moreAppsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        extraAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);


        // Pixel size of the screen, used only to size the banner to the full width and a third of
        // the height, e.g. 1080x1920 gives 1080x640.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        selectImage = findViewById(R.id.imgalsel);
        mainImageLayout = findViewById(R.id.mainImagelay);
        collectionsImage = findViewById(R.id.imcollections);
        referenceCard = findViewById(R.id.referencecard);
        tattooCard = findViewById(R.id.lay_tattoo);
        collectionsCard = findViewById(R.id.collec_lay);
        moreAppsCard = findViewById(R.id.moreapplay);
        rateCard = findViewById(R.id.ratelay);
        viewFlipper = findViewById(R.id.viewFlipper);
        titleView = findViewById(R.id.title_tattoo);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NegativeSpace.ttf");
        titleView.setTypeface(font);


        // FIT_XY stretches each drawable to fill the whole page, whatever its aspect ratio.
        for (int i = 0; i < flipImages.length; i++) {
            ImageView pageImage = new ImageView(this);
            pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
            pageImage.setImageResource(flipImages[i]);
            viewFlipper.addView(pageImage);
        }

        // Swipes on the banner reach this detector through the touch listener set on
        // mainImageLayout below.
        gestureDetector = new GestureDetector(this, new GestureListener());

        // Left-moving pair used for automatic flips; onFling resets the pair for each swipe
        // direction.
        viewFlipper.setInAnimation(this, R.anim.front_left_in);
        viewFlipper.setOutAnimation(this, R.anim.front_left_out);

        // auto start flipper
        viewFlipper.setAutoStart(true);
        // 4000 ms between automatic flips.
        viewFlipper.setFlipInterval(4000);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 3);
        mainImageLayout.setLayoutParams(layoutParams);

        // Returning the detector's result lets the layout consume the gesture: onDown returns
        // true, so the layout keeps receiving the move and up events that onFling needs.
        mainImageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        // Each card handler only records its index and starts its animation; navigation waits for
        // onAnimationEnd, so the bounce plays in full before the screen changes.
        tattooCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedIndex = 1;
                tattooCard.startAnimation(tattooAnimation);
            }
        });

        collectionsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedIndex = 2;
                collectionsCard.startAnimation(collectionsAnimation);

            }
        });

        referenceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 3;
                referenceCard.startAnimation(referenceAnimation);
            }
        });
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 4;
                rateCard.startAnimation(rateAnimation);
            }
        });

        moreAppsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 5;
                moreAppsCard.startAnimation(moreAppsAnimation);
            }
        });


        // Tattoo path: after the bounce, AdHelper.runAfterAd decides when openTattooGallery runs.
        tattooAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AdHelper.runAfterAd(LauncherActivity.this, new AdHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                        openTattooGallery();
                    }
                });
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        collectionsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Collections path adds a second step: after runAfterAd, an interstitial for
                // placement 2 is shown, and openCollections runs only from its closed callback.
                AdHelper.runAfterAd(LauncherActivity.this, new AdHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                        InterstitialHelper.showInterstitial(LauncherActivity.this, new InterstitialHelper.AdClosedCallback() {
                            @Override
                            public void onAdClosed() {
                                openCollections();
                            }
                        }, 2);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        referenceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {

                // The reference screen opens straight after the bounce, with no ad step.
                Intent intent = new Intent(getApplicationContext(), ReferenceAct.class);
                startActivity(intent);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openRateApp();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        moreAppsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Opens the more_apps string resource as a URI with ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.more_apps)));
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void openCollections() {
        Intent intent = new Intent(this, CollectionsAct.class);
        startActivity(intent);
    }

    /**
     * Builds a market: URI from this app's package name; if no installed app can handle it, a
     * toast is shown in place of the store page.
     */
    private void openRateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // AdHelper handles the permission result and calls back on denial; the callback replays
        // the action stored in selectedIndex, and indices 0 and 3 to 5 have no case, so nothing
        // happens for them.
        AdHelper.handlePermissionResult(this, requestCode, permissions, grantResults, new AdHelper.DeniedCallback() {
            @Override
            public void onDenied() {
                switch (selectedIndex) {
                    case 1:
                        openTattooGallery();

                        break;
                    case 2:
                        InterstitialHelper.showInterstitial(
                                LauncherActivity.this,
                                new InterstitialHelper.AdClosedCallback() {
                                    public void onAdClosed() {
                                        openCollections();
                                    }
                                },
                                2);
                        break;
                }
            }
        });
    }


    /**
     * Only onFling changes anything; the other callbacks are empty or return fixed values.
     */
    private class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A swipe ending left of its start (start x greater than end x) shows the next page
            // with the left pair, and the opposite swipe shows the previous page with the right
            // pair. Each branch sets its own pair because the pair set last stays in effect for
            // later flips. Equal x values match neither branch, so no flip happens.
            if (e1.getX() > e2.getX()) {
                viewFlipper.setAutoStart(false);
                viewFlipper.setInAnimation(LauncherActivity.this, R.anim.front_left_in);
                viewFlipper.setOutAnimation(LauncherActivity.this, R.anim.front_left_out);
                viewFlipper.showNext();
            }

            if (e1.getX() < e2.getX()) {
                viewFlipper.setAutoStart(false);
                viewFlipper.setInAnimation(LauncherActivity.this, R.anim.front_right_in);
                viewFlipper.setOutAnimation(LauncherActivity.this, R.anim.front_right_out);
                viewFlipper.showPrevious();
            }

            // Reports the fling as handled whether or not a page changed.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return true;
        }

    }

    private void openTattooGallery() {

        Intent intent = new Intent(LauncherActivity.this, TattoSelGalleryAct.class);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Released when this activity is destroyed, pairing with the init call in onCreate.
        InterstitialHelper.release();
    }


    @Override
    public void onBackPressed() {

        // Back does not close this screen directly; ExitActivity's result decides that.
        Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
        startActivityForResult(intent, 40);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 40 closes the app screen; a cancel or any other result keeps
        // it open.
        if (resultCode == RESULT_OK && requestCode == 40) {
            finish();
        }
    }
}
