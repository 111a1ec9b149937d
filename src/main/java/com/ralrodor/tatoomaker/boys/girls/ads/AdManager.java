package com.ralrodor.tatoomaker.boys.girls.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralrodor.tatoomaker.boys.girls.R;

import java.util.ArrayList;

/**
 * Loads native ads, keeps them in nativeAds for every screen to reuse, and fills ad views.
 */
public class AdManager {

    private static AdManager instance;

    /**
     * Every native ad loaded so far, newest last.
     */
    public static ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();

    public static void init() {
        if (instance == null) {
            instance = new AdManager();
        }
    }

    public static AdManager getInstance() {
        init();
        return instance;
    }

    /**
     * Loads one native ad into nativeAds. slot only tells the preloads apart.
     */
    public void preload(Context context, int slot) {
        new AdLoader.Builder(context, context.getString(R.string.frames_native_ad))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        nativeAds.add(ad);
                    }
                }).build().loadAd(buildRequest(context));
    }

    /**
     * Starts a load whose ad is kept and shown in placeholder when it arrives. Returns the newest
     * ad held now, which is null while none has loaded yet.
     */
    public UnifiedNativeAd loadNativeAd(final Context context, final FrameLayout placeholder, final TextView loading) {
        new AdLoader.Builder(context, context.getString(R.string.frames_native_ad))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        nativeAds.add(ad);
                        showNativeAd(context, placeholder, loading, ad);
                    }
                }).build().loadAd(buildRequest(context));
        return nativeAds.isEmpty() ? null : nativeAds.get(nativeAds.size() - 1);
    }

    /**
     * Puts the ad, in the unified native ad layout, into placeholder in place of what it held.
     */
    public void showNativeAd(Context context, FrameLayout placeholder, TextView loading, UnifiedNativeAd ad) {
        View adLayout = LayoutInflater.from(context).inflate(R.layout.unified_native_recylerview_layout, null);
        UnifiedNativeAdView adView = adLayout.findViewById(R.id.ad);
        populateNativeAdView(ad, adView);
        placeholder.removeAllViews();
        placeholder.addView(adLayout);
        loading.setVisibility(View.GONE);
    }

    /**
     * Fills the headline, body and call to action of adView with the ad's texts.
     */
    public void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);

        headline.setText(ad.getHeadline());
        adView.setHeadlineView(headline);

        body.setText(ad.getBody());
        adView.setBodyView(body);

        callToAction.setText(ad.getCallToAction());
        adView.setCallToActionView(callToAction);

        adView.setNativeAd(ad);
    }

    private AdRequest buildRequest(Context context) {
        return new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.test_device))
                .build();
    }
}
