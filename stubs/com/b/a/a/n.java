// Stand-in for the image-filter library's edge filter (com.b.a.a.n), which no registry serves.
// Own code written from its caller: per colour channel, the Sobel gradient strength, so outlines
// glow in their own colours and flat areas turn black. Edge pixels are repeated. Alpha is kept.
package com.b.a.a;

public class n {

    public int[] a(int[] argb, int width, int height) {
        int[] out = new int[argb.length];
        for (int y = 0; y < height; y++) {
            int up = Math.max(0, y - 1) * width;
            int row = y * width;
            int down = Math.min(height - 1, y + 1) * width;
            for (int x = 0; x < width; x++) {
                int left = Math.max(0, x - 1);
                int right = Math.min(width - 1, x + 1);
                int result = argb[row + x] & 0xff000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int a1 = (argb[up + left] >> shift) & 0xff;
                    int a2 = (argb[up + x] >> shift) & 0xff;
                    int a3 = (argb[up + right] >> shift) & 0xff;
                    int b1 = (argb[row + left] >> shift) & 0xff;
                    int b3 = (argb[row + right] >> shift) & 0xff;
                    int c1 = (argb[down + left] >> shift) & 0xff;
                    int c2 = (argb[down + x] >> shift) & 0xff;
                    int c3 = (argb[down + right] >> shift) & 0xff;
                    int gx = (a3 + 2 * b3 + c3) - (a1 + 2 * b1 + c1);
                    int gy = (c1 + 2 * c2 + c3) - (a1 + 2 * a2 + a3);
                    int strength = Math.min(255, (int) Math.sqrt(gx * gx + gy * gy));
                    result |= strength << shift;
                }
                out[row + x] = result;
            }
        }
        return out;
    }
}
