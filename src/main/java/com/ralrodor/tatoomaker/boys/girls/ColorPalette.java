package com.ralrodor.tatoomaker.boys.girls;

import java.util.ArrayList;
import java.util.List;

/**
 * Text colours and shader textures of MyRalroDorTextActivity.
 */
public class ColorPalette {

    /**
     * One colour int per character of the text preview. MyRalroDorTextActivity clears and refills
     * it, so it starts empty.
     */
    public static List<Integer> colors = new ArrayList<>();

    public static int[] candyShaders = {
            R.drawable.candy_1, R.drawable.candy_2, R.drawable.candy_3,
            R.drawable.candy_4, R.drawable.candy_5, R.drawable.candy_6
    };
    public static int[] woodShaders = {
            R.drawable.wood_1, R.drawable.wood_2, R.drawable.wood_3,
            R.drawable.wood_4, R.drawable.wood_5, R.drawable.wood_6
    };
    public static int[] textureShaders = {
            R.drawable.texture_1, R.drawable.texture_2, R.drawable.texture_3,
            R.drawable.texture_4, R.drawable.texture_5, R.drawable.texture_6
    };
}
