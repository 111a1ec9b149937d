// Stand-in for the Google Mobile Ads SDK (AdView banner): an ad service, not rebuilt and not the
// real service. Like the service with a test device, loadAd shows a plain "Test Ad" banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private TextView testBanner;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        if (testBanner == null) {
            testBanner = new TextView(getContext());
            testBanner.setText("Test Ad");
            testBanner.setGravity(Gravity.CENTER);
            addView(testBanner);
        }
    }
}
