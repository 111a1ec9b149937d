/*
 * Lets the user paint over an image chosen on a previous screen, then returns the drawing cropped
 * to its painted area. onCreate shows the image and adds a DrawView that turns touches into a Path
 * and commits it to an off-screen bitmap. It also connects the pen and erase buttons, two width
 * seek bars and a color list to one shared stroke Paint; erasing uses that Paint with a CLEAR
 * transfer mode. The Paint is created in DrawView's constructor and the bitmap and canvas only in
 * its onSizeChanged, so the view must be built before the Paint is used and laid out before any
 * stroke or erase click.
 */
package com.ralrodor.tatoomaker.boys.girls.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.TattooImageView;
import com.ralrodor.tatoomaker.boys.girls.adapters.EffectsAdapter;

public class DrawingAct extends AppCompatActivity implements EffectsAdapter.EffectClickListener {

    /**
     * The off-screen image that holds all finished strokes. It is replaced by an empty one on each
     * DrawView size change, and the menu action crops it.
     */
    public static Bitmap drawingBitmap;
    /**
     * The stroke in progress. onDraw draws it live, and it is cleared once committed to the
     * bitmap.
     */
    public static Path currentPath;
   public static TattooImageView colorStore;
    /**
     * Palette index of the most recent color pick.
     */
    public static int selectedColorIndex;
    public Bitmap sourceBitmap;
    PointF touchPoint = new PointF();
    public Paint eraserPaint;
    public Path circlePath;

    public  static int[] colorResIds = new int[]{
         R.color.one6,R.color.one2,R.color.one3,R.color.one4,R.color.one5 ,R.color.one1
        ,R.color.one7  ,R.color.one8,R.color.one9,R.color.one10,R.color.one11
        ,R.color.one12,R.color.one13,R.color.one14,R.color.one15
    };

    private RecyclerView colorRecycler;


    Context context;
    SeekBar strokeSeekBar, eraseSeekBar;
    private RelativeLayout drawContainer;
    private DrawView drawView;
    private Paint strokePaint;
    private Canvas drawCanvas;
    private int canvasWidth;
    ImageView imageView;
    private int canvasHeight;
    private Paint bitmapPaint;
    /**
     * When true, the stroke Paint clears pixels instead of painting. The erase button sets it and
     * the pen button clears it.
     */
    private boolean eraseMode;
    /**
     * True when the next pen press must restore the palette color and the pen controls. Erase sets
     * it because erasing leaves the Paint's color transparent.
     */
    private boolean penSetupPending = true;

    ImageButton editButton,eraseButton;
    private CardView drawCard;

    public static Bitmap resultBitmap;

