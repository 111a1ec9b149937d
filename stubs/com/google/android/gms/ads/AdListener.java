// Stand-in for the Google Mobile Ads SDK (AdListener): an ad service, not rebuilt and not the real
// service. Callbacks the stand-in ads call; all empty so callers override only what they need.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
