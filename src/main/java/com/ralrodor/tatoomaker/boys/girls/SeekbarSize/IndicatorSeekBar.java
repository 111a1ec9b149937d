/*
 * Adapts the platform SeekBar callbacks to OnSeekChangeListener, passing this view rather than the
 * base SeekBar. Start and stop map one to one, while each progress change fans out to two calls.
 */
package com.ralrodor.tatoomaker.boys.girls.SeekbarSize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that reports through OnSeekChangeListener. Every whole progress value counts as a
 * section, so onSectionChanged follows each onProgressChanged with the progress as its text.
 */
public class IndicatorSeekBar extends SeekBar {

    public interface OnSeekChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosition, String textBelowTick, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar);

        void onStopTrackingTouch(IndicatorSeekBar seekBar, int thumbPosition);
    }

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * SeekBar holds a single change listener, so this replaces any listener set earlier through
     * either method.
     */
    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progressFloat is the int progress widened, so it never has a fraction. fromUser
                // is passed through, so programmatic changes arrive with false.
                listener.onProgressChanged(IndicatorSeekBar.this, progress, progress, fromUser);
                // thumbPosition equals progress, and the text is its decimal form: progress 42
                // gives "42".
                listener.onSectionChanged(IndicatorSeekBar.this, progress, String.valueOf(progress), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The position is read at release, after the last progress callback of the drag.
                listener.onStopTrackingTouch(IndicatorSeekBar.this, getProgress());
            }
        });
    }
}
