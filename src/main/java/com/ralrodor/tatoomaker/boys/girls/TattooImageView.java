/*
 * Shows one image that the user can move around a parent layout, then drag, pinch, rotate, delete,
 * recolour with pixel filters or cut out with soft edges. setImageBitmap or setImageResource
 * supplies a bitmap, which is copied into currentBitmap and baseBitmap and placed by matrix.
 * onDraw maps the bitmap corners through that matrix, draws the outline and corner icons, and
 * stores their hit rectangles. onTouchEvent tests those rectangles to choose between delete,
 * corner rotate-and-scale and drag. Every filter reads originalBitmap and stores one result in
 * workBitmap, lastBitmap, currentBitmap and baseBitmap, so filters replace each other rather than
 * stack; drawBlur later cuts that result out of baseBitmap.
 */
package com.ralrodor.tatoomaker.boys.girls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.b.a.a.b_2;
import com.b.a.a.d;
import com.b.a.a.e;
import com.b.a.a.g;
import com.b.a.a.h;
import com.b.a.a.k;
import com.b.a.a.l;
import com.b.a.a.n;
import com.b.a.a.o;
import com.b.a.a.p;
import com.b.a.a.q;
import com.ralrodor.tatoomaker.boys.girls.ConvolutionFilter;
import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.stickerView_New.StickerView;

import java.util.ArrayList;

@SuppressLint("AppCompatCustomView")
public class TattooImageView extends ImageView {
    /**
     * Damping for the pinch: only 9% of the relative change in finger span goes into the scale
     * factor of each move event.
     */
    private static final float EDGE_AMPLITUDE = 0.09f;
    /**
     * Minimum distance in pixels between two fingers for a pinch to start, and for a move event to
     * change the scale.
     */
    private static final float MIN_PINCH_SPAN = 20.0f;
    /**
     * Acts as the neutral scale factor 1 in the touch code, and as a multiplier of 1 in the scale
     * limits.
     */
    private static final float MIN_SCALE_SPAN_RATIO = 1.0f;
    /**
     * Used twice: times 4 it gives the initial scale 0.5 in setBitmap, and plus 1 it gives the
     * icon scale 1.125 in loadIconsAndScale.
     */
    private static final float MIN_SIDE_RATIO = 0.125f;

    public static Paint borderPaint = null;
    int alphaValue;
    int blueValue;
    /**
     * With 0, applyBlur uses and remembers the radius it is given; with any other value it reuses
     * savedBlurRadius. In this class only the constructor assigns it.
     */
    private int blurMode;
    private float baseWidth;
    /**
     * Bounds on the displayed size relative to the bitmap's own size. loadIconsAndScale sets them,
     * and both the pinch and the corner drag stop scaling past them.
     */
    private float minScale;
    private float maxScale;
    private final float minPinchSpan;
    /**
     * Hit rectangles in view coordinates; onDraw refreshes the delete, resize and edit ones on
     * every draw.
     */
    private Rect flipRect;
    private Rect resizeRect;
    private Rect deleteRect;
    private Rect editRect;
    private int deleteIconWidth;
    private int deleteIconHeight;
    private int resizeIconWidth;
    private int resizeIconHeight;
    private int editIconWidth;
    private int editIconHeight;
    private Bitmap deleteIcon;
    private Bitmap resizeIcon;
    public ArrayList<Point> points;
    private OperationListener operationListener;
    int redValue;
    private float lastX;
    private float lastY;
    /**
     * Pivot for scaling and rotation, set by updateCenter.
     */
    private PointF centerPointF;
    /**
     * Angle in degrees of the first pointer around the image's mapped top-left corner, as of the
     * last event that read it.
     */
    private float lastAngle;
    /**
     * Distance from the first pointer to centerPointF at the last accepted step; the corner-drag
     * scale is the new distance divided by this.
     */
    private float lastDistance;
    /**
     * Finger span when the pinch began; it stays fixed for the rest of the pinch.
     */
    private float pinchStartSpan;
    private boolean isScaling;
    boolean flipped;
    private boolean isTranslating;
    private boolean editable;
    private boolean inEdit;
    private boolean isRotating;
    /**
     * Radius last used by drawBlur through applyBlur, reused when blurMode is not 0.
     */
    private int savedBlurRadius;
    int pixelValue;
    public int feather_seek_2;
    public int feather_seek;
    int greenValue;
    public int trans_position;
    /**
     * Unblurred source that drawBlur cuts out; filters and resetToOriginal reassign it.
     */
    private Bitmap baseBitmap;
    /**
     * Source image for every filter and for resetToOriginal; only setImageBitmap assigns it.
     */
    private Bitmap originalBitmap;
    private Bitmap lastBitmap;
    private Bitmap workBitmap;
    /**
     * Loop counters kept as fields; each pixel filter resets them at the start of its loops.
     */
    int row;
    int column;
    /**
     * Polygon vertices in bitmap pixel coordinates for drawBlur; an empty list makes the cutout
     * cover the whole bitmap.
     */
    ArrayList<Point> viewPoints;
    public Bitmap currentBitmap;
    /**
     * Maps bitmap pixels to view coordinates. Only translate, uniform scale and rotate are applied
     * to it here, so the bitmap always appears as a rectangle, which isPointInQuad relies on.
     */
    private android.graphics.Matrix matrix;
    private Paint bitmapPaint;
    public int alpha_max = 255;
    private int color;
    public int type = 1;
    /**
     * Half the bitmap's diagonal in pixels, set by computeDiagonal.
     */
    private double diagonal;
    public int feather_gall_seek = 20;


    public StickerView stickerView;
    private int screenWidth;
    private int screenHeight;
    public int effects_pos_sticker = 0;

    public int feather_for_sticker = 0;

    /**
     * The radius is raised by one before use, and drawBlur adds one more. A slider value of 10
     * gives drawBlur(11) and a BlurMaskFilter radius of 12, and 11 is returned.
     */
    public int applyBlur(int radius) {
        radius += 1;

        System.out.println("<<<<<<<<<<blur apply>>>>>>>");
        if (blurMode == 0) {
            drawBlur(radius);
            savedBlurRadius = radius;
        } else {
            // Reapplies the remembered radius and ignores the new one.
            drawBlur(savedBlurRadius);
        }
        return radius;
    }

