/*
 * Subclasses ViewFlipper with only two constructors. The AttributeSet one lets a layout inflate it
 * from XML.
 */
package com.ralrodor.tatoomaker.boys.girls.viewflipper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The home screen's header flipper.
 */
public class Viewflipper extends ViewFlipper {

    public Viewflipper(Context context) {
        super(context);
    }

    public Viewflipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
