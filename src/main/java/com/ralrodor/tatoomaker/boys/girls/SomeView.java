package com.ralrodor.tatoomaker.boys.girls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ralrodor.tatoomaker.boys.girls.activities.HandCropActivity;

import java.util.ArrayList;

/**
 * The tracing view of HandCropActivity. It draws HandCropActivity.currentBitmap scaled to fit and
 * the outline traced over it. Each touch (down, moves, up) adds one stroke of points to the
 * outline; the outline is drawn closed once the finger is lifted.
 */
public class SomeView extends View {

    /**
     * The traced outline in currentBitmap's pixel coordinates, the ones HandCropActivity cuts
     * with. reset() starts a new list, so a list handed on to a tattoo is left as it is.
     */
    public static ArrayList<Point> points = new ArrayList<>();
    /**
     * The rotated full-size copy HandCropActivity keeps between rotations.
     */
    public static Bitmap cropBitmap;

    // Number of points each stroke added to points, oldest first.
    private final ArrayList<Integer> strokeSizes = new ArrayList<>();
    private final ArrayList<ArrayList<Point>> redoStrokes = new ArrayList<>();
    private final Matrix fitMatrix = new Matrix();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tracing;

    public SomeView(Context context) {
        this(context, null);
    }

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.RED);
    }

    /**
     * Clears the outline and both undo and redo.
     */
    public void reset() {
        points = new ArrayList<>();
        strokeSizes.clear();
        redoStrokes.clear();
        tracing = false;
        updateButtons();
        invalidate();
    }

    /**
     * Takes the last stroke off the outline and keeps it for redo.
     */
    public void undo() {
        if (strokeSizes.isEmpty()) {
            return;
        }
        int size = Math.min(strokeSizes.remove(strokeSizes.size() - 1), points.size());
        ArrayList<Point> stroke = new ArrayList<>(points.subList(points.size() - size, points.size()));
        points.subList(points.size() - size, points.size()).clear();
        redoStrokes.add(stroke);
        updateButtons();
        invalidate();
    }

    /**
     * Puts the last undone stroke back on the outline.
     */
    public void redo() {
        if (redoStrokes.isEmpty()) {
            return;
        }
        ArrayList<Point> stroke = redoStrokes.remove(redoStrokes.size() - 1);
        points.addAll(stroke);
        strokeSizes.add(stroke.size());
        updateButtons();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = HandCropActivity.currentBitmap;
        if (bitmap == null) {
            return;
        }
        updateFitMatrix(bitmap);
        canvas.drawBitmap(bitmap, fitMatrix, null);
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        if (!tracing) {
            path.close();
        }
        // Transformed after building, so the line keeps its width on screen.
        path.transform(fitMatrix);
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = HandCropActivity.currentBitmap;
        if (bitmap == null) {
            return false;
        }
        updateFitMatrix(bitmap);
        Matrix inverse = new Matrix();
        if (!fitMatrix.invert(inverse)) {
            return false;
        }
        float[] xy = {event.getX(), event.getY()};
        inverse.mapPoints(xy);
        // Kept inside the bitmap, so the cut never reaches past it.
        Point point = new Point(
                (int) Math.max(0, Math.min(bitmap.getWidth() - 1, xy[0])),
                (int) Math.max(0, Math.min(bitmap.getHeight() - 1, xy[1])));

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracing = true;
                redoStrokes.clear();
                strokeSizes.add(0);
                addPoint(point);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracing) {
                    addPoint(point);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracing = false;
                break;
            default:
                return true;
        }
        updateButtons();
        invalidate();
        return true;
    }

    private void addPoint(Point point) {
        points.add(point);
        int last = strokeSizes.size() - 1;
        strokeSizes.set(last, strokeSizes.get(last) + 1);
    }

    /**
     * Scales the bitmap to fit the view, centred.
     */
    private void updateFitMatrix(Bitmap bitmap) {
        fitMatrix.reset();
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(),
                getHeight() / (float) bitmap.getHeight());
        fitMatrix.setScale(scale, scale);
        fitMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    /**
     * Undo and reset work once something is traced; redo once something is undone. Dimmed buttons
     * use the alpha HandCropActivity starts them with.
     */
    private void updateButtons() {
        enableButton(HandCropActivity.undoButton, !points.isEmpty());
        enableButton(HandCropActivity.resetButton, !points.isEmpty());
        enableButton(HandCropActivity.redoButton, !redoStrokes.isEmpty());
    }

    private static void enableButton(Button button, boolean enabled) {
        if (button == null) {
            return;
        }
        button.setAlpha(enabled ? 1f : 0.2f);
        button.setClickable(enabled);
    }
}
