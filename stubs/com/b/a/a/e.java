// Stand-in for the image-filter library's emboss filter (com.b.a.a.e), which no registry serves.
// Own code written from its caller: gray relief from the brightness difference between each
// pixel's lower-right and upper-left neighbours, around mid gray. Alpha is kept.
package com.b.a.a;

public class e {

    public int[] a(int[] argb, int width, int height) {
        int[] out = new int[argb.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int upLeft = argb[Math.max(0, y - 1) * width + Math.max(0, x - 1)];
                int downRight = argb[Math.min(height - 1, y + 1) * width + Math.min(width - 1, x + 1)];
                int gray = 128 + luma(downRight) - luma(upLeft);
                gray = Math.max(0, Math.min(255, gray));
                int alpha = argb[y * width + x] >>> 24;
                out[y * width + x] = (alpha << 24) | (gray << 16) | (gray << 8) | gray;
            }
        }
        return out;
    }

    private static int luma(int p) {
        return (((p >> 16) & 0xff) * 30 + ((p >> 8) & 0xff) * 59 + (p & 0xff) * 11) / 100;
    }
}
