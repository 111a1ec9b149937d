/*
 * Drives the creations grid and the share screen end to end. Test images are written into the
 * Tattoo Maker folder on external storage, opened from the home card, and handed to ShareAct as a
 * real app would hand them. Delete is checked against MediaRows, a fake provider registered under
 * the media authority, and share is checked against packages installed one at a time. A delete
 * returns deleted_path to CollectionsAct, which must drop that cell.
 */
package com.ralrodor.tatoomaker.boys.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.ralrodor.tatoomaker.boys.girls.activities.CollectionsAct;
import com.ralrodor.tatoomaker.boys.girls.activities.LauncherActivity;
import com.ralrodor.tatoomaker.boys.girls.activities.ShareAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J3 my creations and J20 share or delete, from the home card through ShareAct and back. */
@RunWith(RobolectricTestRunner.class)
public class CreationsAndShareTest {

    /**
     * The folder the creations list is expected to read from, under external storage.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Tattoo Maker");

    @Test
    public void creationsListNewestFirstAndDeleteInShareRemovesTheCell() throws Exception {
        // Written in the order 1, 3, 2, yet the expected list is 3, 2, 1, so the order checked
        // does not follow write order.
        File one = saved("1.jpg"), three = saved("3.jpg"), two = saved("2.jpg");
        // A PNG beside the JPEGs. The expected list of three shows it is left out.
        saved("note.png");
        CollectionsAct creations = openCreations();
        assertEquals(Arrays.asList(three, two, one), CollectionsAct.files);
        RecyclerView grid = creations.findViewById(R.id.collections_recy);
        assertEquals(3, grid.getChildCount());
        ImageView first = grid.getChildAt(0).findViewById(R.id.im_rec_collec);
        // Cell images load asynchronously, so the test waits until the first cell has a drawable.
        UiDriver.waitFor(() -> first.getDrawable() != null);
        assertNotNull(first.getDrawable());

        // Taps cell 1. In the expected list that is two.jpg, which is why the path and the
        // position extras both point at it.
        UiDriver.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.im_rec_collec));
        ShadowActivity.IntentForResult asked = shadowOf(creations).getNextStartedActivityForResult();
        assertEquals(two.getAbsolutePath(), asked.intent.getStringExtra("path"));
        assertEquals(1, asked.intent.getIntExtra("position", -1));
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, "media");
        // The row is stored under the canonical path. The later empty check passes only if
        // ShareAct deletes with exactly that string.
        media.paths.add(two.getCanonicalPath());
        ShareAct share = Robolectric.buildActivity(ShareAct.class, asked.intent).setup().get();
        // Opened from creations, the share screen offers delete. Opened with only a path, as in
        // the share test below, it does not.
        assertTrue(share.findViewById(R.id.delete).isShown());

        // Cancel in the confirm dialog must keep both the file and the screen.
        tapAndAnswer(share, R.id.btn_cancel);
        assertTrue(two.exists());
        assertFalse(share.isFinishing());
        // Confirming removes the file and the store row, then finishes with RESULT_OK and the
        // deleted path.
        tapAndAnswer(share, R.id.btn_delete);
        assertFalse(two.exists());
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        Intent result = shadowOf(share).getResultIntent();
        assertEquals(two.getAbsolutePath(), result.getStringExtra("deleted_path"));
        assertTrue(media.paths.isEmpty());

        // Hands the share result back to creations, as the system would on return.
        shadowOf(creations).receiveResult(asked.intent, Activity.RESULT_OK, result);
        UiDriver.idle();
        // The list keeps its order without the deleted file, and the grid loses one cell.
        assertEquals(Arrays.asList(three, one), CollectionsAct.files);
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void emptyCreationsShowNoImage() {
        CollectionsAct creations = openCreations();
        // With no saved files, the empty-state view must show.
        assertTrue(creations.findViewById(R.id.noImage).isShown());
    }

    @Test
    public void shareSendsToInstalledAppsElseToastsAndHomeGoesBack() throws Exception {
        Intent open = new Intent().putExtra("path", saved("5.jpg").getAbsolutePath());
        ShareAct share = Robolectric.buildActivity(ShareAct.class, open).setup().get();
        // Opened with a path only, so delete stays hidden while the photo still shows.
        assertFalse(share.findViewById(R.id.delete).isShown());
        assertNotNull(((ImageView) share.findViewById(R.id.image_content)).getDrawable());
        int[] buttons = {R.id.facebook, R.id.whatsapp, R.id.twitter, R.id.instagram};
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.instagram.android"};
        String[] names = {"Facebook", "WhatsApp", "Twitter", "Instagram"};
        // For each app: while it is not installed, the tap starts nothing and toasts its name.
        // Once installed, the same tap sends ACTION_SEND aimed at that package.
        for (int i = 0; i < buttons.length; i++) {
            UiDriver.tap(share.findViewById(buttons[i]));
            assertNull(shadowOf(share).getNextStartedActivity());
            assertEquals(names[i] + " is not currently installed on your phone", ShadowToast.getTextOfLatestToast());

            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            shadowOf(share.getPackageManager()).installPackage(app);
            UiDriver.tap(share.findViewById(buttons[i]));
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            // The stream must be a content: URI, not a file: one.
            assertEquals("content", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().split(":")[0]);
        }
        UiDriver.tap(share.findViewById(R.id.more));
        // More opens a system chooser rather than a fixed app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());

        UiDriver.tap(share.findViewById(R.id.lay_home));
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), home.getComponent().getClassName());
        // Home returns to the launcher with CLEAR_TOP set, and the share screen finishes itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareWithoutPathClosesWithToast() {
        ShareAct share = Robolectric.buildActivity(ShareAct.class).setup().get();
        assertTrue(share.isFinishing());
        // Without a path extra, the screen closes at once with this toast.
        assertEquals("null value...", ShadowToast.getTextOfLatestToast());
    }

    private CollectionsAct openCreations() {
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Granting storage before the tap makes the card open creations straight away, with no
        // permission request.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UiDriver.tap(home.findViewById(R.id.collec_lay));
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The tap must start exactly one activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        CollectionsAct creations = Robolectric.buildActivity(CollectionsAct.class, opened).setup().get();
        UiDriver.idle();
        return creations;
    }

    /** The host's media store: one row per saved path, deleted by MediaStore's DATA column. */
    public static class MediaRows extends ContentProvider {
        /**
         * Paths the fake store holds. A delete removes one by exact string match.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Pins the URI and where clause the delete must use, so a change in either fails the
            // test.
            assertEquals(MediaStore.Files.getContentUri("external"), uri);
            assertEquals(MediaStore.Files.FileColumns.DATA + "=?", where);
            // Returns the number of rows deleted: 1 when the path was held, 0 otherwise.
            return paths.remove(args[0]) ? 1 : 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    private static void tapAndAnswer(ShareAct share, int button) {
        // Each call taps delete again to open a fresh confirm dialog, then presses the given
        // button in it.
        UiDriver.tap(share.findViewById(R.id.lay_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        // Lets work posted by the button run before the checks.
        UiDriver.idle();
    }

    /**
     * Writes a real 4x4 JPEG so the file decodes as an image. mkdirs leaves an existing folder as
     * it is.
     */
    private File saved(String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
