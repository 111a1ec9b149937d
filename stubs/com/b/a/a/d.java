// Stand-in for the image-filter library's blur filter (com.b.a.a.d), which no registry serves.
// Own code written from its caller: a separable Gaussian blur. a(boolean) premultiplies colours by
// alpha before blurring (so transparent pixels do not bleed their colour in), b(boolean) repeats
// edge pixels instead of leaving them out, a(float) mixes the blur over the original (0 to 1) and
// b(float) is the radius in pixels. Alpha is kept.
package com.b.a.a;

public class d {
    private boolean premultiply;
    private boolean clampEdges;
    private float amount = 1f;
    private float radius = 2f;

    public void a(boolean premultiply) {
        this.premultiply = premultiply;
    }

    public void b(boolean clampEdges) {
        this.clampEdges = clampEdges;
    }

    public void a(float amount) {
        this.amount = Math.max(0f, Math.min(1f, amount));
    }

    public void b(float radius) {
        this.radius = radius;
    }

    public int[] a(int[] argb, int width, int height) {
        int count = width * height;
        int reach = (int) Math.ceil(radius);
        if (reach < 1 || count == 0) {
            return argb.clone();
        }
        float sigma = Math.max(0.5f, radius / 2f);
        float[] kernel = new float[2 * reach + 1];
        for (int i = -reach; i <= reach; i++) {
            kernel[i + reach] = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
        }

        // Channels 0 to 3 are alpha, red, green, blue.
        float[][] channels = new float[4][count];
        for (int i = 0; i < count; i++) {
            int p = argb[i];
            float alpha = p >>> 24;
            float scale = premultiply ? alpha / 255f : 1f;
            channels[0][i] = alpha;
            channels[1][i] = ((p >> 16) & 0xff) * scale;
            channels[2][i] = ((p >> 8) & 0xff) * scale;
            channels[3][i] = (p & 0xff) * scale;
        }
        for (int c = 0; c < 4; c++) {
            channels[c] = pass(pass(channels[c], width, height, kernel, reach, true), width, height, kernel, reach, false);
        }

        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            int p = argb[i];
            float unscale = 1f;
            if (premultiply) {
                unscale = channels[0][i] > 0f ? 255f / channels[0][i] : 0f;
            }
            int red = mix((p >> 16) & 0xff, channels[1][i] * unscale);
            int green = mix((p >> 8) & 0xff, channels[2][i] * unscale);
            int blue = mix(p & 0xff, channels[3][i] * unscale);
            out[i] = (p & 0xff000000) | (red << 16) | (green << 8) | blue;
        }
        return out;
    }

    /**
     * One blur pass along rows (horizontal) or columns.
     */
    private float[] pass(float[] src, int width, int height, float[] kernel, int reach, boolean horizontal) {
        float[] dst = new float[src.length];
        int length = horizontal ? width : height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pos = horizontal ? x : y;
                float sum = 0f;
                float weights = 0f;
                for (int k = -reach; k <= reach; k++) {
                    int at = pos + k;
                    if (at < 0 || at >= length) {
                        if (!clampEdges) {
                            continue;
                        }
                        at = Math.max(0, Math.min(length - 1, at));
                    }
                    int index = horizontal ? y * width + at : at * width + x;
                    sum += src[index] * kernel[k + reach];
                    weights += kernel[k + reach];
                }
                dst[y * width + x] = sum / weights;
            }
        }
        return dst;
    }

    private int mix(int original, float blurred) {
        int v = Math.round(original + (blurred - original) * amount);
        return Math.max(0, Math.min(255, v));
    }
}
