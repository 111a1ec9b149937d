// Stand-in for the image-filter library's solarize filter (com.b.a.a.k), which no registry serves.
// Own code written from its caller: a(threshold) sets the level above which a colour channel is
// inverted (with 200, channel 230 becomes 25 and 150 stays 150). Alpha is kept.
package com.b.a.a;

public class k {
    private float threshold = 128f;

    public void a(float threshold) {
        this.threshold = threshold;
    }

    public int[] a(int[] argb, int width, int height) {
        int[] out = new int[argb.length];
        for (int i = 0; i < width * height; i++) {
            int p = argb[i];
            int red = solarize((p >> 16) & 0xff);
            int green = solarize((p >> 8) & 0xff);
            int blue = solarize(p & 0xff);
            out[i] = (p & 0xff000000) | (red << 16) | (green << 8) | blue;
        }
        return out;
    }

    private int solarize(int value) {
        return value > threshold ? 255 - value : value;
    }
}
