/*
 * Runs a text-styling screen. The user types into an input field, and the preview TextView mirrors
 * it. A bottom bar toggles one of five option cards: color, font, shadow, shaders and gradients.
 * Each control writes straight onto the preview as per-character color spans, a typeface from the
 * app assets, a shadow layer, or a vertical LinearGradient shader on its paint. The color paths
 * also rebuild the shared static ColorPalette.colors list so it holds one color per preview
 * character. Buttons start a bounce animation and act in its end callback, and the done button
 * returns the preview text as an activity result.
 */
package com.ralrodor.tatoomaker.boys.girls.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.SeekBarColor.SeekBarColorPicker;
import com.ralrodor.tatoomaker.boys.girls.SeekbarSize.IndicatorSeekBar;
import com.ralrodor.tatoomaker.boys.girls.adapters.GradientAdapter;
import com.ralrodor.tatoomaker.boys.girls.adapters.StyleAdapter;
import com.ralrodor.tatoomaker.boys.girls.AssetType;
import com.ralrodor.tatoomaker.boys.girls.ColorPalette;
import com.ralrodor.tatoomaker.boys.girls.shaders.ShaderFragment;
import com.ralrodor.tatoomaker.boys.girls.transformers.TabPageTransformer;
import com.ralrodor.tatoomaker.boys.girls.ralrodor_text_files.BottomBar;
import com.ralrodor.tatoomaker.boys.girls.ralrodor_text_files.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Random;

import static android.graphics.Shader.TileMode.MIRROR;

/**
 * Handles gradient, color and font selections through the three listener interfaces it implements;
 * the adapters built in onCreate receive this activity as their first argument and report an index
 * for the chosen item.
 */
