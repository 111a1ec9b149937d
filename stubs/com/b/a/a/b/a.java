// Stand-in for the image-filter library's bitmap helper (com.b.a.a.b.a), which no registry serves.
// Own code written from its one caller: reads a bitmap's ARGB pixels into an array.
package com.b.a.a.b;

import android.graphics.Bitmap;

public class a {

    /**
     * Returns the bitmap's pixels as ARGB ints, row by row (width * height entries).
     */
    public static int[] a(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
