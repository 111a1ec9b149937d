// Stand-in for the image-filter library's brightness filter (com.b.a.a.h), which no registry
// serves. Own code written from its caller: each colour channel becomes value * 1.2 + 20, clamped
// to 255. Alpha is kept.
package com.b.a.a;

public class h {
    private static final float GAIN = 1.2f;
    private static final float LIFT = 20f;

    public int a(int x, int y, int argb) {
        int alpha = argb >>> 24;
        int red = brighten((argb >> 16) & 0xff);
        int green = brighten((argb >> 8) & 0xff);
        int blue = brighten(argb & 0xff);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    public int[] a(int[] argb, int width, int height) {
        int[] out = new int[argb.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                out[i] = a(x, y, argb[i]);
            }
        }
        return out;
    }

    private static int brighten(int value) {
        return Math.min(255, Math.round(value * GAIN + LIFT));
    }
}