public class MyRalroDorTextActivity extends AppCompatActivity
        implements GradientAdapter.GradientSelectListener,
        StyleAdapter.ColorSelectionListener, StyleAdapter.FontSelectionListener {

    /**
     * Static, so the preview TextView assigned in onCreate is reachable through the class from
     * anywhere in the app; each onCreate replaces it with the view of the newest instance.
     */
    public static TextView previewView;
    /**
     * Codes returned by tabIdToCode. Being final ints set from constant expressions, they are
     * compile-time constants, which the switch in onTabSelected needs for its case labels; their
     * values only have to differ from each other and from 0, the code for an unknown tab.
     */
    private final int tabColorId = 33, tabFontId = 44,
                      tabShadowId = 55, tabShadersId = 66, tabGradientId = 77;
    private EditText inputText;
    /**
     * Both fields end up holding the same last gradient applied to the preview paint.
     */
    private LinearGradient gradient;
    private Shader shader;
    private TabLayout tabLayout;
    private ScrollView scrollView;
    private CardView fontCard, colorCard, shadowCard, shadersCard, gradientsCard;
    private Animation zoomInAnim, zoomOutAnim, multiColorAnim, gradientAnim, doneAnim;
    /**
     * Color applied to the whole preview after every edit. It is replaced by the seek-bar picker
     * and by onColorSelected, so a plain color choice survives further typing; multi-color and
     * gradient picks leave it unchanged.
     */
    private int textColor = Color.BLACK;
    /**
     * Text size in sp from the size bar, running from 25 at progress 0 to 75 at progress 100; only
     * the size listener applies it to the preview.
     */
    private int textSize = 0;
    /**
     * Twenty color resources shown five per row in the color grid, so four rows; onColorSelected
     * indexes this array with the index it receives.
     */
    private int[] colorIds = {
            R.color.my_color_1, R.color.my_color_2, R.color.my_color_3, R.color.my_color_4, R.color.my_color_5,
            R.color.my_color_6, R.color.my_color_7, R.color.my_color_8, R.color.my_color_9, R.color.my_color_10,
            R.color.my_color_11, R.color.my_color_12, R.color.my_color_13, R.color.my_color_14, R.color.my_color_15,
            R.color.my_color_16, R.color.my_color_17, R.color.my_color_18, R.color.my_color_19, R.color.my_color_20
    };
    /**
     * Font file names under the assets fonts folder, shown two per row in the font grid. Entry 0
     * is applied at start, and fontIndex chooses the entry reloaded on every edit.
     */
    private String[] fontFiles = {
            "3PROT___.TTF", "Absinthe.ttf", "Adler.ttf", "DIGIK___.TTF", "Eutemia.ttf", "Fiddums Family.ttf",
            "glazkrak.ttf", "guildof.ttf", "hothead_.ttf", "INFILTRI.TTF", "itlivesintheswamp.ttf", "JeanSunHo.ttf",
            "khand.ttf", "lets eat.ttf", "MetalMacabre.ttf", "NegativeSpace.ttf", "neuropol x rg.ttf", "Otto.ttf",
            "PAINP___.TTF", "peach-sundress.ttf", "PhatGrunge.ttf", "plasdrip.ttf", "plasdrpe.ttf", "Precious.ttf",
            "Qarmic sans Abridged.ttf", "riot act 2.ttf", "rm_serifancy.ttf", "SCRIPTIN.ttf", "shlop rg.ttf", "Spitter.ttf",
            "still time.ttf", "TeamSpiritNF.otf", "Tr2n.ttf", "vanilla whale.ttf"
    };
    /**
     * Position in fontFiles of the current font; onTextChanged reloads this entry each time the
     * preview text is replaced, so a chosen font outlives typing.
     */
    private int fontIndex = 0;
    /**
     * Shadow settings always sent together to setShadowLayer, so changing one control keeps the
     * last values of the others. They reach the preview only once a shadow control fires, because
     * onCreate never calls setShadowLayer.
     */
    private int shadowRadius = 1, shadowDx = 1, shadowDy = 1, shadowColor = Color.BLACK;
    /**
     * Color strings read by position in some gradient presets of onGradientSelected; each is in
     * the #RRGGBB form Color.parseColor accepts.
     */
    private String[] hexColors = {
            "#3F51B5", "#FF4081", "#000000", "#FFFF00", "#FF4500", "#FF00FF", "#DC143C", "#C71585", "#BA55D3", "#000080",
            "#006400", "#00BFFF", "#191970", "#8B4513", "#F0DC82", "#FF007F", "#DE5D83", "#FF9966", "#7FFFD4", "#008B8B",
            "#872657", "#FF1C00", "#002147"
    };

    /**
     * Wires every view and listener once. Apart from the first font and the initial palette,
     * nothing styles the preview here; all styling comes from the callbacks registered below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_tri_core_text);

        // The palette is static and can still hold entries from an earlier instance, so it is
        // emptied before being refilled to match the preview text.
        ColorPalette.colors.clear();

        inputText = findViewById(R.id.et_text);
        previewView = findViewById(R.id.tv_preview);
        scrollView = findViewById(R.id.scroll_view);
        zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        zoomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
        // Three separate bounce Animation instances come from the same resource because each gets
        // its own listener below, and an Animation keeps only the last listener set on it.
        multiColorAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        gradientAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        doneAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        final ImageButton multiColorButton = findViewById(R.id.img_btn_multi_color),
                gradientButton = findViewById(R.id.img_btn_gradient),
                doneButton = findViewById(R.id.img_btn_done);
        final RecyclerView colorRecyclerView = findViewById(R.id.colors_recycle_view),
                fontRecyclerView = findViewById(R.id.font_recycler_view),
                gradientRecyclerView = findViewById(R.id.gradients_recycler_view);
        final SeekBarColorPicker colorPicker = findViewById(R.id.color_seek_bar),
                shadowColorPicker = findViewById(R.id.shadow_color_seek_bar);
        final IndicatorSeekBar sizeSeekBar = findViewById(R.id.seek_bar_size),
                intensitySeekBar = findViewById(R.id.seek_bar_intencity),
                xAxisShadowSeekBar = findViewById(R.id.seek_bar_x_shadow),
                yAxisShadowSeekBar = findViewById(R.id.seek_bar_y_shadow);
        BottomBar optionsBar = findViewById(R.id.options_bottom_Bar);
        colorCard = findViewById(R.id.color_card_view);
        fontCard = findViewById(R.id.font_card_view);
        shadersCard = findViewById(R.id.shaders_card_view);
        shadowCard = findViewById(R.id.shadow_card_view);
        gradientsCard = findViewById(R.id.gradients_card_view);
        tabLayout = findViewById(R.id.shader_tab_layout);
        ViewPager viewPager = findViewById(R.id.shaders_view_pager);
        // The TabLayout is bound before the pager has an adapter; its tabs come from the adapter
        // that setupFragments installs, so setupTabIcons has to run after setupFragments.
        tabLayout.setupWithViewPager(viewPager);
        setupFragments(viewPager);
        setupTabIcons();
        viewPager.setPageTransformer(true, new TabPageTransformer());

        // Gradient and font grids use two columns and the color grid five, all scrolling
        // vertically.
        gradientRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        colorRecyclerView.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
        fontRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        gradientRecyclerView.setAdapter(new GradientAdapter(this));
        colorRecyclerView.setAdapter(new StyleAdapter(this, colorIds, AssetType.OptionType.COLOR_LIST));
        fontRecyclerView.setAdapter(new StyleAdapter(this, fontFiles, AssetType.OptionType.FONTS));
        // Loads the typeface from assets/fonts/ plus the file name, matching the starting
        // fontIndex of 0.
        previewView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts" + "/" + fontFiles[0]));

        // Seeds the palette with one black entry per character of the preview text the layout
        // starts with, matching the default textColor.
        for (int i = 0; i < previewView.getText().length(); i++) {
            ColorPalette.colors.add(Color.BLACK);
        }

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole input instead of the changed range, so the preview is always a
                // full copy and any earlier per-character spans are replaced by plain text.
                String text = inputText.getText().toString();

                // With no input the preview shows the placeholder PREVIEW, so the palette rebuilt
                // below gets 7 entries, one per placeholder letter.
                if (text.isEmpty()) {
                    previewView.setText("PREVIEW");
                    // The new plain text carries no spans, so setTextColor paints every character
                    // in textColor; a multi-color result is lost on the next edit.
                    previewView.setTextColor(textColor);
                    // The font is reloaded from assets on every change so the one chosen in
                    // onFontSelected stays applied.
                    previewView.setTypeface(Typeface.createFromAsset(
                            getAssets(),
                            "fonts" + "/" + fontFiles[fontIndex]
                    ));
                }
                else {
                    previewView.setText(text);
                    previewView.setTextColor(textColor);
                    previewView.setTypeface(Typeface.createFromAsset(
                            getAssets(),
                            "fonts" + "/" + fontFiles[fontIndex]
                    ));
                    previewView.invalidate();
                }
                // Rebuilt so the list again has one entry per character, all in textColor.
                ColorPalette.colors.clear();
                for (int i = 0; i < previewView.getText().length(); i++) {
                    ColorPalette.colors.add(textColor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-measures the preview after the edit, since the new text can change its size.
                previewView.requestLayout();
                // Scrolls toward the bottom after each edit; ScrollView clamps the target to its
                // content, so passing its own height lands as low as the content allows.
                scrollView.scrollTo(0, scrollView.getHeight());
            }
        });

        // Turns each tab selection into a card code and toggles that card; an id tabIdToCode does
        // not know yields 0 and falls to the default branch, which toggles the color card.
        optionsBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                switch (tabIdToCode(tabId)) {
                    case tabColorId:
                        toggleCard(colorCard);
                        break;

                    case tabFontId:
                        toggleCard(fontCard);
                        break;

                    case tabShadersId:
                        toggleCard(shadersCard);
                        break;

                    case tabShadowId:
                        toggleCard(shadowCard);
                        break;

                    case tabGradientId:
                        toggleCard(gradientsCard);
                        break;

                    default:
                        toggleCard(colorCard);
                }
            }
        });

        // The size bar runs 0..100 and starts at 20. textSize is set to the matching 35 (25 + 20 /
        // 2), but the preview itself changes size only when the bar moves.
        sizeSeekBar.setMax(100);
        sizeSeekBar.setProgress(20);
        sizeSeekBar.setMin(0);
        textSize = 25 + 10;
        sizeSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar, int thumbPosition) {
            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Maps progress to 25..75 sp, truncating the half step: progress 7 gives 25 +
                // (int) 3.5 = 28, and progress 100 gives 25 + 50 = 75. setTextSize with a single
                // float uses sp units.
                textSize = 25 + ((int) (0.5f * progress));
                previewView.setTextSize(textSize);
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosition, String textBelowTick, boolean fromUserTouch) {

            }
        });

        colorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.OnSeekBarColorChangedListener() {
            @Override
            public void onStartColorChange(int lastThumbPosition, int thumbPosition) {

            }

            @Override
            public void onStopColorChange(int lastThumbPosition, int thumbPosition) {

            }

            @Override
            public void onColorChanged(int color, int thumbPosition) {
                // Cleared first because the loop adds exactly one entry per character; for a
                // preview of "Hi" it ends with two entries, both in the new color.
                ColorPalette.colors.clear();
                // Stored so onTextChanged keeps this color for later typing.
                textColor = color;
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
                Spannable spannable = new SpannableString(previewView.getText().toString());
                for (int i = 0; i < previewView.getText().toString().length(); i++) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                    // Each character gets its own ForegroundColorSpan over [i, i+1); exclusive
                    // ends keep a span from widening if text is inserted at its edge.
                    spannable.setSpan(foregroundColorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ColorPalette.colors.add(color);
                    ssBuilder.append(spannable);
                }

                // Drops any gradient shader from the paint; while a shader is set, the paint draws
                // the shader and the span colors do not show.
                previewView.getPaint().setShader(null);
                previewView.setText(spannable, TextView.BufferType.SPANNABLE);
                previewView.invalidate();
            }
        });

        multiColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only starts the bounce. The recoloring happens in the animation's end
                // callback, after the bounce finishes.
                multiColorButton.startAnimation(multiColorAnim);
            }
        });

        multiColorAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Builds spans like the single-color path, but each character gets its own random
                // color, and the palette records that same color at that position; textColor is
                // left as it was, so the next edit turns every character back to it.
                ColorPalette.colors.clear();
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
                Spannable spannable = new SpannableString(previewView.getText().toString());
                for (int i = 0; i < previewView.getText().toString().length(); i++) {
                    int color = randomColor();
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                    spannable.setSpan(foregroundColorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ColorPalette.colors.add(color);
                    ssBuilder.append(spannable);
                }

                // Clearing the shader lets the random span colors show instead of a previous
                // gradient.
                previewView.getPaint().setShader(null);
                previewView.setText(spannable, TextView.BufferType.SPANNABLE);
                previewView.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        shadowColorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.OnSeekBarColorChangedListener() {
            @Override
            public void onStartColorChange(int lastThumbPosition, int thumbPosition) {

            }

            @Override
            public void onStopColorChange(int lastThumbPosition, int thumbPosition) {

            }

            @Override
            public void onColorChanged(int color, int thumbPosition) {
                // Only the color changes; radius and both offsets keep their last values.
                shadowColor = color;
                previewView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });

        // The intensity bar is the shadow radius, 0..25, starting at 0.
        intensitySeekBar.setMax(25);
        intensitySeekBar.setProgress(0);
        intensitySeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar, int thumbPosition) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // A radius of zero would remove the shadow, so the lowest value is 1
                if(progress == 0){
                    progress+=1;
                    shadowRadius = progress;
                    previewView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                }
                else {
                    shadowRadius = progress;
                    previewView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                }
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosition, String textBelowTick, boolean fromUserTouch) {

            }
        });

        // Starts at the midpoint 10, which the listener maps to a horizontal offset of 0.
        xAxisShadowSeekBar.setMax(20);
        xAxisShadowSeekBar.setProgress(10);
        xAxisShadowSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar, int thumbPosition) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Progress 0..20 maps to a shadow offset of -10..10
                if(progress == 10){
                    shadowDx = 0;
                }
                else if(progress > 10){
                    // Progress 15 gives 15 - 10 = 5 px to the right; progress 3 gives 3 - 10 = -7,
                    // which is 7 px to the left.
                    shadowDx = progress - 10;
                }
                else if(progress < 10){
                    shadowDx = progress - 10;
                }

                previewView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosition, String textBelowTick, boolean fromUserTouch) {

            }
        });

        yAxisShadowSeekBar.setMax(20);
        // Starts at the midpoint 10, which maps to no vertical offset.
        yAxisShadowSeekBar.setProgress(10);
        yAxisShadowSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar, int thumbPosition) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Same mapping as the horizontal bar, here for the vertical offset: progress 0
                // gives -10 and progress 20 gives 10, and positive values move the shadow down.
                if(progress == 10){
                    shadowDy = 0;
                }
                else if(progress > 10){
                    shadowDy = progress - 10;
                }
                else if(progress < 10){
                    shadowDy = progress - 10;
                }

                previewView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosition, String textBelowTick, boolean fromUserTouch) {

            }
        });

        gradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the bounce; the random gradient is applied when the animation ends.
                gradientButton.startAnimation(gradientAnim);
            }
        });

        gradientAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Two fresh random opaque colors become the stops at 0 and 1 of a gradient from y
                // 0 to y 50 in the view's drawing coordinates. MIRROR repeats it reversed beyond
                // that band, so text taller than 50 px shows alternating bands. The shader stays
                // on the paint until a color or multi-color action sets it to null; typing does
                // not remove it.
                int color1 = randomColor(), color2 = randomColor();
                int[] randomColors = {color1, color2};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        randomColors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the bounce; the result is sent when the animation ends.
                doneButton.startAnimation(doneAnim);
            }
        });

        doneAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent(getApplicationContext(), CustomImageGalAct.class);
                // Only the plain preview text goes back, under the extra key text_view_text;
                // colors, font, shadow and gradient are not put in the intent.
                intent.putExtra("text_view_text", previewView.getText().toString());
                setResult(RESULT_OK, intent);
                // Finishing right after setResult delivers RESULT_OK and the intent to the caller.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * After a call, only the chosen card can be VISIBLE. The chosen card flips between VISIBLE and
     * INVISIBLE with a zoom animation, and every other card that is VISIBLE is zoomed out and
     * hidden. Only INVISIBLE counts as hidden for the chosen card, so a card in any other
     * non-visible state is set INVISIBLE on its first toggle rather than shown. The two zoom
     * Animation objects are shared and started on whichever view is changing.
     */
    private void toggleCard(View toggleView) {
        View[] allViews = new View[]{fontCard, colorCard, shadowCard, shadersCard, gradientsCard};
        for (final View view : allViews) {
            if (toggleView == view) {
                if (view.getVisibility() == View.INVISIBLE) {
                    view.startAnimation(zoomInAnim);
                    toggleView.setVisibility(View.VISIBLE);
                }
                else {
                    view.startAnimation(zoomOutAnim);
                    toggleView.setVisibility(View.INVISIBLE);
                }
            }
            else if (view.getVisibility() == View.VISIBLE) {
                view.startAnimation(zoomOutAnim);
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns a fully opaque color with each RGB channel drawn from 0..255, since nextInt(256)
     * excludes 256.
     */
    private int randomColor() {
        Random random = new Random();
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**
     * Resolves the color resource at this index of colorIds, which must be 0..19, and recolors
     * every character the same way the seek-bar picker does. Storing it in textColor keeps it for
     * later typing, and the palette gets one entry per character.
     */
    @Override
    public void onColorSelected(int index) {
        ColorPalette.colors.clear();
        textColor = ContextCompat.getColor(getApplicationContext(), colorIds[index]);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        Spannable spannable = new SpannableString(previewView.getText().toString());
        for (int i = 0; i < previewView.getText().toString().length(); i++) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
            spannable.setSpan(foregroundColorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ColorPalette.colors.add(textColor);
            ssBuilder.append(spannable);
        }

        // Removes any gradient so the new span color is what gets drawn.
        previewView.getPaint().setShader(null);
        previewView.setText(spannable, TextView.BufferType.SPANNABLE);
        previewView.invalidate();
    }

    /**
     * Remembers the index so onTextChanged reapplies the same font, then loads assets/fonts/ plus
     * the chosen name into the preview; the index must fall within the 34 entries of fontFiles.
     */
    @Override
    public void onFontSelected(int fontIndex) {
        this.fontIndex = fontIndex;
        previewView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts" + "/" + fontFiles[fontIndex]));
        previewView.invalidate();
    }

    /**
     * Builds three ShaderFragments that differ only in their from_type argument, in the order
     * Candy, Wood, Texture. setupTabIcons relies on that same order when it assigns icons by
     * position.
     */
    private void setupFragments(ViewPager viewPager) {
        final String[] SHADERS_NAME = {"Candy", "Wood", "Texture"};
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        ShaderFragment frag1 = new ShaderFragment();
        Bundle args = new Bundle();
        args.putString("from_type", "CandyType");
        frag1.setArguments(args);
        adapter.addFragment(frag1, SHADERS_NAME[0]);

        ShaderFragment frag2 = new ShaderFragment();
        // A new Bundle for each fragment, so no two fragments share one arguments object.
        args = new Bundle();
        args.putString("from_type", "WoodType");
        frag2.setArguments(args);
        adapter.addFragment(frag2, SHADERS_NAME[1]);

        ShaderFragment frag3 = new ShaderFragment();
        args = new Bundle();
        args.putString("from_type", "TextureType");
        frag3.setArguments(args);
        adapter.addFragment(frag3, SHADERS_NAME[2]);

        // The adapter is filled before it is set, so the pager and the bound TabLayout see all
        // three pages at once.
        viewPager.setAdapter(adapter);
    }

    /**
     * Puts icon i on tab i, skipping any position that has no tab. The second loop takes the
     * TabLayout's first child, the strip holding the tab views, and gives each tab view a 5 px
     * margin on every side; the cast requires those views to use margin layout params.
     */
    private void setupTabIcons() {
        int[] tabIcons = {R.drawable.candy_icon, R.drawable.wood_icon, R.drawable.texture_icon};
        for (int i = 0; i < tabIcons.length; i++) {
            if (tabLayout.getTabAt(i) != null) {
                tabLayout.getTabAt(i).setIcon(tabIcons[i]);
            }
        }

        for (int j = 0; j < tabLayout.getTabCount(); j++) {
            ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
            View view = viewGroup.getChildAt(j);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(5, 5, 5, 5);
            view.requestLayout();
        }
    }

    /**
     * Each index from 0 to 16 picks a two-color preset and applies it as a vertical gradient
     * shader from y 0 to y 50, mirrored beyond that band; any other index leaves the preview
     * unchanged. Some presets read hexColors by position. textColor, the spans and
     * ColorPalette.colors are not touched here.
     */
    @Override
    public void onGradientSelected(int index) {
        switch (index) {
            case 0: {
                int[] colors = {Color.DKGRAY, Color.CYAN};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }
            case 1: {
                int[] colors = {Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }
            case 2: {
                int[] colors = {Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }
            case 3: {
                int[] colors = {Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }
            case 4: {
                int[] colors = {Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }
            case 5: {
                int[] colors = {Color.parseColor(hexColors[1]), Color.parseColor(hexColors[2])};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }

            case 6: {
                int[] colors = {Color.parseColor(hexColors[3]), Color.parseColor(hexColors[4])};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }

            case 7: {
                int[] colors = {Color.parseColor(hexColors[5]), Color.parseColor(hexColors[6])};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }

            case 8: {
                int[] colors = {Color.parseColor(hexColors[12]), Color.parseColor(hexColors[8])};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }

            case 9: {
                int[] colors = {Color.parseColor(hexColors[9]), Color.parseColor(hexColors[10])};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }

            case 10: {
                int[] colors = {Color.parseColor("#0b89d3"), Color.parseColor("#24e0f9")};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }

            case 11: {
                int[] colors = {Color.parseColor("#ffff00"), Color.parseColor("#ff7900")};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }

            case 12: {
                int[] colors = {Color.parseColor("#ff2242"), Color.parseColor("#ffa811")};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }

            case 13: {
                int[] colors = {Color.parseColor("#73ff4d"), Color.parseColor("#1488a1")};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }

            case 14: {
                int[] colors = {Color.parseColor("#7518a2"), Color.parseColor("#ffba4d")};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }

            case 15: {
                int[] colors = {Color.parseColor("#55a0ff"), Color.parseColor("#c160ff")};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }

            case 16: {
                int[] colors = {Color.parseColor("#ff6094"), Color.parseColor("#9c32e5")};
                float[] position = {0, 1};
                gradient = new LinearGradient(0, 0, 0, 50,
                        colors, position, MIRROR);
                shader = gradient;
                previewView.getPaint().setShader(shader);
                previewView.invalidate();
                break;
            }
        }
    }

    // Maps a bottom bar tab id to the code of the card that tab toggles
    private int tabIdToCode(int tabId) {
        // Tab ids are resource ids, so they are matched here instead of being used as codes;
        // returning 0 for an unmatched id routes onTabSelected to its default branch.
        switch (tabId) {
            case R.id.tab_font:
                return tabFontId;

            case R.id.tab_color:
                return tabColorId;

            case R.id.tab_shaders:
                return tabShadersId;

            case R.id.tab_shadow:
                return tabShadowId;

            case R.id.tab_gradient:
                return tabGradientId;
        }

        return 0;
    }

    /**
     * Keeps two parallel lists that addFragment always grows together, so position p maps to both
     * its page and its tab title. All pages must be added before the adapter is set on the pager,
     * since getCount just reports the list size.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager does not already hold
            // the fragment for a position; the stored instance for that position is returned.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