    public int getFeather_gall_seek() {
        return this.feather_gall_seek;
    }

    public void setFeather_gall_seek(int feather_seek) {
        this.feather_gall_seek = feather_seek;
    }

    public int getEffects_pos_sticker() {
        return this.effects_pos_sticker;
    }

    public void setEffects_pos_sticker(int alpha) {
        this.effects_pos_sticker = alpha;
    }

    public void setFlip(boolean flip) {
        this.flipped = flip;
    }

    public int getFeather_for_sticker() {
        return this.feather_for_sticker;
    }

    public void setFeather_for_sticker(int feather_seek) {
        this.feather_for_sticker = feather_seek;
    }

    public int getFeather_seek_2() {
        return this.feather_seek_2;
    }

    public void setFeather_seek_2(int feather_seek) {
        this.feather_seek_2 = feather_seek;
    }

    public int getFeather_seek() {
        return this.feather_seek;
    }

    public void setFeather_seek(int feather_seek) {
        this.feather_seek = feather_seek;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTrans_position() {
        return this.trans_position;
    }

    public void setTrans_position(int trans_position) {
        this.trans_position = trans_position;
    }

    public ArrayList<Point> getsticker_some_view_points1() {
        return this.viewPoints;
    }

    public void setsticker_some_view_points1(ArrayList<Point> points) {
        this.viewPoints = points;
    }

    /**
     * onDelete fires on a press in the delete rectangle, onEdit on a press in flipRect, and
     * onTouched after every event that onTouchEvent handles.
     */
    public interface OperationListener {
        void onDelete();

        void onTouched(TattooImageView view);

        void onEdit(TattooImageView view);
    }

    public TattooImageView(Context context) {
        super(context);
        this.centerPointF = new PointF();
        this.isScaling = false;
        this.minPinchSpan = MIN_PINCH_SPAN;
        this.isRotating = false;
        this.matrix = new android.graphics.Matrix();
        this.inEdit = true;
        this.minScale = 0.5f;
        this.maxScale = 1.0f;
        this.baseWidth = 0;
        this.alpha_max = 255;
        this.trans_position = 255;
        this.blurMode = 0;
        this.feather_gall_seek = 20;
        this.color = 0;
        this.workBitmap = null;
        this.effects_pos_sticker = 0;
        this.flipped = false;
        this.feather_for_sticker = 0;
        this.type = 1;
        // Screen size is read once, here. setBitmap and loadIconsAndScale place and limit the
        // image from these values.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        initPaints();
    }

    /**
     * The hit rectangles start empty, so until the first onDraw each is (0,0,0,0).
     */
    private void initPaints() {
        this.points = new ArrayList<>();
        this.deleteRect = new Rect();
        this.resizeRect = new Rect();
        this.editRect = new Rect();
        this.flipRect = new Rect();
        // borderPaint is static, so all instances share one paint and each new instance replaces
        // it.
        this.borderPaint = new Paint();
        this.borderPaint.setColor(Color.RED);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setDither(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(3);
        this.bitmapPaint = new Paint();
    }


    /**
     * Fills the polygon from viewPoints, or the whole bitmap if the list is empty, with a blurred
     * brush into a transparent bitmap. baseBitmap is then drawn over it with SRC_IN, so each pixel
     * keeps baseBitmap's colour scaled by the mask's alpha. The source is always baseBitmap, not
     * currentBitmap, so a second call with a new radius replaces the earlier cutout instead of
     * blurring it again.
     */
    public void drawBlur(int blurRadius) {
        // The mask is sized from currentBitmap, and viewPoints are taken as pixels of that bitmap,
        // not as view coordinates.
        Bitmap maskBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        BlurMaskFilter blurFilter = new BlurMaskFilter(blurRadius + 1, BlurMaskFilter.Blur.NORMAL);
        maskPaint.setMaskFilter(blurFilter);

        Path maskPath = new Path();

        if (viewPoints.size() > 0) {
            // Points are joined in list order, and close() draws the last edge back to the first
            // point.
            for (int i = 0; i < viewPoints.size(); i++) {
                if (i == 0) {
                    maskPath.moveTo(viewPoints.get(i).x, viewPoints.get(i).y);
                } else {
                    maskPath.lineTo(viewPoints.get(i).x, viewPoints.get(i).y);
                }
            }
            maskPath.close();
        } else {
            // With no points the path is the full rectangle, so the blur fades the bitmap's outer
            // edges.
            maskPath.moveTo(0, 0);
            maskPath.lineTo(maskCanvas.getWidth(), 0);
            maskPath.lineTo(maskCanvas.getWidth(), maskCanvas.getHeight());
            maskPath.lineTo(0, maskCanvas.getHeight());
            maskPath.close();
        }


        // The blurred fill gives an alpha ramp along the outline that is opaque well inside it,
        // and the next draw uses that ramp as the cutout.
        maskCanvas.drawPath(maskPath, maskPaint);

        // Use SRC_IN mode to keep only blurred area
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The bitmap itself is drawn without the path's blur.
        maskPaint.setMaskFilter(null);

        // Draw originally selected image into masking bitmap
        maskCanvas.drawBitmap(baseBitmap, 0, 0, maskPaint);

        // The result becomes both currentBitmap and workBitmap; baseBitmap is left as the source
        // for the next call.
        currentBitmap = maskBitmap;
        workBitmap = currentBitmap;
        invalidate();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so ImageView's own drawable is not drawn; the view shows
        // only currentBitmap through matrix.
        if (currentBitmap != null) {
            float[] mapPoints = new float[9];
            // getValues fills scaleX, skewX, transX, skewY, scaleY, transY in indices 0 to 5. A
            // corner (u,v) maps to (m0*u + m1*v + m2, m3*u + m4*v + m5), so x1/y1 is the top-left,
            // x2/y2 top-right, x3/y3 bottom-left and x4/y4 bottom-right. With scale 0.5 and
            // translation (215,357), a 400x400 bitmap gives x4=415 and y4=557.
            matrix.getValues(mapPoints);
            float x1 = mapPoints[0] * 0 + mapPoints[1] * 0 + mapPoints[2];
            float y1 = mapPoints[3] * 0 + mapPoints[4] * 0 + mapPoints[5];
            float x2 = mapPoints[0] * currentBitmap.getWidth() + mapPoints[1] * 0 + mapPoints[2];
            float y2 = mapPoints[3] * currentBitmap.getWidth() + mapPoints[4] * 0 + mapPoints[5];
            float x3 = mapPoints[0] * 0 + mapPoints[1] * currentBitmap.getHeight() + mapPoints[2];
            float y3 = mapPoints[3] * 0 + mapPoints[4] * currentBitmap.getHeight() + mapPoints[5];
            float x4 = mapPoints[0] * currentBitmap.getWidth() + mapPoints[1] * currentBitmap.getHeight() + mapPoints[2];
            float y4 = mapPoints[3] * currentBitmap.getWidth() + mapPoints[4] * currentBitmap.getHeight() + mapPoints[5];
            canvas.save();
            canvas.drawBitmap(currentBitmap, matrix, bitmapPaint);
            // The delete rectangle is centred on the top-left corner. The rectangles are updated
            // whether or not inEdit is set, so the corners are hit-tested even while the icons are
            // hidden.
            deleteRect.left = (int) (x1 - deleteIconWidth / 2);
            deleteRect.right = (int) (x1 + deleteIconWidth / 2);
            deleteRect.top = (int) (y1 - deleteIconHeight / 2);
            deleteRect.bottom = (int) (y1 + deleteIconHeight / 2);
            resizeRect.left = (int) (x4 - resizeIconWidth / 2);
            resizeRect.right = (int) (x4 + resizeIconWidth / 2);
            resizeRect.top = (int) (y4 - resizeIconHeight / 2);
            resizeRect.bottom = (int) (y4 + resizeIconHeight / 2);
            // Same centre as the delete rectangle; onTouchEvent checks delete first.
            editRect.left = (int) (x1 - editIconWidth / 2);
            editRect.right = (int) (x1 + editIconWidth / 2);
            editRect.top = (int) (y1 - editIconHeight / 2);
            editRect.bottom = (int) (y1 + editIconHeight / 2);
            // The outline is drawn as four separate edges: top, right, bottom, left.
            if (inEdit) {
                canvas.drawLine(x1, y1, x2, y2, borderPaint);
                canvas.drawLine(x2, y2, x4, y4, borderPaint);
                canvas.drawLine(x3, y3, x4, y4, borderPaint);
                canvas.drawLine(x3, y3, x1, y1, borderPaint);
                canvas.drawBitmap(deleteIcon, null, deleteRect, null);
                canvas.drawBitmap(resizeIcon, null, resizeRect, null);
            }
            canvas.restore();
        }
    }

    @Override
    public void setImageAlpha(int alpha) {
        // The super call only stores the alpha for ImageView's drawable, which onDraw here never
        // draws. currentBitmap must already be set, because the next line reads its size.
        super.setImageAlpha(alpha);

        Bitmap maskBitmap = Bitmap.createBitmap(currentBitmap.getWidth() / 3, currentBitmap.getHeight() / 3, Bitmap.Config.ARGB_8888);

        Canvas maskCanvas = new Canvas(maskBitmap);

        maskCanvas.drawARGB(0, 0, 0, 0);
        Paint maskPaint = new Paint();
        maskPaint.setAlpha(alpha);

        maskCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        // onDraw draws currentBitmap with bitmapPaint, so the alpha takes effect through it.
        bitmapPaint.setAlpha(alpha);
        invalidate();
    }

    @Override
    public int getImageAlpha() {
        return super.getImageAlpha();
    }

    @Override
    public void setImageResource(int resId) {
        // Unlike setImageBitmap, this leaves originalBitmap and lastBitmap as they were, so
        // filters keep working from whatever setImageBitmap last supplied.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        setBitmap(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Kept as given: the source for filters and for resetToOriginal.
        originalBitmap = bitmap;
        lastBitmap = bitmap;


        setBitmap(bitmap);

    }


    /**
     * Resets the placement each time. The copies come first because computeDiagonal and
     * loadIconsAndScale both read currentBitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        matrix.reset();
        currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        baseBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        computeDiagonal();
        loadIconsAndScale();
        baseWidth = getBitmapWidth();
        // Centres the bitmap at (screenWidth/4, screenHeight/7) using integer division. For a
        // 1080x1920 screen and a 400x400 bitmap this is a translation of (70,74).
        matrix.postTranslate(screenWidth / 4 - currentBitmap.getWidth() / 2,
                screenHeight / 7 - currentBitmap.getHeight() / 2);
        // Halves the size about (screenWidth/3, screenHeight/3). Continuing the example, the pivot
        // is (360,640), the top-left lands at (215,357) and the image shows 200x200.
        matrix.postScale(MIN_SIDE_RATIO * 4, MIN_SIDE_RATIO * 4, screenWidth / 3, screenHeight / 3);
        invalidate();
    }

    /**
     * The four fields share one mutable copy, never originalBitmap itself. matrix is untouched, so
     * the image keeps its place on screen.
     */
    public void resetToOriginal() {
        workBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    /**
     * Builds a new bitmap of originalBitmap's size and config, pixel by pixel, passing column, row
     * and colour to h.a.
     */
    public void applyFilterB() {
        workBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        h filter = new h();

        for (row = 0; row < originalBitmap.getHeight(); row++) {
            for (column = 0; column < originalBitmap.getWidth(); column++) {
                int pixel = originalBitmap.getPixel(column, row);
                int newPixel = filter.a(column, row, pixel);
                workBitmap.setPixel(column, row, newPixel);
            }
        }
        // These three assignments make lastBitmap, currentBitmap and baseBitmap one object, so a
        // later drawBlur cuts from this filtered image and any earlier cutout is dropped.
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    public void applyTintRed() {
        workBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        // Configured by six setter calls; only d gets a nonzero value.
        b_2 tintFilter = new b_2();
        tintFilter.d(127);
        tintFilter.e(0);
        tintFilter.f(0);
        tintFilter.a(0);
        tintFilter.c(0);
        tintFilter.b(0);

        for (row = 0; row < originalBitmap.getHeight(); row++) {
            for (column = 0; column < originalBitmap.getWidth(); column++) {
                int pixel = originalBitmap.getPixel(column, row);
                int newPixel = tintFilter.a(column, row, pixel);
                workBitmap.setPixel(column, row, newPixel);
            }
        }
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    public void applyTintGreen() {
        // Starts as a mutable ARGB_8888 copy, but every pixel is overwritten below.
        workBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The same six setters as the red tint, but only e gets a nonzero value.
        b_2 tintFilter = new b_2();
        tintFilter.d(0);
        tintFilter.e(127);
        tintFilter.f(0);
        tintFilter.a(0);
        tintFilter.c(0);
        tintFilter.b(0);

        for (row = 0; row < originalBitmap.getHeight(); row++) {
            for (column = 0; column < originalBitmap.getWidth(); column++) {
                int pixel = originalBitmap.getPixel(column, row);
                int newPixel = tintFilter.a(column, row, pixel);
                workBitmap.setPixel(column, row, newPixel);
            }
        }
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }


    public void applySmoothing() {
        o smoothingFilter = new o();
        // Apply the filter three times in a row.
        int[] smoothingRAWPixels = com.b.a.a.b.a.a(originalBitmap);
        int iteration = 3;
        // Each pass takes the previous pass's output array, with the original width and height.
        for (int j = 0; j < iteration; j++) {
            smoothingRAWPixels = smoothingFilter.a(smoothingRAWPixels, originalBitmap.getWidth(), originalBitmap.getHeight());
        }
        workBitmap = Bitmap.createBitmap(smoothingRAWPixels, originalBitmap.getWidth(), originalBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }


    public void applyFilterF() {
        e filter = new e();
        // One pass over the whole pixel array; the bitmap is rebuilt from the returned array in
        // ARGB_8888.
        int[] rawPixels = com.b.a.a.b.a.a(originalBitmap);
        int[] newPixels = filter.a(rawPixels, originalBitmap.getWidth(), originalBitmap.getHeight());
        workBitmap = Bitmap.createBitmap(newPixels, originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    /**
     * Grayscale, then green and blue raised by 110.
     */
    public void applyWarmGrayFilter() {
        workBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        // Loops run column by column and store each colour channel in fields. Weighted gray
        // example: (200,100,50) gives 60 + 59 + 5.5 = 124.5, which the cast truncates to 124.
        for (column = 0; column < originalBitmap.getWidth(); column++) {
            for (row = 0; row < originalBitmap.getHeight(); row++) {
                pixelValue = originalBitmap.getPixel(column, row);
                alphaValue = Color.alpha(pixelValue);
                redValue = Color.red(pixelValue);
                greenValue = Color.green(pixelValue);
                blueValue = Color.blue(pixelValue);
                int gray = (int) (redValue * 0.3 + greenValue * 0.59 + blueValue * 0.11);
                redValue = greenValue = blueValue = gray;

                redValue += 0;
                if (redValue > 255) redValue = 255;
                // Gray 124 becomes (124, 234, 234), and gray 150 or more puts green and blue at 255.
                greenValue += 110;
                if (greenValue > 255) greenValue = 255;
                blueValue += 110;
                if (blueValue > 255) blueValue = 255;
                workBitmap.setPixel(column, row, Color.argb(alphaValue, redValue, greenValue, blueValue));
            }
        }
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    /**
     * Grayscale, then red and blue raised by 110.
     */
    public void applyCoolGrayFilter() {
        workBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        for (column = 0; column < originalBitmap.getWidth(); column++) {
            for (row = 0; row < originalBitmap.getHeight(); row++) {
                pixelValue = originalBitmap.getPixel(column, row);
                alphaValue = Color.alpha(pixelValue);
                redValue = Color.red(pixelValue);
                greenValue = Color.green(pixelValue);
                blueValue = Color.blue(pixelValue);
                int gray = (int) (redValue * 0.3 + greenValue * 0.59 + blueValue * 0.11);
                redValue = greenValue = blueValue = gray;

                // Gray 124 becomes (234,124,234); from gray 145 up, red and blue are 255.
                redValue += 110;
                if (redValue > 255) redValue = 255;
                greenValue += 0;
                if (greenValue > 255) greenValue = 255;
                blueValue += 110;
                if (blueValue > 255) blueValue = 255;
                workBitmap.setPixel(column, row, Color.argb(alphaValue, redValue, greenValue, blueValue));
            }
        }
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    /**
     * Grayscale, then green raised by 50.
     */
    public void applyBrightenFilter() {
        workBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        for (column = 0; column < originalBitmap.getWidth(); column++) {
            for (row = 0; row < originalBitmap.getHeight(); row++) {
                pixelValue = originalBitmap.getPixel(column, row);
                alphaValue = Color.alpha(pixelValue);
                redValue = Color.red(pixelValue);
                greenValue = Color.green(pixelValue);
                blueValue = Color.blue(pixelValue);
                int gray = (int) (redValue * 0.3 + greenValue * 0.59 + blueValue * 0.11);
                redValue = greenValue = blueValue = gray;

                redValue += 0;
                if (redValue > 255) redValue = 255;
                // Gray 124 becomes (124,174,124); from gray 205 up, green is 255.
                greenValue += 50;
                if (greenValue > 255) greenValue = 255;
                blueValue += 0;
                if (blueValue > 255) blueValue = 255;
                workBitmap.setPixel(column, row, Color.argb(alphaValue, redValue, greenValue, blueValue));
            }
        }
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    /**
     * Invert Filter
     */
    public void applyInvertFilter() {
        workBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        for (column = 0; column < originalBitmap.getWidth(); column++) {
            for (row = 0; row < originalBitmap.getHeight(); row++) {
                pixelValue = originalBitmap.getPixel(column, row);
                redValue = Color.red(pixelValue);
                greenValue = Color.green(pixelValue);
                blueValue = Color.blue(pixelValue);
                alphaValue = Color.alpha(pixelValue);
                // Alpha is kept. (200,100,50) becomes (55,155,205).
                workBitmap.setPixel(column, row, Color.argb(alphaValue, 255 - redValue, 255 - greenValue, 255 - blueValue));
            }
        }
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    /**
     * Desaturate Filter
     */
    public void applyDesaturateFilter() {
        workBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        for (column = 0; column < originalBitmap.getWidth(); column++) {
            for (row = 0; row < originalBitmap.getHeight(); row++) {
                pixelValue = originalBitmap.getPixel(column, row);
                alphaValue = Color.alpha(pixelValue);
                redValue = Color.red(pixelValue);
                greenValue = Color.green(pixelValue);
                blueValue = Color.blue(pixelValue);
                int gray = (int) (redValue * 0.3 + greenValue * 0.59 + blueValue * 0.11);
                redValue = greenValue = blueValue = gray;
                workBitmap.setPixel(column, row, Color.argb(alphaValue, redValue, greenValue, blueValue));
            }
        }

        // Desaturation operation
        Canvas canvasResult = new Canvas(workBitmap);
        android.graphics.ColorMatrix matrixColor = new android.graphics.ColorMatrix();
        // The pixels are already gray. postConcat applies the second matrix afterwards: red, green
        // and alpha pass through and blue is multiplied by 0.8, so gray 124 ends at about
        // (124,124,99).
        matrixColor.setSaturation(0);

        final android.graphics.ColorMatrix matrixBrightness = new android.graphics.ColorMatrix(new float[]
                {
                        1, 0, 0, 0, 0, 0, 1, 0, 0, 0,
                        0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0
                });

        matrixColor.postConcat(matrixBrightness);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrixColor);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(filter);
        canvasResult.drawBitmap(workBitmap, 0, 0, paint);
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    /**
     * Grayscale followed by a strong contrast color matrix.
     */
    public void applyFadeFilter() {
        workBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        for (column = 0; column < originalBitmap.getWidth(); column++) {
            for (row = 0; row < originalBitmap.getHeight(); row++) {
                pixelValue = originalBitmap.getPixel(column, row);
                alphaValue = Color.alpha(pixelValue);
                redValue = Color.red(pixelValue);
                greenValue = Color.green(pixelValue);
                blueValue = Color.blue(pixelValue);
                int gray = (int) (redValue * 0.3 + greenValue * 0.59 + blueValue * 0.11);
                redValue = greenValue = blueValue = gray;
                workBitmap.setPixel(column, row, Color.argb(alphaValue, redValue, greenValue, blueValue));
            }
        }

        Canvas canvasResult = new Canvas(workBitmap);
        android.graphics.ColorMatrix matrixColor = new android.graphics.ColorMatrix();
        matrixColor.setSaturation(0);
        // Each colour channel becomes 255 times the gray, plus alpha, plus the last constant,
        // clamped to 0..255. For opaque pixels, gray 127 gives 32385 + 255 - 32640 = 0 and gray
        // 128 gives 255, so nearly every pixel turns pure black or pure white.
        final android.graphics.ColorMatrix matrixBrightness = new android.graphics.ColorMatrix(new float[]
                {
                        255, 0, 0, 1, -32640, 0, 255, 0, 1, -32640, 0, 0, 255, 1, -32640, 0, 0, 0, 1, 0
                });
        matrixColor.postConcat(matrixBrightness);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrixColor);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(filter);
        canvasResult.drawBitmap(workBitmap, 0, 0, paint);
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    public void applyBlurEffect() {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Bitmap blurBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        h brightnessFilter = new h();
        // Pixel arrays are row-major with stride width, so pixel (x,y) sits at y*width + x.
        int[] pixels = new int[width * height];
        originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // First pass: h.a over originalBitmap's pixels, written into the mutable copy.
        blurBitmap.setPixels(brightnessFilter.a(pixels, width, height), 0, width, 0, 0, width, height);

        // Resulting always in ARGB_8888
        workBitmap = blurBitmap.copy(Bitmap.Config.ARGB_8888, true);

        d blurFilter = new d();
        blurFilter.a(false);
        blurFilter.b(true);
        blurFilter.a(0.5f);
        blurFilter.b(4.5f);
        int[] rawPixels = new int[width * height];
        // Second pass: d, configured above, reads the first pass's output, not originalBitmap.
        blurBitmap.getPixels(rawPixels, 0, width, 0, 0, width, height);
        int[] newPixels = blurFilter.a(rawPixels, width, height);
        workBitmap.setPixels(newPixels, 0, width, 0, 0, width, height);
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    /**
     * Gamma Filter
     */
    public void applyGammaFilter() {
        workBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // An exponent above 1 darkens midtones while 0 and 255 stay fixed. 128 becomes 0.502
        // raised to 1.667, about 0.317, times 255 plus 0.5, which gives 81.
        final double exponent = 1.6666666666666667;
        final int redGammaMapping[] = new int[256];
        final int greenGammaMapping[] = new int[256];
        final int blueGammaMapping[] = new int[256];

        // The three tables are identical; each has 256 entries, one per channel value, built once
        // per call.
        for (int value = 0; value < 256; ++value) {
            double normalized = value / 255.0;
            // Adding 0.5 before the cast rounds to the nearest value, and min keeps the top entry
            // at 255.
            redGammaMapping[value] = Math.min(255, (int) (Math.pow(normalized, exponent) * 255.0 + .5));
            greenGammaMapping[value] = Math.min(255, (int) (Math.pow(normalized, exponent) * 255.0 + .5));
            blueGammaMapping[value] = Math.min(255, (int) (Math.pow(normalized, exponent) * 255.0 + .5));
        }
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int pixel = originalBitmap.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                int red = redGammaMapping[Color.red(pixel)];
                int green = greenGammaMapping[Color.green(pixel)];
                int blue = blueGammaMapping[Color.blue(pixel)];
                workBitmap.setPixel(x, y, Color.argb(alpha, red, green, blue));
            }
        }
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    /**
     * 3x3 convolution with -2 and 2 on the diagonal, factor 1 and offset 95.
     */
    public void applySharpenFilter() {
        workBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        ConvolutionFilter filter = new ConvolutionFilter(3);
        filter.setAll(0.0);
        filter.matrix[0][0] = -2.0;
        filter.matrix[1][1] = 2.0;
        filter.factor = 1.0;
        filter.offset = 95.0;
        // The output is read from the static ConvolutionFilter.result right after apply, replacing
        // the bitmap created at the top of this method.
        ConvolutionFilter.apply(originalBitmap, filter);
        workBitmap = ConvolutionFilter.result;
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    public void applyFilterP() {
        // Same pattern as the next four methods: originalBitmap's pixels are read row-major,
        // passed through the filter's a method with width and height, and written into a mutable
        // ARGB_8888 copy.
        workBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        g filter = new g();
        filter.c(0.2f);
        int[] rawPixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
        originalBitmap.getPixels(rawPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        int[] newPixels = filter.a(rawPixels, originalBitmap.getWidth(), originalBitmap.getHeight());
        workBitmap.setPixels(newPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    public void applyFilterQ() {
        workBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        l filter = new l();
        filter.a(2);
        int[] rawPixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
        originalBitmap.getPixels(rawPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        int[] newPixels = filter.a(rawPixels, originalBitmap.getWidth(), originalBitmap.getHeight());
        workBitmap.setPixels(newPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    public void applyFilterR() {
        workBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        p filter = new p();
        filter.a(0.2f);
        int[] rawPixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
        originalBitmap.getPixels(rawPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        int[] newPixels = filter.a(rawPixels, originalBitmap.getWidth(), originalBitmap.getHeight());
        workBitmap.setPixels(newPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    public void applyFilterS() {
        workBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        q filter = new q();
        int[] rawPixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
        originalBitmap.getPixels(rawPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        int[] newPixels = filter.a(rawPixels, originalBitmap.getWidth(), originalBitmap.getHeight());
        workBitmap.setPixels(newPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    public void applyFilterT() {
        workBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        k filter = new k();
        filter.a(200.0f);
        int[] rawPixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
        originalBitmap.getPixels(rawPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        int[] newPixels = filter.a(rawPixels, originalBitmap.getWidth(), originalBitmap.getHeight());
        workBitmap.setPixels(newPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    public void applyFilterU() {
        workBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        n filter = new n();
        int[] rawPixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
        originalBitmap.getPixels(rawPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        int[] newPixels = filter.a(rawPixels, originalBitmap.getWidth(), originalBitmap.getHeight());
        workBitmap.setPixels(newPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        lastBitmap = workBitmap;
        currentBitmap = lastBitmap;
        baseBitmap = currentBitmap;
        invalidate();
    }

    /**
     * Method to execute filter by number
     */
    public void applyEffect(int filterNumber) {
        try {
            switch (filterNumber) {
                case 1:
                    resetToOriginal();
                    break;
                case 2:
                    applyFilterB();
                    break;
                case 3:
                    applyTintRed();
                    break;
                case 4:
                    applyTintGreen();
                    break;
                case 5:
                    applySmoothing();
                    break;
                case 6:
                    applyFilterF();
                    break;
                case 7:
                    applyWarmGrayFilter();
                    break;
                case 8:
                    applyCoolGrayFilter();
                    break;
                case 9:
                    applyBrightenFilter();
                    break;
                case 10:
                    applyInvertFilter();
                    break;
                case 11:
                    applyDesaturateFilter();
                    break;
                case 12:
                    applyFadeFilter();
                    break;
                case 13:
                    applyBlurEffect();
                    break;
                case 14:
                    applyGammaFilter();
                    break;
                case 15:
                    applySharpenFilter();
                    break;
                case 16:
                    applyFilterP();
                    break;
                case 17:
                    applyFilterQ();
                    break;
                case 18:
                    applyFilterR();
                    break;
                case 19:
                    applyFilterS();
                    break;
                case 20:
                    applyFilterT();
                    break;
                case 21:
                    applyFilterU();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gets bitmap width
     */
    public int getBitmapWidth() {
        return currentBitmap.getWidth();
    }

    /**
     * Compute diagonal
     */
    private void computeDiagonal() {
        diagonal = Math.hypot(currentBitmap.getWidth(), currentBitmap.getHeight()) / 2;
    }

    /**
     * The limits come from the longer side of the bitmap. With screenWidth 1080 and a 540-pixel
     * side, minScale is 135/540 = 0.25 and maxScale is 1080/540 = 2.0. A side under 135 fixes
     * minScale at 1, and a side over 1080 fixes maxScale at 1.
     */
    private void loadIconsAndScale() {
        if (currentBitmap.getWidth() >= currentBitmap.getHeight()) {
            // screenWidth / 8 is integer division before the float multiply.
            if (currentBitmap.getWidth() < screenWidth / 8) {
                minScale = MIN_SCALE_SPAN_RATIO;
            } else {
                minScale = ((screenWidth / 8) * MIN_SCALE_SPAN_RATIO) / currentBitmap.getWidth();
            }
            if (currentBitmap.getWidth() > screenWidth) {
                maxScale = MIN_SCALE_SPAN_RATIO;
            } else {
                maxScale = (screenWidth * MIN_SCALE_SPAN_RATIO) / currentBitmap.getWidth();
            }
        } else {
            // In the taller-than-wide case the height is still compared with screenWidth, not
            // screenHeight.
            if (currentBitmap.getHeight() < screenWidth / 8) {
                minScale = MIN_SCALE_SPAN_RATIO;
            } else {
                minScale = ((screenWidth / 8) * MIN_SCALE_SPAN_RATIO) / currentBitmap.getHeight();
            }
            if (currentBitmap.getHeight() > screenWidth) {
                maxScale = MIN_SCALE_SPAN_RATIO;
            } else {
                maxScale = (screenWidth * MIN_SCALE_SPAN_RATIO) / currentBitmap.getHeight();
            }
        }
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete_2);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize_2);
        // Icons are drawn at 1.125 times their decoded size: 64 pixels becomes 72.
        float scaleRatio = MIN_SCALE_SPAN_RATIO + MIN_SIDE_RATIO;
        deleteIconWidth = (int)(deleteIcon.getWidth()*scaleRatio);
        deleteIconHeight = (int)(deleteIcon.getHeight()*scaleRatio);
        resizeIconWidth = (int)(resizeIcon.getWidth()*scaleRatio);
        resizeIconHeight = (int)(resizeIcon.getHeight() *scaleRatio);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means Android sends no further events of that gesture to
        // this view, so such touches fall through to views underneath.
        boolean handled = true;
        switch(MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // On a press the delete area is tested first, then the resize corner, edit, flip,
                // and finally the image body; the first match wins.
                if (isTouchInRect(event, deleteRect))
                {
                    if (operationListener != null) operationListener.onDelete();
                } else if (isTouchOnResizeIcon(event))
                {
                    // The angle, pivot and distance are recorded in this order, because
                    // getTouchDistance measures from the centerPointF that updateCenter has just
                    // set.
                    isRotating = true;
                    lastAngle = getTouchAngle(event);
                    updateCenter(event);
                    lastDistance = getTouchDistance(event);
                } else if (isTouchInRect(event, editRect))
                {
                    // Touches on the edit area are consumed without further action.
                } else if (isTouchInRect(event, flipRect)) {
                    if (operationListener != null){
                        operationListener.onEdit(this);
                    }
                    // onEdit is reported, but the gesture is declined, so this view gets no more
                    // of its events.
                    handled = false;
                } else if (isTouchInsideImage(event)) {
                    isTranslating = true;
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    // The parent must be a RelativeLayout; bringChildToFront draws this image
                    // above its siblings.
                    RelativeLayout parent = (RelativeLayout) getParent();
                    try {
                        parent.bringChildToFront(this);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    handled = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isRotating = false;
                isTranslating = false;
                isScaling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isRotating = false;
                isTranslating = false;
                isScaling = false;
                break;
            // Clears inEdit without invalidate, so the outline disappears at the next redraw.
            case MotionEvent.ACTION_OUTSIDE:
                isTranslating = false;
                isRotating = false;
                inEdit = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger only starts a pinch if the two fingers are more than 20 pixels
                // apart; otherwise every mode is cleared.
                if (getTwoFingerSpan(event) > MIN_PINCH_SPAN) {
                    pinchStartSpan = getTwoFingerSpan(event);
                    isTranslating = false;
                    isRotating = false;
                    isScaling = true;
                    updateCenter(event);
                }else{
                    isTranslating = false;
                    isRotating = false;
                    isScaling = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScaling) {
                    lastAngle = getTouchAngle(event);
                    updateCenter(event);
                    float spanDelta;
                    float scaleFactor;
                    // With start span 200 and current span 300, the ratio is 1.5, the delta 0.5
                    // and the factor 1.045. The factor is applied on every move event while the
                    // span stays at 300, so the image keeps growing. A span of 100 gives 0.955.
                    if (getTwoFingerSpan(event) != 0 && !(getTwoFingerSpan(event) < MIN_PINCH_SPAN)) {
                        spanDelta = getTwoFingerSpan(event) / pinchStartSpan - MIN_SCALE_SPAN_RATIO;
                        scaleFactor = MIN_SCALE_SPAN_RATIO + EDGE_AMPLITUDE * spanDelta;
                    } else {
                        scaleFactor = MIN_SCALE_SPAN_RATIO;
                    }
                    // This is the distance between the rects at the top-left and bottom-right
                    // corners, as last drawn: the displayed diagonal at any rotation, so scale is
                    // roughly that divided by the bitmap's diagonal (twice the half diagonal).
                    float scaledDistance = scaleFactor * (float) Math.hypot(editRect.left - resizeRect.left, editRect.top - resizeRect.top);
                    // The current on-screen size is the distance between the last-drawn top-left
                    // and bottom-right rectangles, which at any rotation is the displayed
                    // diagonal, times the proposed factor. Dividing by the bitmap's full diagonal
                    // gives the resulting scale.
                    float scale = (float) (scaledDistance / (2 * diagonal));
                    // Shrinking below minScale or growing past maxScale is blocked by forcing the
                    // factor to 1; moving back toward the allowed range still works.
                    if ((scale <= minScale && scaleFactor < MIN_SCALE_SPAN_RATIO) || (scale >= maxScale && scaleFactor > MIN_SCALE_SPAN_RATIO)) {
                        scaleFactor = MIN_SCALE_SPAN_RATIO;
                    } else {
                        lastDistance = getTouchDistance(event);
                    }
                    matrix.postScale(scaleFactor, scaleFactor, centerPointF.x, centerPointF.y);
                    invalidate();
                } else if (isRotating) {
                    // Rotates about the pivot by twice the change in the finger's angle around the
                    // mapped top-left corner.
                    matrix.postRotate(2 * (getTouchAngle(event) - lastAngle), centerPointF.x, centerPointF.y);
                    lastAngle = getTouchAngle(event);
                    // Moving from 250 to 275 pixels from the pivot gives 1.1. The limits compare
                    // the distance with the half diagonal: 300 over 250 is a scale of 1.2.
                    float scaleFactor = getTouchDistance(event) / lastDistance;
                    if ((getTouchDistance(event) / diagonal <= minScale && scaleFactor < MIN_SCALE_SPAN_RATIO) || (getTouchDistance(event) / diagonal >= maxScale && scaleFactor > MIN_SCALE_SPAN_RATIO)) {
                        scaleFactor = MIN_SCALE_SPAN_RATIO;
                        // When a limit is hit and the finger has left the enlarged resize target,
                        // the corner drag ends until the next press.
                        if (!isTouchOnResizeIcon(event)) {
                            isRotating = false;
                        }
                    } else {
                        lastDistance = getTouchDistance(event);
                    }
                    matrix.postScale(scaleFactor, scaleFactor, centerPointF.x, centerPointF.y);
                    invalidate();
                } else if (isTranslating) {
                    float x = event.getX(0);
                    float y = event.getY(0);
                    // Moves by the first pointer's change since the last move event.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            default:
                break;
        }
        // onTouched fires for every handled event, including moves and lifts, not only presses.
        if (handled && operationListener != null) {
            operationListener.onTouched(this);
        }
        return handled;

    }

    public  void clearStickerView(){
        stickerView = null ;
    }

    public TattooImageView setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
        return this;
    }

    /**
     * Uses the same corner mapping as onDraw, ordered top-left, top-right, bottom-right,
     * bottom-left so that the points go around the shape.
     */
    private boolean isTouchInsideImage(MotionEvent event) {
        if (currentBitmap == null)
            return false;
        float[] mapPoints = new float[9];
        matrix.getValues(mapPoints);
        float x1 = mapPoints[0] * 0 + mapPoints[1] * 0 + mapPoints[2];
        float y1 = mapPoints[3] * 0 + mapPoints[4] * 0 + mapPoints[5];
        float x2 = mapPoints[0] * currentBitmap.getWidth() + mapPoints[1] * 0 + mapPoints[2];
        float y2 = mapPoints[3] * currentBitmap.getWidth() + mapPoints[4] * 0 + mapPoints[5];
        float x3 = mapPoints[0] * 0 + mapPoints[1] * currentBitmap.getHeight() + mapPoints[2];
        float y3 = mapPoints[3] * 0 + mapPoints[4] * currentBitmap.getHeight() + mapPoints[5];
        float x4 = mapPoints[0] * currentBitmap.getWidth() + mapPoints[1] * currentBitmap.getHeight() + mapPoints[2];
        float y4 = mapPoints[3] * currentBitmap.getWidth() + mapPoints[4] * currentBitmap.getHeight() + mapPoints[5];
        float x[] = {x1,x2,x4,x3};
        float y[] = {y1,y2,y4,y3};
        return isPointInQuad(x,y,event.getX(0) ,event.getY(0));
    }

    /**
     * Splits the shape into four triangles, each joining the touch point to one side, and sums
     * their areas by Heron's formula. A point inside gives exactly the shape's area; a point
     * outside gives more. a*c, the top side times the right side, is the area because matrix keeps
     * the shape a rectangle. For a 100x50 image the sum must be within 0.5 square pixels of 5000.
     */
    private boolean isPointInQuad(float x[],float y[],float touchX,float touchY){
        double a = Math.hypot(x[0]-x[1], y[0]-y[1]);
        double b = Math.hypot(x[0]-x[3], y[0]-y[3]);
        double c = Math.hypot(x[1]-x[2], y[1]-y[2]);
        double d = Math.hypot(x[2]-x[3], y[2]-y[3]);
        double e = Math.hypot(touchX-x[3], touchY-y[3]);
        double f = Math.hypot(touchX-x[2], touchY-y[2]);
        double g = Math.hypot(touchX-x[1], touchY-y[1]);
        double h = Math.hypot(touchX-x[0], touchY-y[0]);

        /* calculate the semi-perimeter of each triangle */
        double t1 = (a + h + g) / 2.0;
        double t2 = (c + g + f) / 2.0;
        double t3 = (d + f + e) / 2.0;
        double t4 = (b + e + h) / 2.0;

        /* calculate area of quadrilateral*/
        double area_quadrilateral = a*c;

        /* calculate area of each triangle */
        double area_t1 = Math.sqrt((t1 - a) * t1 * (t1 - h) * (t1 - g));
        double area_t2 = Math.sqrt((t2 - c) * t2 * (t2 - g) * (t2 - f));
        double area_t3 = Math.sqrt((t3 - d) * t3 * (t3 - f) * (t3 - e));
        double area_t4 = Math.sqrt((t4 - b) * t4 * (t4 - e) * (t4 - h));

        /* calculate sum of area of four triangles and check if this is equal to quadrilateral area */
        return Math.abs(area_quadrilateral - (area_t1 + area_t2 + area_t3 + area_t4))<0.5;
    }

    /**
     * Edges are inclusive and only the first pointer is tested; an empty (0,0,0,0) rectangle
     * matches only the point (0,0).
     */
    private boolean isTouchInRect(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top&& event.getY(0) <= bottom;
    }

    /**
     * The resize target is widened by 20 pixels on each side, so a 72-pixel icon gives a 112-pixel
     * target.
     */
    private boolean isTouchOnResizeIcon(MotionEvent event) {
        int left = resizeRect.left - 20;
        int top = resizeRect.top - 20;
        int right = resizeRect.right + 20;
        int bottom = resizeRect.bottom + 20;
        return (event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom);
    }

    /**
     * The pivot is the midpoint between the mapped top-left corner and the first pointer, not the
     * bitmap's centre: a corner at (100,200) and a touch at (300,400) give (200,300).
     */
    private void updateCenter(MotionEvent event) {
        float[] p = new float[9];
        matrix.getValues(p);
        float xU = p[0] * 0 + p[1] * 0 + p[2];
        float yU = p[3] * 0 + p[4] * 0 + p[5];
        float centerX = xU + event.getX(0);
        float centerY = yU + event.getY(0);
        centerPointF.set(centerX / 2, centerY / 2);
    }

    /**
     * atan2 takes y first and returns degrees in -180..180. Screen y grows downward, so rising
     * angles turn clockwise.
     */
    private float getTouchAngle(MotionEvent event) {
        float[] values = new float[9];
        matrix.getValues(values);
        float xU = values[0] * 0 + values[1] * 0 + values[2];
        float yU = values[3] * 0 + values[4] * 0 + values[5];
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - yU, event.getX(0) - xU));
    }

    private float getTouchDistance(MotionEvent event) {
        float x = event.getX(0) - centerPointF.x;
        float y = event.getY(0) - centerPointF.y;
        return  (float) Math.hypot(x, y);
    }

    /**
     * Returns 0 unless exactly two pointers are down; the move handler treats 0 as no change of
     * scale.
     */
    private float getTwoFingerSpan(MotionEvent ev) {
        if (ev.getPointerCount() == 2) {
            final float x = ev.getX(0) - ev.getX(1);
            final float y = ev.getY(0) - ev.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } else {
            return 0;
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * color holds a palette position, not a colour value: DrawingAct indexes its colorHexCodes
     * with getColor().
     */
    public void setColor_position(int color_position) {
        this.color = color_position;
    }


    /**
     * Only one listener is held; every call site checks it for null, so none is required.
     */
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Redraws at once so the outline and icons appear or vanish immediately.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

}
