// Stand-in for the image-filter library's smoothing filter (com.b.a.a.o), which no registry
// serves. Own code written from its caller: a 3x3 weighted average (1 2 1 / 2 4 2 / 1 2 1, over 16)
// with edge pixels repeated. Alpha is kept.
package com.b.a.a;

public class o {
    private static final int[] WEIGHTS = {1, 2, 1, 2, 4, 2, 1, 2, 1};

    public int[] a(int[] argb, int width, int height) {
        int[] out = new int[argb.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int red = 0;
                int green = 0;
                int blue = 0;
                int w = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    int sy = Math.max(0, Math.min(height - 1, y + dy));
                    for (int dx = -1; dx <= 1; dx++) {
                        int sx = Math.max(0, Math.min(width - 1, x + dx));
                        int p = argb[sy * width + sx];
                        int weight = WEIGHTS[w++];
                        red += ((p >> 16) & 0xff) * weight;
                        green += ((p >> 8) & 0xff) * weight;
                        blue += (p & 0xff) * weight;
                    }
                }
                int alpha = argb[y * width + x] >>> 24;
                out[y * width + x] = (alpha << 24) | ((red / 16) << 16) | ((green / 16) << 8) | (blue / 16);
            }
        }
        return out;
    }
}
