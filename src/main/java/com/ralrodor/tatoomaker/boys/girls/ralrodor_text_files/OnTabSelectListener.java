package com.ralrodor.tatoomaker.boys.girls.ralrodor_text_files;

/**
 * Hears which tab of a BottomBar was tapped.
 */
public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
