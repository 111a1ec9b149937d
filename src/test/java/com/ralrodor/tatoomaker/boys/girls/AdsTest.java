/*
 * Robolectric tests of ad behaviour on the home, share and reference screens, driven through the
 * real activities and UiDriver. AdManager.nativeAds is a static list shared across tests, so tests
 * that check it clear it first. The offline case sets the active network to null, and the home
 * screen must then hide its ad row.
 */
package com.ralrodor.tatoomaker.boys.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrodor.tatoomaker.boys.girls.activities.CollectionsAct;
import com.ralrodor.tatoomaker.boys.girls.activities.LauncherActivity;
import com.ralrodor.tatoomaker.boys.girls.activities.ReferenceAct;
import com.ralrodor.tatoomaker.boys.girls.activities.ShareAct;
import com.ralrodor.tatoomaker.boys.girls.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J21 on the ads stand-in: native ads on home and share, interstitials hand on once, offline. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void homeLoadsNativeAdThatShareThenShows() {
        // Cleared because the static list would otherwise carry ads loaded by earlier tests and
        // break the count of four.
        AdManager.nativeAds.clear();
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Runs queued main-looper work so the ad loads finish before the count.
        UiDriver.idle();
        assertEquals(4, AdManager.nativeAds.size());
        assertAdShown(home);

        // A path to no file. The share screen must show the ad even when its photo cannot be read.
        Intent open = new Intent().putExtra("path", "/no/such.jpg");
        assertAdShown(Robolectric.buildActivity(ShareAct.class, open).setup().get());
    }

    @Test
    public void everyInterstitialOpensCreationsExactlyOnce() {
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        UiDriver.tap(home.findViewById(R.id.collec_lay));
        // Drops whatever the first tap started, so the next check counts only what follows the
        // permission answer.
        shadowOf(home).getNextStartedActivity();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        int granted = PackageManager.PERMISSION_GRANTED;
        // Two grants, one for each of the two permissions asked for together. The pending action
        // must then open creations once.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{granted, granted});
        assertOpenedCreationsOnce(home);

        // With permissions held, later taps no longer ask. Each of them must still open creations
        // exactly once.
        shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        UiDriver.tap(home.findViewById(R.id.collec_lay));
        assertOpenedCreationsOnce(home);
        UiDriver.tap(home.findViewById(R.id.collec_lay));
        assertOpenedCreationsOnce(home);
    }

    @Test
    public void offlineHomeHidesAdAndReferenceHasNoAdRow() {
        AdManager.nativeAds.clear();
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what the app reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        UiDriver.idle();
        assertEquals(View.GONE, home.findViewById(R.id.ad_relative).getVisibility());
        assertTrue(AdManager.nativeAds.isEmpty());

        UiDriver.tap(home.findViewById(R.id.referencecard));
        Intent opened = shadowOf(home).getNextStartedActivity();
        ReferenceAct reference = Robolectric.buildActivity(ReferenceAct.class, opened).setup().get();
        RecyclerView grid = reference.findViewById(R.id.recy_sample);
        // Offline, the grid has exactly one cell per reference image and no extra ad row.
        assertEquals(ImageResources.imageIds.length, grid.getAdapter().getItemCount());
        // Scrolled first so that position 16 has a bound view holder to tap.
        grid.scrollToPosition(16);
        UiDriver.idle();
        grid.findViewHolderForAdapterPosition(16).itemView.findViewById(R.id.imreclcer).performClick();
        View popup = shadowOf(reference.getApplication()).getLatestPopupWindow().getContentView();
        ImageView shown = popup.findViewById(R.id.imageView8);
        // The popup must show the tapped cell's image, so cell 16 maps to imageIds[16].
        assertEquals((int) ImageResources.imageIds[16], shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    private static void assertOpenedCreationsOnce(Activity home) {
        // The next started activity must be creations, and nothing else may be queued after it.
        assertEquals(CollectionsAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static void assertAdShown(Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_relative).getVisibility());
        // The loading view must be off screen once the ad has arrived.
        assertFalse(screen.findViewById(R.id.loading).isShown());
        TextView headline = screen.findViewById(R.id.popup_adplaceholder).findViewById(R.id.ad_headline);
        assertEquals("Test Ad", headline.getText().toString());
    }
}
