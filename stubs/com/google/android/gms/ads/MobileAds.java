// Stand-in for the Google Mobile Ads SDK (MobileAds initialisation): an ad service, not rebuilt and
// not the real service. There is nothing to set up, so initialize just returns.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
