// Stand-in for the image-filter library's posterize filter (com.b.a.a.l), which no registry
// serves. Own code written from its caller: a(levels) sets how many values each colour channel
// keeps (at least 2; with 2 every channel becomes 0 or 255). Alpha is kept.
package com.b.a.a;

public class l {
    private int levels = 2;

    public void a(int levels) {
        this.levels = Math.max(2, levels);
    }

    public int[] a(int[] argb, int width, int height) {
        int[] out = new int[argb.length];
        float step = 255f / (levels - 1);
        for (int i = 0; i < width * height; i++) {
            int p = argb[i];
            int red = quantize((p >> 16) & 0xff, step);
            int green = quantize((p >> 8) & 0xff, step);
            int blue = quantize(p & 0xff, step);
            out[i] = (p & 0xff000000) | (red << 16) | (green << 8) | blue;
        }
        return out;
    }

    private static int quantize(int value, float step) {
        return Math.min(255, Math.round(Math.round(value / step) * step));
    }
}
