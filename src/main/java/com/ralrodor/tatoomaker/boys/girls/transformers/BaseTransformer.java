/*
 * A base for pager page animations: each frame resets the page, lets the subclass apply its
 * effect, then runs an optional extra step. Subclasses can switch off fading and scroll
 * cancelling.
 */
package com.ralrodor.tatoomaker.boys.girls.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BaseTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		applyBaseTransform(page, position);
		applyTransform(page, position);
		applyExtraTransform(page, position);
	}

	// Resets the page and cancels the pager's own horizontal scroll offset.
	protected void applyBaseTransform(View page, float position) {
		float width = page.getWidth();

		page.setRotationX(0f);
		page.setRotationY(0f);
		page.setRotation(0f);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setPivotX(0f);
		page.setPivotY(0f);
		page.setTranslationY(0f);
		// For position 0.5 and width 1080, the translation is -540, which holds the page in place
		// for subclasses to move.
		page.setTranslationX(isTranslationSuppressed()
				? 0 : -width * position);
		if (isFadeEnabled()) {
			// Only pages less than one page from center are visible.
			page.setAlpha(position > -1 && position < 1 ? 1 : 0);
		} else {
			page.setAlpha(1);
		}
	}

	protected boolean isFadeEnabled() {
		return true;
	}

	protected abstract void applyTransform(View page, float position);

	protected boolean isTranslationSuppressed() {
		return false;
	}

	protected void applyExtraTransform(View page, float position) {}
}
