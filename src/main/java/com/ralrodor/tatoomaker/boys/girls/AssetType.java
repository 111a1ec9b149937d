package com.ralrodor.tatoomaker.boys.girls;

/**
 * What a StyleAdapter lists.
 */
public class AssetType {
    public enum OptionType { COLOR_LIST, FONTS, SHADERS }
}
