// Stand-in for the image-filter library's grain filter (com.b.a.a.p), which no registry serves.
// Own code written from its caller: a(amount) sets the grain strength (0.2 moves a pixel by up to
// about 25 levels). The grain comes from a hash of the pixel position, not a random source, so the
// same image always gets the same grain. Alpha is kept.
package com.b.a.a;

public class p {
    private float amount;

    public void a(float amount) {
        this.amount = amount;
    }

    public int[] a(int[] argb, int width, int height) {
        int[] out = new int[argb.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int p = argb[i];
                int shift = Math.round(grain(x, y) * amount * 128f);
                int red = clamp(((p >> 16) & 0xff) + shift);
                int green = clamp(((p >> 8) & 0xff) + shift);
                int blue = clamp((p & 0xff) + shift);
                out[i] = (p & 0xff000000) | (red << 16) | (green << 8) | blue;
            }
        }
        return out;
    }

    /**
     * A value from -1 to 1 that depends only on the position.
     */
    private static float grain(int x, int y) {
        int n = x * 73856093 ^ y * 19349663;
        n = (n << 13) ^ n;
        n = n * (n * n * 15731 + 789221) + 1376312589;
        return ((n & 0xffff) / 32767.5f) - 1f;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
