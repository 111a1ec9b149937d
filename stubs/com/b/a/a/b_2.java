// Stand-in for the image-filter library's tint filter (com.b.a.a.b_2), which no registry serves.
// Own code written from its caller: d, e and f push red, green and blue toward full strength; a, b
// and c pull red, green and blue toward zero. Each amount is 0 to 255. Alpha is kept.
package com.b.a.a;

public class b_2 {
    private int raiseRed;
    private int raiseGreen;
    private int raiseBlue;
    private int lowerRed;
    private int lowerGreen;
    private int lowerBlue;

    public void d(int amount) {
        raiseRed = amount;
    }

    public void e(int amount) {
        raiseGreen = amount;
    }

    public void f(int amount) {
        raiseBlue = amount;
    }

    public void a(int amount) {
        lowerRed = amount;
    }

    public void b(int amount) {
        lowerGreen = amount;
    }

    public void c(int amount) {
        lowerBlue = amount;
    }

    /**
     * Tints one pixel. With d(127), red 100 becomes 100 + 127 * 155 / 255 = 177.
     */
    public int a(int x, int y, int argb) {
        int alpha = argb >>> 24;
        int red = tint((argb >> 16) & 0xff, raiseRed, lowerRed);
        int green = tint((argb >> 8) & 0xff, raiseGreen, lowerGreen);
        int blue = tint(argb & 0xff, raiseBlue, lowerBlue);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    private static int tint(int value, int raise, int lower) {
        value = value + raise * (255 - value) / 255;
        value = value - lower * value / 255;
        return Math.max(0, Math.min(255, value));
    }
}
