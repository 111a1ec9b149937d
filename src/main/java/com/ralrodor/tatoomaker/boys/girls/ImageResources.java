/*
 * Holds only static arrays of drawable ids, grouped by the screen that shows them, so changing
 * what a screen lists means editing the array here. The arrays are public and mutable, and several
 * fields name the same array object, so writing an element through one name shows through every
 * alias: setting firstTabImages[0] also changes holidayImages[0].
 */
package com.ralrodor.tatoomaker.boys.girls;

/**
 * Drawable ids of the bundled images. The tab arrays are the category arrays themselves, in the
 * order TattotabsAct adds its fragments, because ImageTabAdapter matches them by reference. The
 * photos and reference images are Integer arrays: their screens copy them into lists of objects.
 */
public class ImageResources {

    // Sample body photos of the photo picker's grid.
    public static Integer[] images = {
            R.drawable.body_1, R.drawable.body_2, R.drawable.body_3, R.drawable.body_4, R.drawable.body_5,
            R.drawable.body_6, R.drawable.body_7, R.drawable.body_8, R.drawable.body_9, R.drawable.body_10,
            R.drawable.body_11, R.drawable.body_12, R.drawable.body_13, R.drawable.body_14, R.drawable.body_15,
            R.drawable.body_16, R.drawable.body_17, R.drawable.body_18, R.drawable.body_19, R.drawable.body_20,
            R.drawable.body_21, R.drawable.body_22
    };

    // Reference tattoos of ReferenceAct.
    public static Integer[] imageIds = {
            R.drawable.ref_1, R.drawable.ref_2, R.drawable.ref_3, R.drawable.ref_4, R.drawable.ref_5,
            R.drawable.ref_6, R.drawable.ref_7, R.drawable.ref_8, R.drawable.ref_9, R.drawable.ref_10,
            R.drawable.ref_11, R.drawable.ref_12, R.drawable.ref_13, R.drawable.ref_14, R.drawable.ref_15,
            R.drawable.ref_16, R.drawable.ref_17, R.drawable.ref_18, R.drawable.ref_19, R.drawable.ref_20
    };

    /**
     * Each category holds six ids. The categories run holiday to wings in the same order as the
     * first to ninth tab aliases below.
     */
    public static int[] holidayImages = {
            R.drawable.holiday_1, R.drawable.holiday_2, R.drawable.holiday_3,
            R.drawable.holiday_4, R.drawable.holiday_5, R.drawable.holiday_6
    };
    public static int[] abstractImages = {
            R.drawable.abstract_1, R.drawable.abstract_2, R.drawable.abstract_3,
            R.drawable.abstract_4, R.drawable.abstract_5, R.drawable.abstract_6
    };
    public static int[] animalsImages = {
            R.drawable.animals_1, R.drawable.animals_2, R.drawable.animals_3,
            R.drawable.animals_4, R.drawable.animals_5, R.drawable.animals_6
    };
    public static int[] butterflyImages = {
            R.drawable.butterfly_1, R.drawable.butterfly_2, R.drawable.butterfly_3,
            R.drawable.butterfly_4, R.drawable.butterfly_5, R.drawable.butterfly_6
    };
    public static int[] fantasyImages = {
            R.drawable.fantasy_1, R.drawable.fantasy_2, R.drawable.fantasy_3,
            R.drawable.fantasy_4, R.drawable.fantasy_5, R.drawable.fantasy_6
    };
    public static int[] flowersImages = {
            R.drawable.flowers_1, R.drawable.flowers_2, R.drawable.flowers_3,
            R.drawable.flowers_4, R.drawable.flowers_5, R.drawable.flowers_6
    };
    public static int[] loveImages = {
            R.drawable.love_1, R.drawable.love_2, R.drawable.love_3,
            R.drawable.love_4, R.drawable.love_5, R.drawable.love_6
    };
    public static int[] skullImages = {
            R.drawable.skull_1, R.drawable.skull_2, R.drawable.skull_3,
            R.drawable.skull_4, R.drawable.skull_5, R.drawable.skull_6
    };
    public static int[] wingsImages = {
            R.drawable.wings_1, R.drawable.wings_2, R.drawable.wings_3,
            R.drawable.wings_4, R.drawable.wings_5, R.drawable.wings_6
    };

    // The same array objects as above, in TattotabsAct's tab order.
    public static int[] firstTabImages = holidayImages;
    /**
     * Java initialises static fields in textual order, and naming a later field here is an illegal
     * forward reference. The aliases must therefore stay below the arrays they name. Assigning a
     * copy with equal contents would give a different object and lose the reference match.
     */
    public static int[] secondTabImages = abstractImages;
    public static int[] thirdTabImages = animalsImages;
    public static int[] fourthTabImages = butterflyImages;
    public static int[] fifthTabImages = fantasyImages;
    public static int[] sixthTabImages = flowersImages;
    public static int[] seventhTabImages = loveImages;
    public static int[] eighthTabImages = skullImages;
    public static int[] ninthTabImages = wingsImages;

    /**
     * The same 20-element array as imageIds, not a copy, so anything that reads collectionImages
     * sees the reference tattoos, including any change made through either name.
     */
    public static Integer[] collectionImages = imageIds;

    // Colour swatches. DrawingAct indexes its 17 colorHexCodes by swatch position, so there must
    // be no more than 17.
    public static int[] effectImages = {
            R.drawable.swatch_1, R.drawable.swatch_2, R.drawable.swatch_3, R.drawable.swatch_4,
            R.drawable.swatch_5, R.drawable.swatch_6, R.drawable.swatch_7, R.drawable.swatch_8,
            R.drawable.swatch_9, R.drawable.swatch_10, R.drawable.swatch_11, R.drawable.swatch_12,
            R.drawable.swatch_13, R.drawable.swatch_14, R.drawable.swatch_15, R.drawable.swatch_16,
            R.drawable.swatch_17
    };

    /**
     * Six background ids. Any code that indexes this array by position must stay below six entries
     * unless ids are added here.
     */
    public static int[] backgroundImages = {
            R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3,
            R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6
    };
}
