// Stand-in for the image-filter library's contrast filter (com.b.a.a.g), which no registry serves.
// Own code written from its caller: c(amount) sets how far each channel is pushed away from the
// image's mean brightness (factor 1 + amount; 0.2 gives 20% more contrast). Alpha is kept.
package com.b.a.a;

public class g {
    private float amount;

    public void c(float amount) {
        this.amount = amount;
    }

    public int[] a(int[] argb, int width, int height) {
        int count = width * height;
        int[] out = new int[argb.length];
        if (count == 0) {
            return out;
        }
        long sum = 0;
        for (int i = 0; i < count; i++) {
            int p = argb[i];
            sum += (((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff)) / 3;
        }
        float mean = (float) sum / count;
        float factor = 1f + amount;
        for (int i = 0; i < count; i++) {
            int p = argb[i];
            int red = stretch((p >> 16) & 0xff, mean, factor);
            int green = stretch((p >> 8) & 0xff, mean, factor);
            int blue = stretch(p & 0xff, mean, factor);
            out[i] = (p & 0xff000000) | (red << 16) | (green << 8) | blue;
        }
        return out;
    }

    private static int stretch(int value, float mean, float factor) {
        int v = Math.round(mean + (value - mean) * factor);
        return Math.max(0, Math.min(255, v));
    }
}
