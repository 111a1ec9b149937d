// Stand-in for the Google Mobile Ads SDK (AdListener): an ad service, not rebuilt and not the real
// service. The callback the stand-in interstitial calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