    /**
     * Indexed by palette position, so any position the color list passes in must be below 17, the
     * number of entries.
     */
    public String[] colorHexCodes = new String[]{
            "#000000", "#a7c287", "#3bf7d6", "#eaca8f", "#ff0105", "#b47d7d", "#83c4e4", "#ff3194", "#21f79f", "#e680dc", "#c3d748",
            "#a579e7", "#9e9a92", "#f2b8d2", "#44ff4d", "#A86650", "#1f26f9"};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawing);

        getIntent();
        // Taken from a static field of the previous screen, not from the intent.
        sourceBitmap = CustomImageGalAct.sourceBitmap;

        Toolbar toolbar = findViewById(R.id.toolcrop);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("Drawing Act");
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spannableStringBuilder);
        drawContainer = findViewById(R.id.relativedrwa);
        imageView = findViewById(R.id.imageselectedraw);
        editButton = findViewById(R.id.imeditdraw);
        eraseButton = findViewById(R.id.imerasedraw);
        drawCard = findViewById(R.id.drawcard);
        strokeSeekBar = findViewById(R.id.progressstroke);
        strokeSeekBar.setMax(50);
        strokeSeekBar.setProgress(25);
        eraseSeekBar = findViewById(R.id.progresserase);
        // The erase bar keeps SeekBar's default maximum of 100, so erasing starts at width 50. The
        // stroke bar runs from 0 to 50 and starts at 25.
        eraseSeekBar.setProgress(50);
        colorRecycler = findViewById(R.id.colorrecycler);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        EffectsAdapter colorAdapter = new EffectsAdapter(this, 2);
        colorRecycler.setAdapter(colorAdapter);
        imageView.setImageBitmap(DrawingAct.this.sourceBitmap);

        // Building the DrawView also creates strokePaint and the other Paints and Paths, so it
        // must come before the stroke width is first set below.
        drawView = new DrawView(this);
        drawView.setDrawingCacheEnabled(true);
        drawContainer.addView(drawView);

        // Runs once, after the first layout, because it removes itself. It sizes the container
        // holding the DrawView to the image view's measured size and centers it.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The removal method got a new name in Jelly Bean; older releases only
                        // have the old one.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        canvasWidth = imageView.getMeasuredWidth();
                        canvasHeight = imageView.getMeasuredHeight();

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                canvasWidth, canvasHeight);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        drawContainer.setLayoutParams(params);
                    }
                });


        colorStore = new TattooImageView(getApplicationContext());
        strokePaint.setStrokeWidth(strokeSeekBar.getProgress());
        colorAdapter.selectedPosition = colorStore.getColor();


        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                strokePaint.setStrokeWidth(strokeSeekBar.getProgress());

                // Only the first press after an erase, or the very first press, restores the pen
                // color and swaps the controls. Later presses only reapply the stroke width and
                // drawing mode.
                if (penSetupPending == true) {
                    colorRecycler.setVisibility(View.VISIBLE);
                    eraseMode = false;
                    strokePaint.setColor(Color.parseColor(colorHexCodes[colorStore.getColor()]));// pallet color
                    if (eraseSeekBar.getVisibility() == View.VISIBLE) {
                        eraseSeekBar.setVisibility(View.GONE);
                    }
                    strokeSeekBar.setVisibility(View.VISIBLE);

                    penSetupPending = false;
                }
                updateXfermode();
            }
        });
        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eraseSeekBar.getVisibility() == View.GONE) {
                    System.out.println("vivi" + eraseSeekBar.getVisibility());
                    eraseSeekBar.setVisibility(View.VISIBLE);
                }
                System.out.println("vivi niot" + eraseSeekBar.getVisibility());
                if (colorRecycler.getVisibility() == View.VISIBLE) {
                    colorRecycler.setVisibility(View.INVISIBLE);

                }
                eraseMode = true;

                drawCanvas.drawCircle(10, 10, eraseSeekBar.getProgress(), eraserPaint);
                // The shared Paint takes the eraser width; pressing the pen button takes the
                // stroke bar's width back.
                strokePaint.setStrokeWidth(eraseSeekBar.getProgress());
                updateXfermode();
                if (strokeSeekBar.getVisibility() == View.VISIBLE) {
                    strokeSeekBar.setVisibility(View.GONE);
                }
                penSetupPending = true;
            }
        });

        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                strokePaint.setStrokeWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        eraseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both bars write into the one Paint, so whichever bar moved last sets the width,
                // for drawing and erasing alike.
                strokePaint.setStrokeWidth(progress);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


       colorAdapter.setEffectListener(new EffectsAdapter.EffectClickListener() {
            @Override
            public void onEffectClick(View v, int position) {
                // Stores the pick in the shared color holder, which the pen button later reads to
                // choose the hex code.
                colorStore.setColor_position(position);
                colorStore.setColor(position);

                System.out.println(" stickerView1.setColor(position);" + colorStore.getColor());

                strokePaint.setColor(Color.parseColor(colorHexCodes[colorStore.getColor()]));

                strokePaint.setStrokeWidth(strokeSeekBar.getProgress());
                selectedColorIndex = position;

            }
        });
    }

    /**
     * Scans every pixel to find the smallest rectangle containing all pixels with nonzero alpha,
     * then copies that rectangle out. With painted pixels only at (3,5) and (7,9), the result
     * starts at (3,5) and is 5 by 5. With nothing painted, minX stays at the width and maxX at -1,
     * so the bounds check fails and null is returned.
     */
    Bitmap trimTransparentEdges(Bitmap bitmap) {
        int minX = bitmap.getWidth();
        int maxX = -1;
        int minY = bitmap.getHeight();
        int maxY = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The top byte of the ARGB pixel value is its alpha.
                int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        if (maxX >= minX && maxY >= minY) {
            return Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
        }
        return null;
    }



    /**
     * CLEAR makes every pixel under the path transparent, whatever the Paint's color; a null
     * transfer mode restores normal painting.
     */
    public void updateXfermode() {
        if (eraseMode) {
            // Draw with transparency
            strokePaint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.CLEAR));
        } else {
            // Disable transparency
            strokePaint.setXfermode(null);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_draw, menu);

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        } else {
            // Any menu item other than up ends the screen. A null crop means nothing was drawn, so
            // the screen finishes without setting a result.
            resultBitmap = trimTransparentEdges(drawingBitmap);
            if (resultBitmap == null) {


                finish();

            } else {

                // The intent carries no extras; the cropped image is left only in the static
                // resultBitmap.
                Intent intent = new Intent(getApplicationContext(), CustomImageGalAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Does nothing; color picks take effect through the listener set on the adapter in onCreate.
     */
    @Override
    public void onEffectClick(View v, int position) {

    }


    /**
     * Draws the committed bitmap with the live stroke on top, and turns touch gestures into path
     * segments.
     */
    public class DrawView extends View {
        private float lastX;
        private float lastY;


        public DrawView(Context context2) {
            super(context2);
           context = context2;
            // The activity's shared Paints and Paths are created here, so every later use in
            // onCreate depends on this constructor having run.
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setAntiAlias(true);


            currentPath = new Path();

            bitmapPaint = new Paint(Paint.DITHER_FLAG);

            eraserPaint = new Paint();
            circlePath = new Path();
            eraserPaint.setAntiAlias(true);
            eraserPaint.setColor(Color.BLUE);
            eraserPaint.setStyle(Paint.Style.STROKE);
            eraserPaint.setStrokeJoin(Paint.Join.MITER);
            eraserPaint.setStrokeWidth(4f);
            // The second setColor replaces blue, so this Paint ends up transparent.
            eraserPaint.setColor(Color.TRANSPARENT);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldW, int oldH) {
            super.onSizeChanged(w, h, oldW, oldH);
            // Each size change allocates a fresh, empty ARGB_4444 bitmap and a canvas over it;
            // strokes drawn earlier are not carried over.
            drawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            drawCanvas = new Canvas(drawingBitmap);
        }

        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawColor(Color.TRANSPARENT);


            // Draws the committed bitmap first and the unfinished path over it, so a stroke shows
            // while the finger is still down.
            canvas.drawBitmap(drawingBitmap, 0, 0, bitmapPaint);
            canvas.drawPath(currentPath, strokePaint);

        }

        private void startStroke(float x, float y) {
            currentPath.reset();
            currentPath.moveTo(x, y);
            this.lastX = x;
            this.lastY = y;
        }

        private void moveStroke(float x, float y) {
            float dx = Math.abs(x - this.lastX);
            float dy = Math.abs(y - this.lastY);
            // Moves under 4 pixels on both axes are ignored and lastX and lastY stay put, which
            // filters out jitter. Moving from (10,10) to (20,14) gives dx of 10, so a quadratic
            // curve is added with control point (10,10), ending at the midpoint (15,12).
            if (dx >= 4.0f || dy >= 4.0f) {
                currentPath.quadTo(this.lastX, this.lastY,
                        (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
                this.lastX = x;
                this.lastY = y;
                circlePath.reset();
                // Records a 30-pixel circle around the latest accepted point.
                circlePath.addCircle(this.lastX, this.lastY, 30, Path.Direction.CW);
            }
        }

        private void endStroke() {
            // Closes the path at the last accepted point, then paints it into the bitmap so it
            // survives the reset below.
            currentPath.lineTo(lastX, lastY);
            drawCanvas.drawPath(currentPath, strokePaint);
            drawCanvas.drawColor(Color.TRANSPARENT);

            currentPath.reset();
        }

        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // In erase mode each segment is committed right away, so the area clears while
                    // the finger moves rather than on lift.
                    if (eraseMode) {
                        currentPath.lineTo(lastX, lastY);
                        // Under CLEAR the color has no effect, but it stays transparent
                        // afterwards, which is why the pen button must restore the palette color.
                        strokePaint.setColor(Color.TRANSPARENT);
                        drawCanvas.drawPath(currentPath, strokePaint);
                        currentPath.reset();
                        currentPath.moveTo(lastX, lastY);
                    } else {
                        // Joins the path to the previous accepted point before moveStroke adds the
                        // next curve.
                        currentPath.lineTo(lastX, lastY);
                    }
                    moveStroke(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    endStroke();
                    invalidate();
                    break;
                default:
                    break;
            }
            // Returning true claims the gesture, so the view keeps getting move and up events
            // after down.
            return true;
        }
    }

}
