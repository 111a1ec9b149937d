/*
 * Robolectric tests that open the photo editor on a 300 by 300 white picture, tap its text, draw
 * and cut buttons, drive each started screen through its controls, and hand the screen's result
 * back so the editor's tattoo layer can be checked. Each test depends on a fixed call order: a
 * button tap makes the editor start a screen for result, build peeks that intent and creates the
 * screen from it, and handBack later consumes the same intent and delivers the screen's result
 * code and data. Touch input goes through stroke, which sends a down, ten evenly spaced moves and
 * an up. The pixel checks rely on native graphics mode and on the lossless PNG pictures written by
 * picture.
 */
package com.ralrodor.tatoomaker.boys.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrodor.tatoomaker.boys.girls.activities.CustomImageGalAct;
import com.ralrodor.tatoomaker.boys.girls.activities.DrawingAct;
import com.ralrodor.tatoomaker.boys.girls.activities.HandCropActivity;
import com.ralrodor.tatoomaker.boys.girls.activities.MyRalroDorTextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** J16 text, J17 draw, J18 hand cut: each screen opened from the editor, its result handed back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDrawCutTest {

    /**
     * Created fresh before each test, so no tattoo from one test reaches the next.
     */
    private CustomImageGalAct editor;
    private RelativeLayout layer;

    @Before
    public void openEditor() throws Exception {
        editor = UiDriver.openEditor(picture("photo.png", 300, 300, Color.WHITE));
        // Each accepted result adds a child here, which newestTattoo reads back.
        layer = editor.findViewById(R.id.tattoo_layer);
    }

    @Test
    public void textStyledOnItsScreenStandsOnThePhotoAsPreviewed() {
        MyRalroDorTextActivity text = open(R.id.btn_text);
        ((EditText) text.findViewById(R.id.et_text)).setText("Ink");
        TextView preview = MyRalroDorTextActivity.previewView;
        assertEquals("Ink", preview.getText().toString());
        int[] tabs = {R.id.tab_color, R.id.tab_font, R.id.tab_shaders, R.id.tab_shadow, R.id.tab_gradient};
        int[] cards = {R.id.color_card_view, R.id.font_card_view, R.id.shaders_card_view, R.id.shadow_card_view, R.id.gradients_card_view};
        for (int i = 0; i < 5; i++) {
            UiDriver.tap(text.findViewById(tabs[i]));
            for (int j = 0; j < 5; j++) {
                // Exactly one card is visible per tab, the one at the same index as the tapped
                // tab.
                assertEquals(i == j, text.findViewById(cards[j]).getVisibility() == View.VISIBLE);
            }
        }
        UiDriver.tap(text.findViewById(R.id.tab_gradient));
        // A second tap on the open tab hides its card again.
        assertEquals(View.INVISIBLE, text.findViewById(R.id.gradients_card_view).getVisibility());

        UiDriver.tap(item(text, R.id.colors_recycle_view, 2).findViewById(R.id.img_view));
        assertEquals(text.getResources().getColor(R.color.my_color_3), firstColor(preview));
        // Typing keeps one entry per character, in the colour applied.
        ((EditText) text.findViewById(R.id.et_text)).setText("Ink");
        // Re-setting the same text rebuilds the palette list: three letters give three entries,
        // all in the colour picked above.
        assertEquals(Collections.nCopies(3, text.getResources().getColor(R.color.my_color_3)), ColorPalette.colors);
        ((SeekBar) text.findViewById(R.id.color_seek_bar)).setProgress(120);
        assertEquals(Color.GREEN, firstColor(preview));
        UiDriver.tap(text.findViewById(R.id.img_btn_multi_color));
        // The multi-colour button gives each of the three letters its own span, so the first
        // letter no longer keeps the seek bar's green.
        assertEquals(3, ((Spanned) preview.getText()).getSpans(0, 3, ForegroundColorSpan.class).length);
        assertNotEquals(Color.GREEN, firstColor(preview));

        Typeface before = preview.getTypeface();
        UiDriver.tap(item(text, R.id.font_recycler_view, 3).findViewById(R.id.font_touch));
        assertNotSame(before, preview.getTypeface());
        UiDriver.tap(item(text, R.id.gradients_recycler_view, 1).findViewById(R.id.gradient_touch_view));
        assertTrue(preview.getPaint().getShader() instanceof LinearGradient);

        // The Wood tab's second swatch, touched where it shows once the pager has settled there.
        UiDriver.tap(text.findViewById(R.id.tab_shaders));
        ViewPager pager = text.findViewById(R.id.shaders_view_pager);
        pager.setCurrentItem(1, false);
        UiDriver.idle();
        // The fragment's view exists only after the idle above has let the pager attach the page.
        View woodPage = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        View swatch = ((RecyclerView) woodPage.findViewById(R.id.shaders_recycle_view)).getChildAt(1);
        int[] at = new int[2];
        swatch.getLocationInWindow(at);
        int swatchX = at[0] + swatch.getWidth() / 2, swatchY = at[1] + swatch.getHeight() / 2;
        // A down and an up at one window point act as a finger tap on the swatch; the second of
        // idling lets the bounce animation finish before the shader is checked.
        stroke(text.getWindow().getDecorView(), swatchX, swatchY, swatchX, swatchY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.getPaint().getShader() instanceof BitmapShader);

        ((SeekBar) text.findViewById(R.id.seek_bar_intencity)).setProgress(2);
        ((SeekBar) text.findViewById(R.id.seek_bar_x_shadow)).setProgress(16);
        ((SeekBar) text.findViewById(R.id.seek_bar_y_shadow)).setProgress(4);
        ((SeekBar) text.findViewById(R.id.shadow_color_seek_bar)).setProgress(240);
        assertEquals(2f, preview.getShadowRadius(), 0);
        // The expected offsets are those the screen derives from the two seek bar positions; they
        // are not the raw progress values.
        assertEquals(6f, preview.getShadowDx(), 0);
        assertEquals(-6f, preview.getShadowDy(), 0);
        assertEquals(Color.BLUE, preview.getShadowColor());
        ((SeekBar) text.findViewById(R.id.seek_bar_size)).setProgress(40);
        // The expected size is 45 scaled pixels, converted with the screen's scaledDensity, within
        // 0.01.
        assertEquals(45 * text.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);

        UiDriver.tap(text.findViewById(R.id.img_btn_done));
        assertEquals("Ink", handBack(text).getStringExtra("text_view_text"));
        // The count of 1 also proves that finishing the text screen adds exactly one tattoo.
        Bitmap shown = newestTattoo(1).currentBitmap;
        assertEquals(preview.getWidth(), shown.getWidth());
        // The texture's top-left pixel serves as the reference wood colour for the scan below.
        int woodColor = BitmapFactory.decodeResource(text.getResources(), R.drawable.wood_2).getPixel(0, 0);
        // The letters take the wood texture; opaque pixels of another colour are the shadow's.
        boolean wood = false, shadow = false;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int pixel = shown.getPixel(x, y);
                wood |= pixel == woodColor;
                // Any fully opaque pixel that is not the wood colour is counted as shadow;
                // transparent background pixels count as neither.
                shadow |= Color.alpha(pixel) == 255 && pixel != woodColor;
            }
        }
        assertTrue(wood && shadow);
    }

    @Test
    public void drawingInTheChosenPenStandsOnThePhotoTrimmedToTheStroke() {
        DrawingAct draw = open(R.id.btn_draw);
        // The editor is expected to expose its displayed bitmap itself, the same instance, as the
        // shared source.
        assertSame(((BitmapDrawable) ((ImageView) editor.findViewById(R.id.photo_view)).getDrawable()).getBitmap(),
                CustomImageGalAct.sourceBitmap);
        UiDriver.tap(item(draw, R.id.colorrecycler, 4));
        UiDriver.tap(draw.findViewById(R.id.imeditdraw));
        ((SeekBar) draw.findViewById(R.id.progressstroke)).setProgress(10);
        // A horizontal stroke from x 20 to 120, so the drawn part spans 100 pixels along the line.
        stroke(drawView(draw), 20, 30, 120, 30);
        UiDriver.tap(draw.findViewById(R.id.done));
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        handBack(draw);

        Bitmap shown = newestTattoo(1).currentBitmap;
        // For that stroke with the seek bar at 10, the result is expected to be about 110 by 10,
        // each within 2 pixels, so the tattoo is trimmed to the stroke and not the whole canvas.
        assertEquals(110, shown.getWidth(), 2);
        assertEquals(10, shown.getHeight(), 2);
        assertEquals(Color.parseColor("#ff0105"), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void drawingErasedToNothingAddsNothing() {
        DrawingAct draw = open(R.id.btn_draw);
        stroke(drawView(draw), 20, 30, 120, 30);
        UiDriver.tap(draw.findViewById(R.id.imerasedraw));
        // The eraser runs from x 0 to 150, covering the whole earlier stroke from 20 to 120.
        stroke(drawView(draw), 0, 30, 150, 30);
        UiDriver.tap(draw.findViewById(R.id.done));
        // With nothing left on the canvas the screen cancels, and the layer stays empty.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(draw).getResultCode());
        handBack(draw);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void cutOfAPickedPictureStandsOnThePhotoWithItsOutline() throws Exception {
        UiDriver.tap(editor.findViewById(R.id.btn_cut));
        // The cut button first starts a picker; consuming its intent here leaves the crop screen's
        // intent as the next one for build.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        Uri picked = Uri.fromFile(picture("picked.png", 300, 150, Color.BLUE));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        HandCropActivity cut = build();

        ImageView tip = ShadowDialog.getLatestDialog().findViewById(R.id.share_imageview);
        int[] tips = {R.drawable.instruction1, R.drawable.instruction2, R.drawable.instruction3,
                R.drawable.instruction4, R.drawable.instruction5};
        // Six ticks of 200 ms walk five tips; i % 5 makes the sixth tick, i = 5, expect the first
        // tip again.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(tips[i % 5], shadowOf(tip.getDrawable()).getCreatedFromResId());
        }
        UiDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        View undo = cut.findViewById(R.id.crop_undo);
        // Undo stays disabled until a trace exists; traceSquare then enables it together with
        // reset.
        assertFalse(undo.isClickable());
        int size = traceSquare(cut);
        assertTrue(undo.isClickable() && cut.findViewById(R.id.crop_reset).isClickable());
        UiDriver.tap(undo);
        assertTrue(SomeView.points.size() < size);
        UiDriver.tap(cut.findViewById(R.id.crop_redo));
        // Redo restores exactly the points undo removed.
        assertEquals(size, SomeView.points.size());
        done(cut);

        TattooImageView tattoo = newestTattoo(1);
        ArrayList<Point> outline = tattoo.getsticker_some_view_points1();
        assertEquals(SomeView.points, outline);
        Bitmap shown = tattoo.currentBitmap;
        Point a = outline.get(0);
        // The first point is the square's top-left corner, so 50 pixels right and down is its
        // centre, inside the cut and still blue.
        assertEquals(Color.BLUE, shown.getPixel(a.x + 50, a.y + 50));
        // Index size / 6 lands partway along the traced outline; its alpha is expected to lie
        // strictly between 0 and 255, a soft edge rather than a hard one.
        int edge = Color.alpha(shown.getPixel(outline.get(size / 6).x, outline.get(size / 6).y));
        assertTrue(edge > 0 && edge < 255);
        // Thirty pixels up and left of the first corner lies outside the cut and must be fully
        // transparent.
        assertEquals(0, Color.alpha(shown.getPixel(a.x - 30, a.y - 30)));
    }

    @Test
    public void cutOfTheSelectedTattooReplacesItAndCloseHidesTheTipForGood() throws Exception {
        DrawingAct draw = open(R.id.btn_draw);
        stroke(drawView(draw), 20, 30, 120, 30);
        UiDriver.tap(draw.findViewById(R.id.done));
        handBack(draw);
        TattooImageView drawn = newestTattoo(1);

        UiDriver.tap(editor.findViewById(R.id.btn_cut));
        HandCropActivity cut = build();
        // Close, unlike ok, is expected to keep the tip dialog from being shown again; the last
        // three lines check that.
        UiDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.close));
        UiDriver.tap(cut.findViewById(R.id.crop_rotate));
        traceSquare(cut);
        UiDriver.tap(cut.findViewById(R.id.crop_reset));
        // Reset clears every traced point and disables undo again.
        assertTrue(SomeView.points.isEmpty());
        assertFalse(cut.findViewById(R.id.crop_undo).isClickable());
        done(cut);

        Bitmap shown = newestTattoo(1).currentBitmap;
        // Still one child but a different view, so the cut replaces the selected tattoo instead of
        // adding one.
        assertNotSame(drawn, newestTattoo(1));
        // The drawn stroke was about 110 by 10; after the rotation it comes back taller than wide.
        assertTrue(shown.getHeight() > shown.getWidth());

        int dialogs = ShadowDialog.getShownDialogs().size();
        UiDriver.tap(editor.findViewById(R.id.btn_cut));
        build();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    private <T extends Activity> T open(int button) {
        UiDriver.tap(editor.findViewById(button));
        return build();
    }

    /** Builds the screen the editor started last, from the editor's own intent. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T build() {
        // Peek, not get, so the same started intent is still queued for handBack to consume later.
        Intent intent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs the screen through create, start and resume with the editor's intent, as
            // a real launch would.
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            UiDriver.idle();
            return screen;
        } catch (ClassNotFoundException e) {
            // An intent naming a class missing from the test classpath fails the test instead of
            // throwing a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Hands the screen's result back to the editor and returns its data. */
    private Intent handBack(Activity screen) {
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // Delivers the screen's result code and data to the editor, as the system does when a
        // screen finishes.
        shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        UiDriver.idle();
        return shadowOf(screen).getResultIntent();
    }

    private void done(HandCropActivity cut) throws InterruptedException {
        UiDriver.tap(cut.findViewById(R.id.crop_ok));
        // The ok tap does not finish the screen at once, so the main looper runs until it
        // finishes, for up to five seconds.
        UiDriver.waitFor(cut::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        handBack(cut);
    }

    private TattooImageView newestTattoo(int count) {
        // Fails unless the layer holds exactly count tattoos; the newest is the last child.
        assertEquals(count, layer.getChildCount());
        return (TattooImageView) layer.getChildAt(count - 1);
    }

    /** Traces three sides of a square around the middle of the tracing view; returns the points. */
    private static int traceSquare(HandCropActivity cut) {
        View view = cut.findViewById(R.id.some_view);
        // Centre of the tracing view in its own coordinates; the square's corners lie 50 pixels
        // either way.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        stroke(view, x - 50, y - 50, x + 50, y - 50);
        stroke(view, x + 50, y - 50, x + 50, y + 50);
        stroke(view, x + 50, y + 50, x - 50, y + 50);
        // The size is read after all three strokes, so it covers every point recorded for them.
        return SomeView.points.size();
    }

    private static View drawView(DrawingAct draw) {
        // The drawing surface is the first child of this container.
        return ((ViewGroup) draw.findViewById(R.id.relativedrwa)).getChildAt(0);
    }

    private static View item(Activity screen, int list, int position) {
        // The index is among the children laid out now, which matches the adapter position only
        // while the list is unscrolled.
        return ((RecyclerView) screen.findViewById(list)).getChildAt(position);
    }

    private static int firstColor(TextView preview) {
        // Reads the colour of the span covering the first letter; text without such a span makes
        // the array empty and the index fails.
        return ((Spanned) preview.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        // Every event uses one timestamp as both down time and event time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i sits i tenths along the line: from x 20 to 120 the moves fall at 30, 40, up
            // to 120, so the last move is on the end point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static File picture(String name, int width, int height, int color) throws Exception {
        // Written to the app's cache directory, which the editor and the picker result can read by
        // path or file URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoded pixels keep the exact colour, which the Color.BLUE
            // checks need; the quality argument has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
