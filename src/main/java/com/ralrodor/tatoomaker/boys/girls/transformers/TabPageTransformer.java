package com.ralrodor.tatoomaker.boys.girls.transformers;

import android.view.View;

/**
 * Shrinks a page a little as it moves away from the centre.
 */
public class TabPageTransformer extends BaseTransformer {

    @Override
    protected void applyTransform(View page, float position) {
        // 1 at the centre, 0.85 once the page is a whole width away.
        float scale = 1f - 0.15f * Math.min(1f, Math.abs(position));
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    // Pages keep their own place, so each tab's page takes its own touches.
    @Override
    protected boolean isTranslationSuppressed() {
        return true;
    }
}
