/*
 * Keeps a crop frame in image pixels over an image shown with FIT_CENTER, and maps it to view
 * coordinates through one scale factor and a centring offset, both for drawing and for turning
 * finger movement back into pixels. Each gesture picks a mode at ACTION_DOWN and each later move
 * changes the frame in that mode, clamped to the image. setImage has to run before the view is
 * drawn or touched, because it sets the image size that scale() divides by.
 */
package com.ralrodor.tatoomaker.boys.girls.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The photo of CropImage, fitted and centred, under a crop frame. A drag that starts at a corner
 * sizes the frame, one that starts inside moves it. The frame is kept in image pixels, inside the
 * image, of any ratio; it starts centred at 4/5 of the image.
 */
public class CropFrameView extends ImageView {

    /**
     * Held in image pixels, not view pixels, so it stays the same when the view is resized;
     * getCropRect returns it directly.
     */
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint();
    private int imageWidth;
    private int imageHeight;
    // 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom, 4 move, -1 none
    private int dragMode = -1;
    private float lastX;
    private float lastY;

    public CropFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        // For a 1000 by 800 image the frame starts at (100, 80) to (900, 720).
        frame.set(imageWidth * 0.1f, imageHeight * 0.1f, imageWidth * 0.9f, imageHeight * 0.9f);
    }

    /**
     * The frame in image pixels.
     */
    public Rect getCropRect() {
        Rect r = new Rect();
        frame.round(r);
        return r;
    }

    private float scale() {
        // The smaller ratio fits the whole image; a 500 by 800 view showing a 1000 by 800 image
        // gives min(0.5, 1.0) = 0.5.
        return Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
    }

    // the frame in view coordinates, where FIT_CENTER shows the image
    private RectF shownFrame() {
        float s = scale();
        // With the numbers above, the shown image is 500 by 400, so left is 0 and top is (800 -
        // 400) / 2 = 200.
        float left = (getWidth() - imageWidth * s) / 2;
        float top = (getHeight() - imageHeight * s) / 2;
        return new RectF(left + frame.left * s, top + frame.top * s, left + frame.right * s, top + frame.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(shownFrame(), framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF shown = shownFrame();
                float reach = 24 * getResources().getDisplayMetrics().density;
                float[] cornerX = {shown.left, shown.right, shown.left, shown.right};
                float[] cornerY = {shown.top, shown.top, shown.bottom, shown.bottom};
                // Inside the frame means move; a corner hit below overrides this, even just
                // outside the frame. Corners are checked in order, so on a tiny frame the first in
                // reach wins.
                dragMode = shown.contains(x, y) ? 4 : -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - cornerX[i]) < reach && Math.abs(y - cornerY[i]) < reach) {
                        dragMode = i;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // View movement divided by the scale gives image pixels; lastX and lastY come from
                // the previous event, including the ACTION_DOWN.
                float dx = (x - lastX) / scale();
                float dy = (y - lastY) / scale();
                if (dragMode == 4) {
                    // Clamped so the frame never leaves the image: with left at 10 and dx of -30,
                    // the frame moves by -10.
                    frame.offset(Math.max(-frame.left, Math.min(imageWidth - frame.right, dx)),
                            Math.max(-frame.top, Math.min(imageHeight - frame.bottom, dy)));
                } else if (dragMode >= 0) {
                    // at least one pixel each way
                    if (dragMode % 2 == 0) {
                        frame.left = Math.max(0, Math.min(frame.right - 1, frame.left + dx));
                    } else {
                        frame.right = Math.min(imageWidth, Math.max(frame.left + 1, frame.right + dx));
                    }
                    if (dragMode < 2) {
                        frame.top = Math.max(0, Math.min(frame.bottom - 1, frame.top + dy));
                    } else {
                        frame.bottom = Math.min(imageHeight, Math.max(frame.top + 1, frame.bottom + dy));
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = -1;
                break;
        }
        lastX = x;
        lastY = y;
        // Consuming every event, including ACTION_DOWN, makes the view receive the rest of the
        // gesture.
        return true;
    }
}
