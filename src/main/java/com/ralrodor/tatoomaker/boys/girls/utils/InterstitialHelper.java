package com.ralrodor.tatoomaker.boys.girls.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One interstitial shared by the app. showInterstitial always hands on to its callback: after the
 * ad closes, or at once when no ad is ready.
 */
public class InterstitialHelper {

    public interface AdClosedCallback {
        void onAdClosed();
    }

    // Google's published test unit for interstitials.
    private static final String TEST_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    private static InterstitialAd interstitialAd;
    /**
     * The callback of the ad being shown. It is taken out before it runs, so it runs once.
     */
    private static AdClosedCallback pendingCallback;

    public static void init(Activity activity) {
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(TEST_AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdClosedCallback callback = pendingCallback;
                pendingCallback = null;
                loadNext();
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
        });
        loadNext();
    }

    /**
     * placement names the calling place; it does not change what is shown.
     */
    public static void showInterstitial(Activity activity, AdClosedCallback callback, int placement) {
        // While another ad is on screen, or none is ready, the action goes on at once.
        if (interstitialAd != null && interstitialAd.isLoaded() && pendingCallback == null) {
            pendingCallback = callback;
            interstitialAd.show();
        } else {
            callback.onAdClosed();
        }
    }

    public static void release() {
        interstitialAd = null;
        pendingCallback = null;
    }

    private static void loadNext() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
