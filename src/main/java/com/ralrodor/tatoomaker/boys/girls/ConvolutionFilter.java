/*
 * Callers build a filter, fill matrix through setAll or direct writes, set factor and offset, then
 * call the static apply and read the static result. Because result is one field shared by every
 * filter, it holds only the output of the most recent apply and must be read before the next call.
 */
package com.ralrodor.tatoomaker.boys.girls;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A size x size convolution over the red, green and blue channels. Each channel becomes
 * sum / factor + offset, clamped to 0..255; alpha is kept, and pixels past the edges repeat the
 * edge pixel.
 */
public class ConvolutionFilter {

    /**
     * Output of the latest apply.
     */
    public static Bitmap result;

    /**
     * Fixes the matrix dimensions. half in apply is size / 2, so an odd size centres the kernel
     * exactly; with size 4 the rows reach two pixels back and one forward.
     */
    private final int size;
    public double[][] matrix;
    public double factor = 1.0;
    public double offset = 0.0;

    public ConvolutionFilter(int size) {
        this.size = size;
        matrix = new double[size][size];
    }

    public void setAll(double value) {
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                matrix[row][column] = value;
            }
        }
    }

    public static void apply(Bitmap source, ConvolutionFilter filter) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] output = new int[width * height];
        // With size 3, half is 1, so rows 0..2 of the matrix read source rows y - 1 to y + 1.
        int half = filter.size / 2;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double red = 0, green = 0, blue = 0;
                for (int row = 0; row < filter.size; row++) {
                    // At y = 0 the row above clamps to 0, so the top row is read twice.
                    int sourceY = clamp(y + row - half, 0, height - 1);
                    for (int column = 0; column < filter.size; column++) {
                        int sourceX = clamp(x + column - half, 0, width - 1);
                        int pixel = pixels[sourceY * width + sourceX];
                        double weight = filter.matrix[row][column];
                        red += Color.red(pixel) * weight;
                        green += Color.green(pixel) * weight;
                        blue += Color.blue(pixel) * weight;
                    }
                }
                // The cast truncates before the clamp. For the sharpen setup (-2 at [0][0], 2 at
                // [1][1], offset 95), a top-left red of 100 and a centre red of 120 give -200 +
                // 240 = 40, then 40 / 1 + 95 = 135.
                output[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]),
                        clamp((int) (red / filter.factor + filter.offset), 0, 255),
                        clamp((int) (green / filter.factor + filter.offset), 0, 255),
                        clamp((int) (blue / filter.factor + filter.offset), 0, 255));
            }
        }

        // Each call creates a new bitmap, so a result a caller already holds is not overwritten by
        // a later apply.
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(output, 0, width, 0, 0, width, height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
