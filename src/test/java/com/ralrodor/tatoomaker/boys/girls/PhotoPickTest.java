/*
 * Robolectric tests that follow a photo from the picker screen into CropImage and on to the
 * editor, by way of the gallery, the camera and the bundled sample grid. Each photo is a bitmap
 * split into red, green, blue and yellow quarters and written to a file, so sizes, rotation and
 * crop frames can be checked by sampling corner pixels. startedCrop keeps the latest crop request
 * in cropRequest and answer replies to it, so a crop must be started before it is answered. Native
 * graphics mode gives real decoding, encoding and pixel reads.
 */
package com.ralrodor.tatoomaker.boys.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralrodor.tatoomaker.boys.girls.activities.CustomImageGalAct;
import com.ralrodor.tatoomaker.boys.girls.activities.TattoSelGalleryAct;
import com.ralrodor.tatoomaker.boys.girls.crop.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J8 gallery, J9 camera, J10 bundled photo, J11 crop: from the photo picker to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickTest {

    /**
     * The order matches quarters: index % 2 picks the column and index / 2 the row, so red is top
     * left and yellow is bottom right.
     */
    private static final int[] QUARTERS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    private final TattoSelGalleryAct picker = Robolectric.buildActivity(TattoSelGalleryAct.class).setup().get();
    private ShadowActivity.IntentForResult cropRequest;

    @Test
    public void galleryPhotoIsSampledCroppedAndHandedToTheEditor() throws Exception {
        CropImage crop = pickFromGallery(quarters(2500, 1500));
        String path = crop.getIntent().getStringExtra("image-path");
        // The 2500x1500 photo reaches the crop screen scaled to a height of 500 with its 5:3 shape
        // kept, so it is 2500 * 500 / 1500 = 833 wide.
        assertSize(833, 500, BitmapFactory.decodeFile(path));

        // Saving writes the starting frame, about 4/5 of each side, back over the same file, so
        // 833x500 becomes 667x400, and the editor is given that file's path.
        Intent editor = answer(crop, R.id.crop_save);
        assertEquals(CustomImageGalAct.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("final_crop_image"));
        assertQuarters(667, 400, BitmapFactory.decodeFile(path));
    }

    @Test
    public void cameraAskedOrGrantedShootsAndPhotoComesRotatedAtQuarterSize() throws Exception {
        shadowOf(picker.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Without the permission, the first tap only asks for it, and Robolectric records that
        // request as a started activity under the same request code.
        UiDriver.tap(picker.findViewById(R.id.camim));
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertEquals(asked.requestCode, shadowOf(picker).getNextStartedActivityForResult().requestCode);
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting through the callback starts the capture at once under request code 21, and that
        // start is taken off the queue here. The next tap already holds the permission and starts
        // the capture directly.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(21, shadowOf(picker).getNextStartedActivityForResult().requestCode);

        UiDriver.tap(picker.findViewById(R.id.camim));
        ShadowActivity.IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(picker.getString(R.string.provider), output.getAuthority());
        // The capture is told to write through the app's provider authority into edit_photo.jpg
        // under Tattoo/source file in external storage, which is the file written below.
        assertEquals("/external/Tattoo/source file/edit_photo.jpg", output.getPath());
        // the camera writes its photo where the uri points, in landscape with a "rotate 90" tag
        File shotFile = new File(Environment.getExternalStorageDirectory(), "Tattoo/source file/edit_photo.jpg");
        write(quarters(400, 200), Bitmap.CompressFormat.JPEG, shotFile);
        ExifInterface exif = new ExifInterface(shotFile.getPath());
        // EXIF orientation 6 means the picture must be turned 90 degrees clockwise to display
        // upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, null);
        UiDriver.idle();
        // The camera result also leads to the crop screen under request code 400, as the gallery
        // does.
        Bitmap handed = BitmapFactory.decodeFile(startedCrop(400).getIntent().getStringExtra("image-path"));
        // 400x200 turned upright is 200x400, and a quarter of each side gives 50x100.
        assertSize(50, 100, handed);
        // turned clockwise: the left half (red over blue) is now the top (blue, red)
        assertNear(Color.BLUE, handed.getPixel(2, 2));
        assertNear(Color.RED, handed.getPixel(47, 2));
        assertNear(Color.YELLOW, handed.getPixel(2, 97));
    }

    @Test
    public void cameraRefusedOrMissingStartsNothing() {
        // This test never declares a camera feature, so once the permission is held the tap only
        // shows a toast and starts nothing.
        UiDriver.tap(picker.findViewById(R.id.camim));
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        // The permission request is itself recorded as a started activity; taking it off the queue
        // here leaves the final null check about the second tap alone.
        assertEquals(asked.requestCode, shadowOf(picker).getNextStartedActivityForResult().requestCode);
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permission denied", ShadowToast.getTextOfLatestToast());

        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UiDriver.tap(picker.findViewById(R.id.camim));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("camera has been used"));
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
    }

    @Test
    public void sampleCellsSkipTheAdRowsAndCropTheBundledPhoto() {
        RecyclerView grid = picker.findViewById(R.id.recyclerbodygallery);
        // Two extra cells hold the ad rows at 10 and 21, so a sample's index is its cell number
        // less the ad rows before it: cell 22 is sample 20 and cell 11 is sample 10.
        assertEquals(ImageResources.images.length + 2, grid.getAdapter().getItemCount());
        assertEquals(20, tapCell(grid, 22).getIntent().getIntExtra("position", -1));
        CropImage crop = tapCell(grid, 11);
        assertEquals("", crop.getIntent().getStringExtra("image-path"));
        assertEquals(10, crop.getIntent().getIntExtra("position", -1));

        Intent editor = answer(crop, R.id.crop_save);
        assertEquals(CustomImageGalAct.class.getName(), editor.getComponent().getClassName());
        // The editor again gets an empty path, and the cropped picture is left in
        // CropImage.croppedBitmap instead.
        assertEquals("", editor.getStringExtra("final_crop_image"));
        Bitmap photo = BitmapFactory.decodeResource(picker.getResources(), ImageResources.images[10]);
        int w = photo.getWidth();
        int h = photo.getHeight();
        // the frame as it starts: the middle 4/5 each way
        assertTrue(CropImage.croppedBitmap.sameAs(Bitmap.createBitmap(photo, w / 10, h / 10, w * 8 / 10, h * 8 / 10)));
    }

    @Test
    public void frameSizedAndMovedCropsThatPartAndCancelLeavesThePhoto() throws Exception {
        CropImage crop = pickFromGallery(quarters(200, 100));
        View frame = crop.findViewById(R.id.crop_frame);
        // the frame starts at (20,10)-(180,90): size it by its corner, then move it to the middle
        drag(frame, 180, 90, 100, 50);
        // Grabbing the frame at its centre (60,30) and dropping it at (120,60) moves it to
        // (80,40)-(160,80). That frame crosses the photo's midlines, so the 80x40 crop has one
        // colour in each corner.
        drag(frame, 60, 30, 120, 60);
        Intent editor = answer(crop, R.id.crop_save);
        assertEquals(CustomImageGalAct.class.getName(), editor.getComponent().getClassName());
        assertQuarters(80, 40, BitmapFactory.decodeFile(editor.getStringExtra("final_crop_image")));

        crop = pickFromGallery(quarters(200, 100));
        drag(crop.findViewById(R.id.crop_frame), 180, 90, 100, 50);
        // Cancel makes the picker start nothing, and the file handed to the crop screen keeps the
        // whole 200x100 photo.
        assertNull(answer(crop, R.id.crop_cancel));
        assertQuarters(200, 100, BitmapFactory.decodeFile(crop.getIntent().getStringExtra("image-path")));
    }

    /** The device gallery's part: a photo in the media store (Robolectric's stand-in), picked. */
    private CropImage pickFromGallery(Bitmap photo) throws Exception {
        // Inserting a media store row gives a DATA file path, and the photo is written there as
        // PNG so it decodes without loss.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = picker.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor row = picker.getContentResolver().query(picked, null, null, null, null)) {
            row.moveToFirst();
            write(photo, Bitmap.CompressFormat.PNG, new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA))));
        }

        UiDriver.tap(picker.findViewById(R.id.collectim));
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery's reply carries the new row's URI, after which the crop screen is started
        // under request code 400.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        UiDriver.idle();
        return startedCrop(400);
    }

    private CropImage tapCell(RecyclerView grid, int cell) {
        grid.scrollToPosition(cell);
        UiDriver.idle();
        grid.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.imreclcer).performClick();
        UiDriver.idle();
        return startedCrop(1200);
    }

    private CropImage startedCrop(int requestCode) {
        // This fails if the picker started nothing or used another request code; the crop screen
        // is built from the very intent the picker sent.
        cropRequest = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(requestCode, cropRequest.requestCode);
        return Robolectric.buildActivity(CropImage.class, cropRequest.intent).setup().get();
    }

    /** Taps save or cancel, hands the result back and returns what the picker starts then. */
    private Intent answer(CropImage crop, int button) {
        crop.findViewById(button).performClick();
        assertTrue(crop.isFinishing());
        // Clearing first means the return value is only what the picker starts in reply, or null
        // when it starts nothing.
        shadowOf(picker).clearNextStartedActivities();
        shadowOf(picker).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), null);
        UiDriver.idle();
        return shadowOf(picker).getNextStartedActivity();
    }

    /** A finger drag between two points of the image, in image pixels. */
    private static void drag(View frame, float fromX, float fromY, float toX, float toY) {
        Bitmap image = ((BitmapDrawable) ((ImageView) frame).getDrawable()).getBitmap();
        // Image pixels are mapped to touch points on the assumption that the bitmap is scaled to
        // fit and centred. For a 200x100 image in a 400x400 frame, s = min(2, 4) = 2, left = 0 and
        // top = 100, so the image point (180,90) is touched at (360,280).
        float s = Math.min((float) frame.getWidth() / image.getWidth(), (float) frame.getHeight() / image.getHeight());
        float left = (frame.getWidth() - image.getWidth() * s) / 2;
        float top = (frame.getHeight() - image.getHeight() * s) / 2;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + fromX * s, top + fromY * s, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, left + toX * s, top + toY * s, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, left + toX * s, top + toY * s, 0));
    }

    private static void write(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws Exception {
        // Missing folders such as Tattoo/source file are created first; quality 100 keeps JPEG
        // loss small, and PNG ignores it.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(format, 100, stream);
        }
    }

    private static Bitmap quarters(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(QUARTERS[i]);
            // For w = 200 and h = 100, i = 3 fills (100,50)-(200,100) in yellow. The
            // multiplications run before the division, so odd sizes round down.
            canvas.drawRect(i % 2 * w / 2, i / 2 * h / 2, (i % 2 + 1) * w / 2, (i / 2 + 1) * h / 2, paint);
        }
        return bitmap;
    }

    private static void assertSize(int w, int h, Bitmap bitmap) {
        assertEquals(w + "x" + h, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** The bitmap has that size and red, green, blue, yellow in its corners. */
    private static void assertQuarters(int w, int h, Bitmap bitmap) {
        assertSize(w, h, bitmap);
        for (int i = 0; i < 4; i++) {
            // Samples (2,2), (w-3,2), (2,h-3) and (w-3,h-3) in QUARTERS order, each a few pixels
            // in from its corner.
            assertNear(QUARTERS[i], bitmap.getPixel(i % 2 == 0 ? 2 : w - 3, i < 2 ? 2 : h - 3));
        }
    }

    /** Equal within JPEG's colour error. */
    private static void assertNear(int expected, int actual) {
        // Sums the absolute red, green and blue differences and ignores alpha; the total must stay
        // below 60 out of a possible 765.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), diff < 60);
    }
}
