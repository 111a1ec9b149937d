// Stand-in for the image-filter library's sepia filter (com.b.a.a.q), which no registry serves.
// Own code written from its caller: each pixel's brightness is recoloured in warm brown (red +40,
// green +15, blue -25 from the gray value, clamped). Alpha is kept.
package com.b.a.a;

public class q {

    public int[] a(int[] argb, int width, int height) {
        int[] out = new int[argb.length];
        for (int i = 0; i < width * height; i++) {
            int p = argb[i];
            int gray = (((p >> 16) & 0xff) * 30 + ((p >> 8) & 0xff) * 59 + (p & 0xff) * 11) / 100;
            int red = Math.min(255, gray + 40);
            int green = Math.min(255, gray + 15);
            int blue = Math.max(0, gray - 25);
            out[i] = (p & 0xff000000) | (red << 16) | (green << 8) | blue;
        }
        return out;
    }
}
