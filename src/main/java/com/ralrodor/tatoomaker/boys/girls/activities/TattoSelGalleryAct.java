/*
 * Lets the user pick a source image and sends it to the CropImage screen, then on to
 * CustomImageGalAct. The source can be a template tapped in a two-column grid, a gallery photo or
 * a camera photo. The grid is backed by the static galleryItems list of template images, into
 * which two ad rows are inserted when a native ad is cached or the device is online. Each ad row
 * starts as null and is filled by loaded native ads. Photos are downsampled (camera shots are also
 * rotated from EXIF), written as PNG to tempPhotoFile, and then an interstitial is shown. When it
 * closes, launchPendingAction reads the pendingAction value set earlier and starts the matching
 * crop. The crop result comes back to onActivityResult, which opens CustomImageGalAct.
 */
package com.ralrodor.tatoomaker.boys.girls.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralrodor.tatoomaker.boys.girls.ImageResources;
import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.crop.CropImage;
import com.ralrodor.tatoomaker.boys.girls.helpers.AdHelper;
import com.ralrodor.tatoomaker.boys.girls.ads.AdManager;
import com.ralrodor.tatoomaker.boys.girls.utils.InterstitialHelper;
import com.ralrodor.tatoomaker.boys.girls.utils.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class TattoSelGalleryAct extends AppCompatActivity {

    /**
     * Set just before each interstitial is shown and read by launchPendingAction once it closes.
     * It holds one of the three ACTION_ constants below and is 0 until the first action, in which
     * case launchPendingAction does nothing. ACTION_OPEN_GALLERY doubles as the gallery pick
     * request code.
     */
    private int pendingAction;
    private static final int ACTION_OPEN_GALLERY = 1;
    private static final int ACTION_OPEN_CAMERA = 2;
    private static final int ACTION_PREVIEW = 3;

    /**
     * Downsampled gallery photo decoded by cropFromGallery.
     */
    private Bitmap sampledBitmap;
    /**
     * Camera photo decoded by decodeRotatedImage. It holds the rotated copy, or the plain decode
     * if rotating throws.
     */
    private Bitmap rotatedBitmap;

    /**
     * Template index into ImageResources.images with the ad rows already subtracted. It is sent to
     * CropImage as "position".
     */
    private int selectedIndex;

    private BitmapFactory.Options decodeOptions;
    /**
     * Fixed cache file that every photo is written to, overwriting the previous one. Its path goes
     * to CropImage as "image-path" and later to CustomImageGalAct as "final_crop_image".
     */
    private File tempPhotoFile;

    ImageView galleryButton;
    ImageView cameraButton;
    private Animation galleryAnimation;
    private Animation cameraAnimation;

    private String photoPath;
    private ProgressDialog progressDialog;

    private UnifiedNativeAd nativeAd;
    /**
     * Static, so it is shared by every instance of this screen; setupGallery clears and refills
     * it. Entries are template image resources plus, at the two ad slots, either null or a
     * UnifiedNativeAd.
     */
    public static ArrayList<Object> galleryItems = new ArrayList<>();

    /**
     * Slot positions in the list after insertion. Inserting at 10 and then at 21 puts templates
     * 0–9 at 0–9, templates 10–19 at 11–20 and template 20 onward at 22 onward. The second insert
     * needs at least 20 templates in the list.
     */
    private int firstAdSlot = 10;
    private int secondAdSlot = 21;

    GalleryAdapter galleryAdapter;
    /**
     * Both statics are set when a template thumbnail is tapped: itemSelected to 1 and cropPosition
     * to the template index.
     */
    public static int itemSelected;
    public static int cropPosition;
    public RecyclerView recyclerView;

    private AdManager adManager;
    int screenWidth;
    int screenHeight;
    /**
     * Full width and 250 dp tall; applied to each ad container when it is bound.
     */
    RelativeLayout.LayoutParams adLayoutParams;

    public static Bitmap cachedBitmap;


    /**
     * AdManager is a singleton whose nativeAds list setupGallery reads for a cached ad.
     */
    public TattoSelGalleryAct() {
        this.adManager = AdManager.getInstance();
    }

    /**
     * Sets up two buttons whose taps only start a bounce animation. The real action, a gallery
     * pick or the camera, runs when that animation ends.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tatto_sel_gallery);
        galleryAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(),
                R.anim.bounce_animation);
        cameraAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bounce_animation);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // For example, on a 480 dpi screen dpToPx gives 250 × 3 = 750 px.
        adLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                dpToPx(250, this));

        tempPhotoFile = new File(this.getApplicationContext().getExternalCacheDir(), "temp_photo.jpg");


        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);


        // Must be looked up before setupGallery, which attaches the layout manager and adapter to
        // it.
        recyclerView = findViewById(R.id.recyclerbodygallery);
        setupGallery();
        galleryButton = findViewById(R.id.collectim);
        cameraButton = findViewById(R.id.camim);

        // The gallery pick is started from galleryAnimation's onAnimationEnd below, not here, so
        // the bounce finishes first.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                galleryButton.startAnimation(galleryAnimation);
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraButton.startAnimation(cameraAnimation);
            }
        });

        // gallery animation
        galleryAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // open gallery app
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chosen image comes back to onActivityResult with request code 1.
                startActivityForResult(intent, ACTION_OPEN_GALLERY);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // camera animation
        cameraAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // openCamera is reached only through AdHelper's permission callbacks: this one, or
                // the one in onRequestPermissionsResult if a system dialog had to be answered
                // first.
                AdHelper.requestCameraPermission(TattoSelGalleryAct.this,
                        new AdHelper.PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                openCamera();
                            }
                        });



            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Hands the system's permission answer to AdHelper with the same openCamera callback, so a
     * grant given in the dialog still opens the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        AdHelper.handlePermissionsResult(this, requestCode, permissions, grantResults, new AdHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                openCamera();
            }
        });
    }


    /**
     * Takes the newest cached ad (the last entry of nativeAds), rebuilds the static list from the
     * templates and wires the grid. With a cached ad, both slots show it at once and fresh loads
     * replace it when they arrive. Online without a cached ad, the slots stay null until their
     * loads finish. Offline, the list holds templates only; getItemViewType may still add the
     * slots later.
     */
    public void setupGallery() {
        if (adManager.nativeAds != null) {
            if (adManager.nativeAds.size() > 0) {
                nativeAd = adManager.nativeAds.get(adManager.nativeAds.size() - 1);
            }
        }

        galleryItems.clear();
        Collections.addAll(galleryItems, ImageResources.images);
        // Created before setAdAt runs, because setAdAt notifies this adapter.
        galleryAdapter = new TattoSelGalleryAct.GalleryAdapter(getApplicationContext());

        if (nativeAd != null) {
            galleryItems.add(firstAdSlot, null);
            galleryItems.add(secondAdSlot, null);
            setAdAt(firstAdSlot);
            setAdAt(secondAdSlot);
            loadNativeAd(firstAdSlot);
            loadNativeAd(secondAdSlot);

        } else if (NetworkUtils.isConnected(this)) {
            galleryItems.add(firstAdSlot, null);
            galleryItems.add(secondAdSlot, null);
            setAdAt(firstAdSlot);
            setAdAt(secondAdSlot);
            loadNativeAd(firstAdSlot);
            loadNativeAd(secondAdSlot);
        }

        recyclerView.setHasFixedSize(true);
        // Two columns; getItemViewType returns only 0 (template, one column) or 1 (ad, both
        // columns).
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);

        // ad rows span both columns
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (galleryAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(galleryAdapter);


    }

    /**
     * Sends one ad request using the unit id in R.string.frames_native_ad. When it loads, the ad
     * overwrites whatever sits at the fixed position, null or the cached ad, and only that row is
     * redrawn. Two calls are two independent requests.
     */
    private void loadNativeAd(final int position) {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                getString(R.string.frames_native_ad));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                galleryItems.set(position, unifiedNativeAd);
                galleryAdapter.notifyItemChanged(position);
            }
        }).build().loadAd(new AdRequest.Builder().a(true).build());
    }


    /**
     * Starts the camera with result code 21, telling it to write to edit_photo.jpg in the
     * Tattoo/source file folder. If the device lacks a camera, it shows a toast instead.
     */
    private void openCamera() {


        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                File storageDir = new File(
                        Environment.getExternalStorageDirectory()
                                .toString()
                                + "/Tattoo/source file/");
                storageDir.mkdirs();
                File file = new File(storageDir, "edit_photo.jpg");
                // From API 23 up, a FileProvider content URI is used with the authority from
                // R.string.provider; below that, a plain file URI.
                if (Build.VERSION.SDK_INT > 22) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(TattoSelGalleryAct.this, getString(R.string.provider), file));
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(file));
                }

            } catch (Exception e) {
                // If building the output URI throws, the camera is still started below, just
                // without EXTRA_OUTPUT.
                e.printStackTrace();
            }
            startActivityForResult(cameraIntent, 21);

        } else {
            Toast.makeText(getApplicationContext(),
                    "camera has been used by some other applications please close them ",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routes four results by request code: 1 is a gallery pick, 21 a camera shot, 400 a crop of
     * the photo file and 1200 a crop of a template. Each branch runs only with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == ACTION_OPEN_GALLERY) && (data != null) && (resultCode == RESULT_OK)) {

            pendingAction = ACTION_OPEN_GALLERY;

            Uri selectImageUri = data.getData();

            // Asks the media provider for the picked image's file path, since cropFromGallery
            // decodes from a path.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectImageUri, projection,
                    null, null, null);
            // With no cursor there is no path to decode, so the screen is closed.
            if (cursor == null) {
                finish();
                return;
            }

            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String filePathString = cursor.getString(columnIndex);
            cursor.close();

            cropFromGallery(filePathString);


        } else if ((requestCode == 21) && (resultCode == RESULT_OK)) {

            // Recorded so that, after saveAndCrop's interstitial, launchPendingAction crops
            // tempPhotoFile.
            pendingAction = ACTION_OPEN_CAMERA;

            File photoFile = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/Tattoo/source file/");

            // Finds the file the camera wrote, under the name openCamera gave it.
            for (File file : photoFile.listFiles()) {
                if (file.getName().equals("edit_photo.jpg")) {
                    photoFile = file;
                    break;
                }
            }

            // Stored in the field because decodeRotatedImage reads EXIF from photoPath rather than
            // from its argument.
            photoPath = photoFile.getAbsolutePath();
            decodeRotatedImage(photoPath);



        } else if ((requestCode == 400) && (resultCode == RESULT_OK)) {

            // The cropped photo file is handed on by its path.
            Intent i = new Intent(getApplicationContext(), CustomImageGalAct.class);
            i.putExtra("final_crop_image", tempPhotoFile.getAbsolutePath());
            startActivity(i);


        } else if ((requestCode == 1200) && (resultCode == RESULT_OK)) {//position for template image crop
            System.out.println("eeeeeeeeeeeee");

            // An empty path is passed because this crop started from a template position, not from
            // a file.
            Intent i = new Intent(getApplicationContext(), CustomImageGalAct.class);
            i.putExtra("final_crop_image", "");
            startActivity(i);
        }
    }

    /**
     * Decodes at a quarter of each side, so a 4000×3000 shot becomes 1000×750. It then rotates by
     * the EXIF angle: with ROTATE_90 that 1000×750 bitmap turns into 750×1000. If createBitmap
     * throws, the unrotated decode is kept. A null decode stops here, so no interstitial or crop
     * follows.
     */
    private void decodeRotatedImage(String path) {
        decodeOptions = new BitmapFactory.Options();
        int scaleFactor = 4;
        decodeOptions.inSampleSize = scaleFactor;
        int rotationAngle = readExifRotation(this,
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).getData(),
                photoPath);
        rotatedBitmap = BitmapFactory.decodeFile(path, decodeOptions);
        if (rotatedBitmap != null) {
            Matrix mtx = new Matrix();
            mtx.postRotate(rotationAngle);
            try {
                rotatedBitmap = Bitmap.createBitmap(
                        rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                        rotatedBitmap.getHeight(), mtx, true);
            } catch (Exception ex) {
            }
        }

        if (rotatedBitmap != null) {
            saveAndCrop(rotatedBitmap);
        }
    }


    /**
     * Reads only the bounds first, then picks a sample size that brings the long side to about
     * 1000 px or less. For example, 2500×1500 gives 2500/1000 = 2, and 2500/2 = 1250 is still over
     * 1000, so 3 is used. For 3000×2000, 3000/3 = 1000 is not over 1000, so 3 is kept. The decoder
     * may round the sample size down to a power of two.
     */
    private void cropFromGallery(String path) {

        try {
            BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bitmapFactoryOptions);

            int imageWidth = bitmapFactoryOptions.outWidth;
            int imageHeight = bitmapFactoryOptions.outHeight;

            bitmapFactoryOptions.inJustDecodeBounds = false;
            // If the bounds read fails, outWidth and outHeight are -1, so this takes the else
            // branch and the decode below returns null.
            if (Math.max(imageWidth, imageHeight) > 1000) {

                bitmapFactoryOptions.inSampleSize = Math.max(imageWidth, imageHeight) / 1000;

                int sampledLongSide = Math.max(imageWidth, imageHeight)
                        / bitmapFactoryOptions.inSampleSize;

                if (sampledLongSide > 1000) {
                    bitmapFactoryOptions.inSampleSize = bitmapFactoryOptions.inSampleSize + 1;
                }
            } else {
                bitmapFactoryOptions.inSampleSize = 1;
            }
            sampledBitmap = BitmapFactory.decodeFile(path, bitmapFactoryOptions);


            if (sampledBitmap != null) {
                saveAndCrop(sampledBitmap);
            }


        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Writes the bitmap as PNG into tempPhotoFile, so both photo sources reach the crop screen as
     * the same file. The crop starts only from the interstitial's close callback, using the
     * pendingAction set in onActivityResult. If any step throws, the exception is printed and
     * neither the ad nor the crop follows.
     */
    private void saveAndCrop(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Compress the bitmap to PNG format
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
            // PNG is lossless, so the 0 quality above has no effect on the output.
            byte[] resizedBitmapData = byteArrayOutputStream.toByteArray();
            // Create an InputStream to read from the compressed bitmap data
            ByteArrayInputStream inputStream = new ByteArrayInputStream(resizedBitmapData);
            // Create a FileOutputStream to write to the temp photo file
            FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
            // Read from the input stream and write to the output stream
            try {
                copyStream(inputStream, fileOutputStream);
            } finally {
                // Close the streams, the file's even when the copy fails
                fileOutputStream.close();
            }
            inputStream.close();

            InterstitialHelper.showInterstitial(TattoSelGalleryAct.this,
                    new InterstitialHelper.AdClosedCallback() {
                        @Override
                        public void onAdClosed() {
                            launchPendingAction();
                        }
                    }, 0);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Only bytesRead bytes are written each
     * time, so a final short chunk is not padded. Neither stream is closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Crops the photo just written to tempPhotoFile; the result returns with request code 400.
     */
    private void startCropFromFile() {
        Intent i = new Intent(this, CropImage.class);
        i.putExtra("image-path", tempPhotoFile.getPath());

        i.putExtra("scale", true);

        i.putExtra("aspectX", 0);
        i.putExtra("aspectY", 0);
        startActivityForResult(i, 400);
    }

    /**
     * Crops a template chosen by its index instead of a file, which is why the path is empty; the
     * result returns with request code 1200.
     */
    private void startCropFromPosition() {
        Intent i = new Intent(this, CropImage.class);
        i.putExtra("image-path", "");
        i.putExtra("position", selectedIndex);


        i.putExtra("scale", true);

        i.putExtra("aspectX", 0);
        i.putExtra("aspectY", 0);
        startActivityForResult(i, 1200);
    }


    /**
     * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. Any other value,
     * including normal, missing or mirrored, gives 0. An exception anywhere in the try, including
     * from notifyChange, is printed and also gives 0.
     */
    public int readExifRotation(Context context, Uri photoUri, String imagePath) {
        int rotation = 0;
        try {
            context.getContentResolver().notifyChange(photoUri, null);
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Scales by densityDpi / 160; for example, 250 dp at 420 dpi is 250 × 2.625 = 656.25, cast
     * down to 656 px.
     */
    public int dpToPx(float dp, Context context) {
        float screenDensity = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (dp * (screenDensity / DisplayMetrics.DENSITY_DEFAULT));
    }


    /**
     * Does nothing without a cached ad. The slot at index must already have been inserted, or set
     * throws.
     */
    private void setAdAt(int index) {
        if (nativeAd != null) {
            galleryItems.set(index, nativeAd);
            galleryAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Binds the static list: view type 0 is a template thumbnail and type 1 is a native ad row.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Overwritten on every template bind; the click listener below captures index, not this
         * holder.
         */
        private ImageViewHolder currentHolder;
        private Context context;

        public GalleryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 1) {
                // Inflated without a parent, so the layout's own root size is dropped; the
                // container is sized in onBindViewHolder with adLayoutParams.
                View adItemView = LayoutInflater.from(TattoSelGalleryAct.this).inflate(R.layout.grid_ad_view1, null);
                holder = new TattoSelGalleryAct.AdViewHolder(adItemView);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.galleryselct, parent, false);
                // Square cells half the screen wide, for example 540×540 px on a 1080 px screen.
                view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2, screenWidth / 2));
                holder = new ImageViewHolder(view);
            }

            return holder;


        }

        /**
         * With a cached ad, the two slot positions are type 1 whatever they hold. Offline with no
         * cached ad, every row is reported as type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (nativeAd != null) {
                return (position == firstAdSlot || position == secondAdSlot) ? 1 : 0;
            }
            if (!NetworkUtils.isConnected(getApplicationContext()))
                return 0;
            // While the list still holds exactly the image count, this inserts the two null ad
            // slots and starts both loads as a side effect of a layout query. After insertion the
            // size no longer matches, so it runs at most once per list. The grid may not be told
            // of a change during its layout, so it is told once the layout has ended.
            if (getItemCount() == ImageResources.images.length) {
                galleryItems.add(firstAdSlot, null);
                galleryItems.add(secondAdSlot, null);
                loadNativeAd(firstAdSlot);
                loadNativeAd(secondAdSlot);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
                return (position == firstAdSlot || position == secondAdSlot) ? 1 : 0;
            }
            return (position == firstAdSlot || position == secondAdSlot) ? 1 : 0;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int index) {
            // A fresh ad layout is inflated on every bind. It is attached only once the slot holds
            // an ad, so a row still null keeps whatever its container showed before.
            if (getItemViewType(index) == 1) {
                try {
                    // Getting current holder.
                    AdViewHolder adHolder = (AdViewHolder) viewHolder;

                    View adLayout = getLayoutInflater().inflate(R.layout.unified_native_recylerview_layout, null);
                    UnifiedNativeAdView adView = adLayout.findViewById(R.id.ad);

                    if (galleryItems.get(index) != null) {
                        UnifiedNativeAd ad = (UnifiedNativeAd) galleryItems.get(index);
                        if (ad != null) {
                            adManager.populateNativeAdView(ad, adView);
                            adHolder.adContainer.removeAllViews();
                            adHolder.adContainer.addView(adLayout);
                            adHolder.adContainer.setLayoutParams(adLayoutParams);
                            adHolder.adContainer.invalidate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                currentHolder = (ImageViewHolder) viewHolder;


                try {
                    // Loads the template resource at this position, showing a 10% size thumbnail
                    // first.
                    com.bumptech.glide.Glide.with(context)
                            .load(galleryItems.get(index))
                            .thumbnail(0.1f)
                            .into(currentHolder.thumbnail);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                currentHolder.thumbnail
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // map the list position back to the image index, skipping ad rows
                                if (getItemCount() == ImageResources.images.length) {
                                    // For example, list position 15 falls between the slots and
                                    // maps to template 14, and position 25 maps to 23; with no ad
                                    // rows, positions equal template indexes.
                                    selectedIndex = index;
                                } else if (index < firstAdSlot) {
                                    selectedIndex = index;
                                } else if (index < secondAdSlot) {
                                    selectedIndex = index - 1;
                                } else {
                                    selectedIndex = index - 2;
                                }

                                itemSelected = 1;
                                cropPosition = selectedIndex;

                                // The crop starts only after the interstitial closes, through
                                // launchPendingAction.
                                pendingAction = ACTION_PREVIEW;

                                InterstitialHelper.showInterstitial(TattoSelGalleryAct.this,
                                        new InterstitialHelper.AdClosedCallback() {
                                            @Override
                                            public void onAdClosed() {
                                                launchPendingAction();
                                            }
                                        }, 0);


                            }
                        });
            }
        }

        /**
         * Counts the ad rows too, so it is two more than the template count once the slots are
         * inserted.
         */
        @Override
        public int getItemCount() {
            return galleryItems.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            ImageViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imreclcer);
            }
        }
    }

    /**
     * Holds the FrameLayout that each ad bind clears and refills with a newly inflated native ad
     * view.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.popup_adplaceholder);
        }
    }

    /**
     * Gallery and camera both crop tempPhotoFile, while a template tap crops by position. Any
     * other value, such as the initial 0, starts nothing.
     */
    private void launchPendingAction() {
        switch (pendingAction) {
            case ACTION_OPEN_GALLERY:
                startCropFromFile();
                break;
            case ACTION_OPEN_CAMERA:
                startCropFromFile();
                break;
            case ACTION_PREVIEW:
                startCropFromPosition();
                break;
        }
    }
}
