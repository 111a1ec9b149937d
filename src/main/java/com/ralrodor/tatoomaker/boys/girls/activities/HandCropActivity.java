/*
 * Crops a hand-outlined region out of a photo. onCreate takes the image either decoded and
 * downsampled from CustomImageGalAct.pickedImageUri or straight from
 * CustomImageGalAct.editPhotoBitmap and shows it. After the first layout it replaces currentBitmap
 * with a snapshot of the view at view size and swaps in the SomeView outline editor. Each toolbar
 * button just records a CropAction and starts the shared bounce animation, and the animation
 * listener then carries out the action. It either rotates currentBitmap, forwards undo, redo or
 * reset to SomeView, or, for DONE, masks currentBitmap with the blurred polygon in SomeView.points
 * on a background task, trims it to the opaque bounds, stores cropResult and finishes.
 */
package com.ralrodor.tatoomaker.boys.girls.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.SomeView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class HandCropActivity extends Activity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The working image, replaced by the layout snapshot, by each rotation and by the crop steps,
     * and read by the DONE masking; being static, it is shared beyond this instance.
     */
    public static Bitmap currentBitmap;
    /**
     * Output of DONE, cut to the content bounds with a feathered edge; static, so it remains after
     * finish().
     */
    public static Bitmap cropResult;

    public static Button undoButton;
    public static Button redoButton;
    public static Button resetButton;
    public static Button rotateButton;

    public static int screenWidth;
    public static int screenHeight;

    /**
     * Built by applyCropBounds in the cropped bitmap's coordinates, with clipPaint carrying its
     * blur and then its SRC_IN mode.
     */
    public static Path clipPath;
    public static Paint clipPaint;

    /**
     * Written by each button tap and read when the shared animation ends, so the action that runs
     * is whatever this holds when onAnimationEnd fires.
     */
    CropAction pendingAction;

    private enum CropAction {
        UNDO, REDO, RESET, ROTATE, DONE,
    }

    int gridSize = 40;
    private Animation clickAnimation;
    private SomeView cropView;
    private Bitmap initialBitmap;
    private SharedPreferences preferences;



    private SharedPreferences.Editor prefsEditor;
    private Dialog tipDialog;
    private Handler handler;

    private ImageView tipImage;

    /**
     * Frames the tip dialog cycles through, one every tipDelay ms, wrapping after the fifth.
     */
    private int[] instructionImages = {
            R.drawable.instruction1,
            R.drawable.instruction2,
            R.drawable.instruction3,
            R.drawable.instruction4,
            R.drawable.instruction5
    };
    private int instructionIndex = 0;

    private Runnable tipRunnable;
    /**
     * Milliseconds between tip frames; with five frames one full loop takes one second.
     */
    private long tipDelay = 200;
    private Handler tipHandler = new Handler();

    /**
     * Outputs of computeScaledSize, read by rotateBitmap right after the call.
     */
    private float scaledWidth;
    private float scaledHeight;

    private ProgressDialog progressDialog;
    private String source;
    /**
     * Size of the image view measured at first layout; rotateBitmap sizes its result to these, so
     * they are 0 until that layout has run.
     */
    int viewWidth;
    int viewHeight;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tip images' cycling, which reposts itself while the tip dialog is up.
        tipHandler.removeCallbacksAndMessages(null);

        // Nulling after recycle makes the next rotateBitmap reseed its copy instead of turning a
        // recycled bitmap.
        if (SomeView.cropBitmap != null) {
            try {
                SomeView.cropBitmap.recycle();
                SomeView.cropBitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.croped_activity);

        cropView = findViewById(R.id.some_view);
        ImageView imageView = findViewById(R.id.iv);

        Bundle bundle = getIntent().getExtras();

        // The change listener goes on the default preferences; the field is then switched to the
        // private "MyPrefs" file, which holds the tip dialog flag.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        source = bundle.getString("from");

        // Extra "key" equal to 1 means decode the picked URI with a capped pixel count; any other
        // value reuses the bitmap already held by CustomImageGalAct.
        if (bundle.getInt("key") == 1) {
            initialBitmap = loadSampledBitmap(CustomImageGalAct.pickedImageUri);
        } else {
            initialBitmap = CustomImageGalAct.editPhotoBitmap;
        }

        imageView.setImageBitmap(initialBitmap);

        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();
        handler = new Handler();

        showTipDialog();

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait...");

        // Runs after layout: draws the image view, with its own scaling, into a bitmap of the
        // view's measured size, so later steps work in view pixels rather than source pixels; the
        // listener removes itself, so this happens once.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Bitmap bitmap = Bitmap.createBitmap(
                        imageView.getMeasuredWidth(),
                        imageView.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888
                );

                Canvas canvas = new Canvas(bitmap);
                imageView.draw(canvas);

                viewWidth = imageView.getMeasuredWidth();
                viewHeight = imageView.getMeasuredHeight();

                currentBitmap = bitmap;

                imageView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);

                imageView.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
            }
        });

        clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        // Holds only until the layout listener fires, which replaces it with the view snapshot.
        currentBitmap = initialBitmap;

        System.gc();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // One twelfth of the longer screen side; a 1080 x 1920 screen gives max(90, 160) = 160.
        gridSize = Math.max(screenWidth / 12, screenHeight / 12);

        Button okButton = findViewById(R.id.crop_ok);
        undoButton = findViewById(R.id.crop_undo);
        redoButton = findViewById(R.id.crop_redo);
        resetButton = findViewById(R.id.crop_reset);
        rotateButton = findViewById(R.id.crop_rotate);

        try {
            // Dims undo, redo and reset at start; an UNDO later raises redo back to full alpha.
            if (currentBitmap != null) {
                disableButtons();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = CropAction.RESET;
                resetButton.startAnimation(clickAnimation);
            }
        });

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = CropAction.ROTATE;
                rotateButton.startAnimation(clickAnimation);
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = CropAction.UNDO;
                undoButton.startAnimation(clickAnimation);
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = CropAction.REDO;
                redoButton.startAnimation(clickAnimation);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = CropAction.DONE;
                okButton.startAnimation(clickAnimation);
            }
        });

        // The pending action runs once the button's bounce animation has finished
        clickAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (pendingAction) {
                    case ROTATE:

                        // rotateBitmap turns its stored full-size copy and returns it letterboxed
                        // into a viewWidth x viewHeight bitmap, so currentBitmap keeps the view
                        // size across turns.
                        currentBitmap = rotateBitmap(currentBitmap, 90);
                        cropView.invalidate();

                        break;

                    case RESET:

                        resetButton
                                .setBackgroundColor(
                                        ContextCompat.getColor(getApplicationContext(), R.color.b
                                        )
                                );

                        if (cropView != null) {
                            cropView.reset();
                        }

                        resetButton
                                .setBackgroundColor(
                                        ContextCompat.getColor(
                                                getApplicationContext(),
                                                R.color.transparent_color
                                        )
                                );

                        break;

                    case UNDO:

                        undoButton
                                .setBackgroundColor(
                                        ContextCompat.getColor(
                                                getApplicationContext(),
                                                R.color.b
                                        )
                                );

                        // After an undo there is a step to redo, so redo is shown at full alpha
                        // and made clickable.
                        redoButton.setAlpha(1f);
                        redoButton.setClickable(true);

                        if (cropView != null) {
                            cropView.undo();
                        }

                        undoButton
                                .setBackgroundColor(
                                        ContextCompat.getColor(
                                                getApplicationContext(),
                                                R.color.transparent_color
                                        )
                                );

                        break;

                    case REDO:

                        redoButton
                                .setBackgroundColor(
                                        ContextCompat.getColor(
                                                getApplicationContext(),
                                                R.color.b
                                        )
                                );

                        if (cropView != null) {
                            cropView.redo();
                        }

                        redoButton
                                .setBackgroundColor(
                                        ContextCompat.getColor(
                                                getApplicationContext(),
                                                R.color.transparent_color
                                        )
                                );

                        break;

                    case DONE:

                        cropView.invalidate();

                        // The masking and the per-pixel bound scan run off the UI thread behind
                        // the indeterminate progress dialog; setResult and finish are called from
                        // that background thread.
                        new AsyncTask<String, Void, String>() {

                            @Override
                            protected void onPreExecute() {
                                progressDialog.show();
                                super.onPreExecute();
                            }

                            @Override
                            protected String doInBackground(String... params) {
                                return cropImage(params);
                            }

                            protected String cropImage(String... params) {
                                try {

                                    // Blur radius 100 spreads the mask's alpha outward past the
                                    // outline, so the bounds found next include that feathered
                                    // margin.
                                    Bitmap mask = getMaskedBitmap(100);

                                    int[] bounds = findContentBounds(mask);

                                    // Any exception here is only logged, and the activity
                                    // then returns RESULT_CANCELED.
                                    applyCropBounds(bounds);

                                    // Reached only if the three steps above returned without
                                    // throwing; finish() below runs either way.
                                    setResult(Activity.RESULT_OK);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Intent i = new Intent();

                                finish();

                                return null;
                            }

                            @Override
                            protected void onPostExecute(String result) {
                                onCropFinished(result);
                            }

                            protected void onCropFinished(String result) {
                                // Runs on the UI thread after doInBackground returns.
                                progressDialog.dismiss();

                                super.onPostExecute(result);
                            }

                        }.execute();

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (cropView != null) {
            cropView.reset();
        }
    }

    private void showTipDialog() {
        // A missing "dialog" flag counts as true, so the tips show until the close button stores
        // false.
        boolean showDialog = preferences.getBoolean("dialog", true);

        prefsEditor.commit();

        if (showDialog) {
            tipDialog = new Dialog(HandCropActivity.this);
            tipDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            tipDialog.setContentView(R.layout.lay_toast_crop);
            tipDialog.setCancelable(false);
            tipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            tipImage = tipDialog.findViewById(R.id.share_imageview);

            // Cycles through the instruction images while the dialog is shown
            tipRunnable = new Runnable() {
                @Override
                public void run() {
                    showNextInstruction();
                    tipHandler.postDelayed(this, tipDelay);
                }
            };
            // The runnable reposts itself every tipDelay ms until a dialog button or onDestroy
            // clears tipHandler.
            tipHandler.postDelayed(tipRunnable, tipDelay);

            tipDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK hides the tips for this visit only; close also stores "dialog" = false so
                    // later visits skip them.
                    tipDialog.dismiss();
                    tipHandler.removeCallbacksAndMessages(null);
                }
            });

            tipDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("dialog", false);
                    editor.apply();
                    tipDialog.dismiss();
                    tipHandler.removeCallbacksAndMessages(null);
                }
            });

            tipDialog.show();
        }
    }

    public void showNextInstruction() {
        // Wraps before indexing, so with five images the sequence runs 0, 1, 2, 3, 4, 0 and on.
        if (instructionIndex >= instructionImages.length) {
            instructionIndex = 0;
        }
        tipImage.setImageResource(instructionImages[instructionIndex]);
        instructionIndex++;
    }

    // Decodes the image downsampled and scaled to roughly 1.2 million pixels
    private Bitmap loadSampledBitmap(Uri uri) {
        // Reads the bounds first with inJustDecodeBounds, then reopens the stream for the real
        // decode, since the first decode consumed it; a FileNotFoundException or IOException
        // returns null.
        InputStream inputStream = null;
        Bitmap sampledBitmap = null;

        try {
            final int MAX_NUM_PIXELS = 1_200_000;

            inputStream = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);

            if (inputStream != null) {
                inputStream.close();
            }

            // sampleSize grows until width*height/sampleSize² is at or below 1.2 million; for 4000
            // x 3000 = 12,000,000 it gives 1,333,333 at 3 and 750,000 at 4, so the loop ends at 4.
            int sampleSize = 1;
            // An image already at or under MAX_NUM_PIXELS is decoded at full size and never
            // upscaled.
            while (options.outWidth * options.outHeight * (1 / Math.pow(sampleSize, 2)) > MAX_NUM_PIXELS) {
                sampleSize++;
            }

            inputStream = getContentResolver().openInputStream(uri);
            if (sampleSize <= 1) {
                sampledBitmap = BitmapFactory.decodeStream(inputStream);
            } else {
                // Stepping back one keeps the decode above the target, so the scale that follows
                // only shrinks; BitmapFactory rounds inSampleSize down to a power of two, so 3
                // decodes the 4000 x 3000 image at 2000 x 1500.
                sampleSize--;
                BitmapFactory.Options finalOptions = new BitmapFactory.Options();
                finalOptions.inSampleSize = sampleSize;
                Bitmap sourceBitmap = BitmapFactory.decodeStream(inputStream, null, finalOptions);

                int sourceHeight = sourceBitmap.getHeight();
                int sourceWidth = sourceBitmap.getWidth();

                // Solves w*h = MAX_NUM_PIXELS keeping the aspect: for 2000 x 1500, newH =
                // sqrt(1,200,000 / 1.333) ≈ 948.7 and newW ≈ 1264.9, truncated to 1264 x 948.
                double newH = Math.sqrt(MAX_NUM_PIXELS / (sourceWidth / (double) sourceHeight));
                double newW = (newH / sourceHeight) * sourceWidth;

                sampledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) newW, (int) newH, true);

                sourceBitmap.recycle();
                System.gc();
            }

            if (inputStream != null) {
                inputStream.close();
            }

            return sampledBitmap;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        // SomeView.cropBitmap holds the rotated full-size copy. Each rotation turns that copy, not
        // the letterboxed result, so the padding from earlier turns is never rotated in. The first
        // call seeds it from bitmap.
        if (SomeView.cropBitmap == null) {
            SomeView.cropBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        SomeView.cropBitmap = Bitmap.createBitmap(
                SomeView.cropBitmap,
                0,
                0,
                SomeView.cropBitmap.getWidth(),
                SomeView.cropBitmap.getHeight(),
                matrix,
                true
        );

        // Fits the rotated copy to the view: a 1080 x 1500 copy turned to 1500 x 1080 is
        // landscape, so it gets width 1080 and height 1080 / (1500 / 1080) ≈ 777.
        computeScaledSize(
                SomeView.cropBitmap.getWidth(),
                SomeView.cropBitmap.getHeight(),
                viewWidth,
                viewHeight
        );

        Bitmap temp = Bitmap.createScaledBitmap(
                SomeView.cropBitmap,
                (int) scaledWidth,
                (int) scaledHeight,
                true
        );

        Bitmap finalBitmap = Bitmap.createBitmap(
                viewWidth,
                viewHeight,
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(finalBitmap);

        // Centres the scaled image, leaving transparent bands; 1080 x 777 in a 1080 x 1500 view
        // sits at top offset (1500 - 777) / 2 = 361.
        canvas.drawBitmap(
                temp,
                (canvas.getWidth() - temp.getWidth()) / 2,
                (canvas.getHeight() - temp.getHeight()) / 2,
                null
        );

        System.gc();
        return finalBitmap;
    }

    public void computeScaledSize(float bitWidth, float bitHeight, int width, int height) {
        // Landscape fills the given width, portrait fills the given height, and a square takes the
        // shorter side; the other dimension follows the aspect ratio, and results go to the fields
        // rather than a return value.
        float aspectRatio = bitWidth / bitHeight;

        if (bitWidth > bitHeight) {
            scaledWidth = width;
            scaledHeight = scaledWidth / aspectRatio;
        } else if (bitWidth < bitHeight) {
            scaledHeight = height;
            scaledWidth = scaledHeight * aspectRatio;
        } else {
            scaledWidth = scaledHeight = Math.min(width, height);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    private void applyCropBounds(int[] bounds) {
        if (bounds.length == 0) {
            finish();
        }

        int minX = bounds[0];
        int minY = bounds[1];
        int maxX = bounds[2];
        int maxY = bounds[3];

        // maxX and maxY are inclusive pixel indices, so the last column and row count too.
        int newWidth = maxX - minX + 1;
        int newHeight = maxY - minY + 1;

        // Bounds {50, 80, 449, 379} give a 400 x 300 result.
        cropResult = Bitmap.createBitmap(
                newWidth,
                newHeight,
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(cropResult);

        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
        // The 20 px blur feathers the clip edge, so pixels near the outline come through partly
        // transparent.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(20.0F, BlurMaskFilter.Blur.NORMAL);
        clipPaint.setMaskFilter(blurMaskFilter);
        clipPath = new Path();

        // Moves each outline point into the result's coordinates by changing the Point objects in
        // SomeView.points in place, so the list stays shifted after the crop; with minX 50 and
        // minY 80, (120, 200) becomes (70, 120).
        for (int i = 0, size = SomeView.points.size(); i < size; i++) {
            Point point = SomeView.points.get(i);
            point.x = point.x - minX;
            point.y = point.y - minY;
        }

        if (SomeView.points.size() > 0) {
            for (int i = 0; i < SomeView.points.size(); i++) {
                if (i == 0) {
                    clipPath.moveTo(
                            SomeView.points.get(i).x,
                            SomeView.points.get(i).y
                    );
                } else {
                    clipPath.lineTo(
                            SomeView.points.get(i).x,
                            SomeView.points.get(i).y
                    );
                }
            }

            clipPath.close();
        } else {
            // With no outline the path is a rectangle over the whole result, so everything within
            // the bounds is kept.
            clipPath.moveTo(0, 0);
            clipPath.lineTo(canvas.getWidth(), 0);
            clipPath.lineTo(canvas.getWidth(), canvas.getHeight());
            clipPath.lineTo(0, canvas.getHeight());
            clipPath.close();
        }

        canvas.drawPath(clipPath, clipPaint);

        // SRC_IN keeps the bitmap only where the path drew alpha, weighted by it; the -minX/-minY
        // offset lines currentBitmap up with the shifted points.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(currentBitmap, -minX, -minY, clipPaint);

        try {
            Bitmap bitmap = Bitmap.createBitmap(
                    newWidth,
                    newHeight,
                    Bitmap.Config.ARGB_8888
            );

            // currentBitmap becomes the top-left newWidth x newHeight of its previous content,
            // drawn without the -minX/-minY offset. On OutOfMemoryError it is left unchanged.
            Canvas cvs = new Canvas(bitmap);
            cvs.drawBitmap(currentBitmap, 0, 0, null);
            currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // Returns {minX, minY, maxX, maxY} of the non-transparent pixels, or an empty array
    private int[] findContentBounds(Bitmap bitmap) {
        // Minima start past the last index and maxima at 0, so a bitmap with no opaque pixel ends
        // with min above max; every pixel is read through getPixel, so cost grows with width times
        // height.
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = 0;
        int maxY = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    if (x < minX) {
                        minX = x;
                    }

                    if (y < minY) {
                        minY = y;
                    }

                    if (x > maxX) {
                        maxX = x;
                    }

                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }

        // Strict comparisons also return empty when content spans a single column or row, for
        // example one opaque pixel at (5, 5).
        if (maxX > minX && maxY > minY) {
            return new int[]{minX, minY, maxX, maxY};
        } else {
            return new int[0];
        }
    }

    protected Bitmap getMaskedBitmap(int radius) {
        // With no outline the mask covers the whole bitmap, so transparent borders are trimmed
        // first, changing currentBitmap before the mask is sized from it.
        if (SomeView.points.size() == 0) {
            trimTransparentBorders();
        }

        // Same size and config as currentBitmap, so the path drawn from SomeView.points as stored
        // maps onto it one to one.
        Bitmap resultBitmap = Bitmap.createBitmap(
                currentBitmap.getWidth(),
                currentBitmap.getHeight(),
                currentBitmap.getConfig()
        );

        Canvas mCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blurMaskFilter);

        Path path = new Path();

        if (SomeView.points.size() > 0) {
            for (int i = 0; i < SomeView.points.size(); i++) {
                if (i == 0) {
                    path.moveTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
                } else {
                    path.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
                }
            }
            path.close();
        } else {
            path.moveTo(0, 0);
            path.lineTo(mCanvas.getWidth(), 0);
            path.lineTo(mCanvas.getWidth(), mCanvas.getHeight());
            path.lineTo(0, mCanvas.getHeight());
            path.close();
        }

        mCanvas.drawPath(path, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps currentBitmap only where the blurred path left alpha, weighted by it, so
        // edges fade over the blur radius.
        mCanvas.drawBitmap(currentBitmap, 0, 0, paint);

        return resultBitmap;
    }

    // Crops to the opaque run found along the top row and then down that start column
    private void trimTransparentBorders() {
        // Example: on row 0, x 0..9 transparent, 10..99 opaque and 100 transparent give startX 10
        // and endX 100, so endX is exclusive; when the run reaches the last column, endX is that
        // column and it falls outside the width; if row 0 has no opaque pixel, startX stays 0 and
        // endX stays the full width.
        int startX = 0;
        int startY = 0;
        int endX = currentBitmap.getWidth();
        int endY = currentBitmap.getHeight();
        int width = currentBitmap.getWidth();
        int height = currentBitmap.getHeight();

        boolean foundLeft = false;
        boolean foundTop = false;

        for (int x = 0; x < width; x++) {
            int pixel = currentBitmap.getPixel(x, 0);
            if (!foundLeft) {
                if (Color.alpha(pixel) != 0) {
                    startX = x;
                    foundLeft = true;
                }
            } else {
                if (Color.alpha(pixel) == 0 || x == width - 1) {
                    endX = x;
                    break;
                }
            }
        }

        for (int y = 0; y < height; y++) {
            // The vertical run is measured down column startX alone, with the same end rules, so
            // content beside that column does not widen the crop vertically.
            int pixel = currentBitmap.getPixel(startX, y);
            if (!foundTop) {
                if (Color.alpha(pixel) != 0) {
                    startY = y;
                    foundTop = true;
                }
            } else {
                if (Color.alpha(pixel) == 0 || y == height - 1) {
                    endY = y;
                    break;
                }
            }
        }

        // Needs a run at least one pixel long in each direction; otherwise currentBitmap is left
        // as it is.
        if (endX > startX && endY > startY) {
            Bitmap croppedBitmap = Bitmap.createBitmap(
                    endX - startX,
                    endY - startY,
                    Bitmap.Config.ARGB_8888
            );

            Canvas canvas = new Canvas(croppedBitmap);
            Matrix matrix = new Matrix();
            // Translating by the run start puts (startX, startY) at the origin, so the copy holds
            // exactly the found rectangle.
            matrix.setTranslate(-startX, -startY);
            canvas.drawBitmap(currentBitmap, matrix, null);

            currentBitmap = croppedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    private void disableButtons() {
        // Reset ends at alpha 0.2 from the later call below, the same as undo and redo.
        resetButton.setAlpha(0.5f);
        resetButton.setClickable(false);

        undoButton.setAlpha(0.2f);
        undoButton.setClickable(false);

        redoButton.setAlpha(0.2f);
        redoButton.setClickable(false);

        resetButton.setAlpha(0.2f);
        resetButton.setClickable(false);
    }
}
