/*
 * Opens the photo editor on a JPEG of a bundled body image before each test, then drives its
 * buttons, touches and returned intents as a user would. Results are checked on drawn pixels:
 * render paints the tattoo layer into a bitmap, shown reads one pixel of it, and centre locates
 * the tattoo by averaging the positions of pixels in its middle colour. The fixed phone size and
 * native graphics keep those positions and colours repeatable. addTattoo picks the first holiday
 * image through the tabs screen and feeds the result back, so most tests start from one tattoo on
 * the layer.
 */
package com.ralrodor.tatoomaker.boys.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrodor.tatoomaker.boys.girls.activities.CollectionsAct;
import com.ralrodor.tatoomaker.boys.girls.activities.CustomImageGalAct;
import com.ralrodor.tatoomaker.boys.girls.activities.HandCropActivity;
import com.ralrodor.tatoomaker.boys.girls.activities.ShareAct;
import com.ralrodor.tatoomaker.boys.girls.activities.TattotabsAct;
import com.ralrodor.tatoomaker.boys.girls.adapters.EffectsAdapter;
import com.ralrodor.tatoomaker.boys.girls.adapters.ImageTabAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * J12 tattoo, J13 handle, J14 effects, J15 feather, J19 save, and the editor side of the J18 hand
 * cut: driven in the editor as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Rebuilt before each test by openEditor.
     */
    private CustomImageGalAct editor;
    /**
     * The editor's layer that holds tattoo views. Every pixel check renders it.
     */
    private RelativeLayout layer;

    @Before
    public void openEditor() throws Exception {
        // The photo is written to the cache dir as a JPEG, so the editor opens it from a file
        // path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edit_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.body_1)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        editor = UiDriver.openEditor(photo);
        layer = editor.findViewById(R.id.tattoo_layer);
    }

    @Test
    public void tattooTabsShowNineTabsAndTheTappedImageStandsOnThePhoto() throws Exception {
        ShadowActivity.IntentForResult started = openTabs();
        TattotabsAct tabs = Robolectric.buildActivity(TattotabsAct.class, started.intent).setup().get();
        UiDriver.idle();
        TabLayout tabLayout = tabs.findViewById(R.id.tabs);
        // Nine tabs, with the ninth titled WINGS.
        assertEquals(9, tabLayout.getTabCount());
        assertEquals("WINGS", ((TextView) tabLayout.getTabAt(8).getCustomView()).getText().toString());
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(8);
        UiDriver.idle();
        // Moving the pager to the wings page must turn that tab's text white.
        assertEquals(Color.WHITE, TattotabsAct.wingsTab.getCurrentTextColor());

        TattooImageView tattoo = pick(tabs, started, R.id.recyclerwings);
        // Picking adds exactly one view to the layer.
        assertEquals(1, layer.getChildCount());
        Bitmap picked = ImageTabAdapter.selectedBitmap;
        // The first wings image, drawn on the photo.
        assertEquals(0xFFD9C316, picked.getPixel(picked.getWidth() / 2, picked.getHeight() / 2));
        // The same colour must show on screen where the tattoo's middle is drawn.
        assertEquals(0xFFD9C316, shown(centre(tattoo)));
    }

    @Test
    public void dragMovesTheTattooAndItsDeleteIconRemovesIt() throws Exception {
        TattooImageView tattoo = addTattoo();
        Point start = centre(tattoo);
        // Down, move and up on the layer drag the tattoo by (100, 80). Its centre must follow
        // within 2 px to allow for rounding.
        touch(MotionEvent.ACTION_DOWN, start.x, start.y);
        touch(MotionEvent.ACTION_MOVE, start.x + 100, start.y + 80);
        touch(MotionEvent.ACTION_UP, start.x + 100, start.y + 80);
        Point moved = centre(tattoo);
        assertEquals(start.x + 100, moved.x, 2);
        assertEquals(start.y + 80, moved.y, 2);

        // The delete icon sits on the top-left corner; the tattoo shows at half its bitmap size.
        int half = tattoo.currentBitmap.getWidth() / 4;
        // A down alone on that corner removes the tattoo, with no up needed. Example: a 200 px
        // bitmap shown at 100 px gives half = 50, the distance from the centre to the corner.
        touch(MotionEvent.ACTION_DOWN, moved.x - half, moved.y - half);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void anEffectPreviewTapChangesTheTattoo() throws Exception {
        TattooImageView tattoo = addTattoo();
        UiDriver.tap(editor.findViewById(R.id.btn_effects));
        RecyclerView strip = editor.findViewById(R.id.effects_list);
        // The effects strip holds 21 previews.
        assertEquals(21, strip.getAdapter().getItemCount());
        int before = tattoo.currentBitmap.getPixel(tattoo.currentBitmap.getWidth() / 2, tattoo.currentBitmap.getHeight() / 2);
        // Preview 9 is effect 10, the invert filter.
        strip.scrollToPosition(9);
        UiDriver.idle();
        UiDriver.tap(strip.findViewHolderForAdapterPosition(9).itemView);
        int after = tattoo.currentBitmap.getPixel(tattoo.currentBitmap.getWidth() / 2, tattoo.currentBitmap.getHeight() / 2);
        // Invert flips the RGB bits and keeps alpha, so the old pixel XOR 0xFFFFFF must equal the
        // new one.
        assertEquals(before ^ 0xFFFFFF, after);

        // A background strip (type 1) lays out a cell showing each background image.
        RecyclerView backgrounds = new RecyclerView(editor);
        backgrounds.setLayoutManager(new LinearLayoutManager(editor));
        backgrounds.setAdapter(new EffectsAdapter(editor, 1));
        // Measured and laid out by hand at 720x1184 because the view is never attached to a
        // window. The child count shows every background row was bound.
        backgrounds.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1184, View.MeasureSpec.EXACTLY));
        backgrounds.layout(0, 0, 720, 1184);
        assertEquals(ImageResources.backgroundImages.length, backgrounds.getChildCount());
        assertNotNull(((ImageView) backgrounds.getChildAt(5).findViewById(R.id.imsingleffect)).getDrawable());
    }

    @Test
    public void featherSoftensTheTattoosEdge() throws Exception {
        TattooImageView tattoo = addTattoo();
        UiDriver.tap(editor.findViewById(R.id.btn_feather));
        SeekBar feather = editor.findViewById(R.id.feather_seek);
        assertTrue(feather.isShown());
        int x = tattoo.currentBitmap.getWidth() / 2;
        int edge = 0;
        // Walks down the middle column from the top to the first fully opaque row, which is the
        // tattoo's top edge before feathering.
        while (Color.alpha(tattoo.currentBitmap.getPixel(x, edge)) < 255) {
            edge++;
        }
        int[] before = pixels(tattoo.currentBitmap);
        // Progress 80 must make that edge row partly transparent while the middle stays opaque.
        feather.setProgress(80);
        assertTrue(Color.alpha(tattoo.currentBitmap.getPixel(x, edge)) < 255);
        assertEquals(255, Color.alpha(tattoo.currentBitmap.getPixel(x, tattoo.currentBitmap.getHeight() / 2)));
        // No grey frame: what was transparent stays so.
        int[] after = pixels(tattoo.currentBitmap);
        for (int i = 0; i < before.length; i++) {
            if (Color.alpha(before[i]) == 0) {
                assertEquals("pixel " + i, 0, Color.alpha(after[i]));
            }
        }
        // The image alpha sets how transparent the tattoo is drawn.
        Point middle = centre(tattoo);
        // 128 of 255 draws the tattoo at about half opacity. The check allows 1 of slack for
        // rounding.
        tattoo.setImageAlpha(128);
        assertEquals(128, Color.alpha(shown(middle)), 1);
    }

    @Test
    public void saveWritesThePhotoWithTheTattooAndOpensShare() throws Exception {
        TattooImageView tattoo = addTattoo();
        Point centre = centre(tattoo);
        int colour = shown(centre);
        // Save writes a JPEG of the photo with the tattoo and starts ShareAct with its path.
        UiDriver.tap(editor.findViewById(R.id.btn_save));

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareAct.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Tattoo Maker"), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The 300x400 photo as shown, fitted to the width and centred: no band above or below it.
        int top = (layer.getHeight() - layer.getWidth() * 4 / 3) / 2;
        assertTrue(top > 0);
        assertEquals(layer.getWidth(), jpeg.getWidth());
        assertEquals(layer.getWidth() * 4 / 3, jpeg.getHeight());
        // Removing the top band turns layer coordinates into JPEG coordinates. The 8 of slack per
        // channel absorbs JPEG loss.
        int pixel = jpeg.getPixel(centre.x, centre.y - top);
        assertEquals(Color.red(colour), Color.red(pixel), 8);
        assertEquals(Color.green(colour), Color.green(pixel), 8);
        // No blue resize icon at the bottom-right corner: the photo shows there.
        int half = tattoo.currentBitmap.getWidth() / 4;
        int corner = jpeg.getPixel(centre.x + half, centre.y - top + half);
        assertTrue(Color.red(corner) > Color.blue(corner));

        // Once creations opens, the saved file must head its list.
        Robolectric.buildActivity(CollectionsAct.class).setup();
        assertEquals(saved, CollectionsAct.files.get(0));
    }

    @Test
    public void cutHandsAPickedImageOrTheSelectedTattooToTheHandCut() throws Exception {
        // With no tattoo on the layer, cut asks for a gallery image. The returned URI is kept in
        // pickedImageUri, and the hand cut opens with key 1.
        UiDriver.tap(editor.findViewById(R.id.btn_cut));
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        Intent cut = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(HandCropActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(1, cut.getIntExtra("key", -1));
        assertEquals(image, CustomImageGalAct.pickedImageUri);

        TattooImageView tattoo = addTattoo();
        // With a tattoo selected, cut skips the picker. It passes key 0, and editPhotoBitmap is
        // the tattoo's own bitmap object, as assertSame checks.
        UiDriver.tap(editor.findViewById(R.id.btn_cut));
        cut = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(0, cut.getIntExtra("key", -1));
        assertSame(tattoo.currentBitmap, CustomImageGalAct.editPhotoBitmap);
    }

    private ShadowActivity.IntentForResult openTabs() {
        UiDriver.tap(editor.findViewById(R.id.btn_tattoo));
        // Tattoo must start TattotabsAct for a result, which pick later answers.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TattotabsAct.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** Taps the first image of the grid once Glide shows it, and hands the tabs' result back. */
    private TattooImageView pick(TattotabsAct tabs, ShadowActivity.IntentForResult started, int gridId) throws Exception {
        final RecyclerView grid = tabs.findViewById(gridId);
        // Only a BitmapDrawable counts as loaded. No drawable, or any other kind, keeps the wait
        // going.
        UiDriver.waitFor(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.imtabs)).getDrawable() instanceof BitmapDrawable);
        UiDriver.tap(grid.getChildAt(0).findViewById(R.id.imtabs));
        assertTrue(tabs.isFinishing());
        // Passes the tabs screen's result code and intent back to the editor, which adds the
        // tattoo.
        shadowOf(editor).receiveResult(started.intent, shadowOf(tabs).getResultCode(), shadowOf(tabs).getResultIntent());
        UiDriver.idle();
        // The newest view is last in the layer.
        return (TattooImageView) layer.getChildAt(layer.getChildCount() - 1);
    }

    private TattooImageView addTattoo() throws Exception {
        ShadowActivity.IntentForResult started = openTabs();
        TattotabsAct tabs = Robolectric.buildActivity(TattotabsAct.class, started.intent).setup().get();
        UiDriver.idle();
        return pick(tabs, started, R.id.recyclerholiday);
    }

    /** The tattoo layer as drawn. */
    private Bitmap render() {
        // Same size as the layer, so bitmap pixel positions equal layer coordinates.
        Bitmap bitmap = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int shown(Point point) {
        return render().getPixel(point.x, point.y);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** The mean position of the pixels drawn in the colour of the tattoo's middle. */
    private Point centre(TattooImageView tattoo) {
        // Any photo pixel of exactly this colour would also count and shift the mean. n > 0 checks
        // that the tattoo shows at all.
        int colour = tattoo.currentBitmap.getPixel(tattoo.currentBitmap.getWidth() / 2, tattoo.currentBitmap.getHeight() / 2);
        Bitmap shown = render();
        int width = shown.getWidth();
        int[] pixels = pixels(shown);
        // Sums are longs so that many pixel coordinates add up without int overflow.
        long sx = 0, sy = 0, n = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == colour) {
                // i % width and i / width turn the flat index into x and y. For example, width 720
                // and i = 1450 give (10, 2).
                sx += i % width;
                sy += i / width;
                n++;
            }
        }
        assertTrue(n > 0);
        return new Point((int) (sx / n), (int) (sy / n));
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same instant, and the last argument is a meta state
        // of 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatched to the layer rather than to one tattoo, so the layer's own touch routing
        // chooses the target.
        layer.dispatchTouchEvent(event);
        event.recycle();
        // Lets work posted by the touch run before the next step reads the layer.
        UiDriver.idle();
    }
}
