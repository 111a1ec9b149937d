package com.ralrodor.tatoomaker.boys.girls.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

public class CustomImageGalAct extends AppCompatActivity {

    /**
     * The photo DrawingAct draws over.
     */
    public static Bitmap sourceBitmap;
    /**
     * The gallery image HandCropActivity cuts from when started with "key" 1.
     */
    public static Uri pickedImageUri;
    /**
     * The tattoo image HandCropActivity cuts from otherwise.
     */
    public static Bitmap editPhotoBitmap;
}
