/*
 * Hue slider. init sets the range and paints a seven-stop gradient.
 * setOnSeekBarColorChangedListener wraps the platform listener, turning progress into a colour and
 * reporting where the thumb started and ended on each drag. lastThumbPosition is shared between
 * the start and stop callbacks.
 */
package com.ralrodor.tatoomaker.boys.girls.SeekBarColor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar drawn as a hue spectrum. Its progress is the hue in degrees (0..360), and each change
 * reports the fully saturated, opaque colour of that hue.
 */
public class SeekBarColorPicker extends SeekBar {

    private static final int MAX_HUE = 360;

    public interface OnSeekBarColorChangedListener {
        void onStartColorChange(int lastThumbPosition, int thumbPosition);

        void onStopColorChange(int lastThumbPosition, int thumbPosition);

        void onColorChanged(int int_color, int thumbPosition);
    }

    // Where the thumb rested after the last finished change.
    private int lastThumbPosition;

    public SeekBarColorPicker(Context context) {
        super(context);
        init();
    }

    public SeekBarColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMax(MAX_HUE);
        int[] spectrum = new int[7];
        for (int i = 0; i < spectrum.length; i++) {
            // Multiplying before dividing keeps the stops exact at 0, 60, 120 up to 360. Hue 360
            // wraps to red, so both ends of the track are red.
            spectrum[i] = colorAt(i * MAX_HUE / (spectrum.length - 1));
        }
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, spectrum));
        // Read after setMax, so it is the bar's starting progress.
        lastThumbPosition = getProgress();
    }

    private static int colorAt(int hue) {
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }

    public void setOnSeekBarColorChangedListener(final OnSeekBarColorChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so a programmatic setProgress also reports a colour.
                listener.onColorChanged(colorAt(progress), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartColorChange(lastThumbPosition, getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The old position is reported before it is updated. Swapping the two lines would
                // pass the new value twice.
                listener.onStopColorChange(lastThumbPosition, getProgress());
                lastThumbPosition = getProgress();
            }
        });
    }
}
