/*
 * Robolectric tests that open the photo picker and the reference grid from the launcher. They
 * check the storage permission gate, the ad rows placed in both grids and the reference popup, and
 * they switch the network off and on. AdManager.nativeAds is static and is cleared by some tests,
 * and setOnline changes the connectivity that every activity in the test sees.
 */
package com.ralrodor.tatoomaker.boys.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrodor.tatoomaker.boys.girls.activities.LauncherActivity;
import com.ralrodor.tatoomaker.boys.girls.activities.ReferenceAct;
import com.ralrodor.tatoomaker.boys.girls.activities.TattoSelGalleryAct;
import com.ralrodor.tatoomaker.boys.girls.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J2 tattoo card to the photo picker, J4 reference tattoos; the grids' ad rows (J21). */
@RunWith(RobolectricTestRunner.class)
public class PickerAndReferenceTest {

    private final LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();

    @Test
    public void tattooCardAsksForStorageThenOpensPickerWithAdRows() {
        UiDriver.idle();
        // Without storage permission, the tap only asks for it, and Robolectric records that
        // request as a started activity carrying the request-permissions action.
        UiDriver.tap(home.findViewById(R.id.lay_tattoo));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(home).getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        // Two results answer the two requested permissions: denying both starts nothing and shows
        // a toast, while granting both starts the picker.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied});
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
        int granted = PackageManager.PERMISSION_GRANTED;
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{granted, granted});
        assertEquals(TattoSelGalleryAct.class.getName(), nextStarted(home).getComponent().getClassName());

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission held, the tap starts the picker at once, and the picker is built
        // from that intent.
        UiDriver.tap(home.findViewById(R.id.lay_tattoo));
        TattoSelGalleryAct picker = Robolectric.buildActivity(TattoSelGalleryAct.class, nextStarted(home)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerbodygallery);
        assertEquals(ImageResources.images.length + 2, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Positions 0-9 are photos, 10 is an ad, 11-20 are photos and 21 is an ad; the ad rows
            // span two columns and all other cells span one.
            assertEquals(i == 10 || i == 21 ? 2 : 1, spans.getSpanSize(i));
        }
        assertAdShownAt(grid, 10);
        assertAdShownAt(grid, 21);

        // Online with no ad in hand, the rows load their own.
        AdManager.nativeAds.clear();
        grid = Robolectric.buildActivity(TattoSelGalleryAct.class).setup().get().findViewById(R.id.recyclerbodygallery);
        assertAdShownAt(grid, 10);
        assertAdShownAt(grid, 21);
    }

    @Test
    public void referenceGridHasAdRowAndTapShowsImageInPopupUntilClosed() {
        UiDriver.tap(home.findViewById(R.id.referencecard));
        ReferenceAct reference = Robolectric.buildActivity(ReferenceAct.class, nextStarted(home)).setup().get();
        RecyclerView grid = reference.findViewById(R.id.recy_sample);
        // One extra cell holds the single ad row at 16.
        assertEquals(ImageResources.imageIds.length + 1, grid.getAdapter().getItemCount());
        assertAdShownAt(grid, 16);

        // Gone offline since the grid was built: cells after the ad row still skip it.
        setOnline(false);
        // Cell 20 comes after the ad row and shows image 19, while cell 10 comes before it and
        // shows image 10.
        assertEquals((int) ImageResources.imageIds[19], tapAndShownImage(reference, grid, 20));
        assertEquals((int) ImageResources.imageIds[10], tapAndShownImage(reference, grid, 10));
        // The latest popup is the one opened by the last tap, and its close button must dismiss
        // it.
        PopupWindow popup = shadowOf(reference.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.infraccionesPopUpCerrar).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridsOpenedOfflineTakeTheirAdRowsWhenTheNetworkComesBack() throws Exception {
        AdManager.nativeAds.clear();
        setOnline(false);
        // The grids are built offline with the ad list empty, so they start without ad rows.
        RecyclerView picker = Robolectric.buildActivity(TattoSelGalleryAct.class).setup().get().findViewById(R.id.recyclerbodygallery);
        ReferenceAct reference = Robolectric.buildActivity(ReferenceAct.class).setup().get();
        RecyclerView grid = reference.findViewById(R.id.recy_sample);
        // Scrolled past where the ad rows go.
        picker.scrollToPosition(12);
        grid.scrollToPosition(18);
        UiDriver.idle();
        // Colours are read at positions that will shift once ad rows are added: picker cell 10 and
        // reference cell 17.
        int photo10 = shownColour(picker, 10), image17 = shownColour(grid, 17);
        setOnline(true);
        // Laying both grids out again makes sure holders exist at the new positions before they
        // are looked up.
        picker.requestLayout();
        grid.requestLayout();
        UiDriver.idle();

        assertEquals(ImageResources.images.length + 2, picker.getAdapter().getItemCount());
        // The ad row inserted at 10 pushes the old photo 10 to 11, and in the reference grid the
        // row at 16 pushes image 17 to 18.
        assertEquals(photo10, shownColour(picker, 11));
        assertAdShownAt(picker, 10);
        assertAdShownAt(picker, 21);
        assertEquals(image17, shownColour(grid, 18));
        assertAdShownAt(grid, 16);
        assertEquals((int) ImageResources.imageIds[19], tapAndShownImage(reference, grid, 20));
    }

    /** The middle pixel of a cell's thumbnail, once Glide shows it. */
    private static int shownColour(RecyclerView grid, int position) throws InterruptedException {
        ImageView thumbnail = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imreclcer);
        // Glide loads asynchronously, so the check waits until the thumbnail holds a bitmap rather
        // than reading whatever drawable was there first.
        UiDriver.waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network; offline leaves no active network at all.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static int tapAndShownImage(Activity activity, RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        UiDriver.idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imreclcer).performClick();
        UiDriver.idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView shown = popup.getContentView().findViewById(R.id.imageView8);
        // Returns the resource id the popup's drawable was made from, so callers can compare it
        // with entries of ImageResources.imageIds.
        return shadowOf(shown.getDrawable()).getCreatedFromResId();
    }

    private static void assertAdShownAt(RecyclerView grid, int position) {
        // Scrolling there binds a holder at that position, and an ad cell is recognised by its
        // headline.
        grid.scrollToPosition(position);
        UiDriver.idle();
        TextView headline = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ad_headline);
        assertEquals("Test Ad", headline.getText().toString());
    }

    private static Intent nextStarted(Activity activity) {
        // Each call takes the next recorded start off the queue, so repeated calls see successive
        // intents.
        return shadowOf(activity).getNextStartedActivity();
    }
}
