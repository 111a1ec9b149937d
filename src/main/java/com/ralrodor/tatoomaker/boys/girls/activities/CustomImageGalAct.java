package com.ralrodor.tatoomaker.boys.girls.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.SomeView;
import com.ralrodor.tatoomaker.boys.girls.TattooImageView;
import com.ralrodor.tatoomaker.boys.girls.adapters.EffectsAdapter;
import com.ralrodor.tatoomaker.boys.girls.adapters.ImageTabAdapter;
import com.ralrodor.tatoomaker.boys.girls.crop.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The editor: the photo from "final_crop_image" with tattoos standing on it as TattooImageViews in
 * a RelativeLayout over the photo. Each button starts a screen whose result adds a tattoo, or
 * shows a control that works on the selected tattoo, or saves the photo area.
 */
public class CustomImageGalAct extends AppCompatActivity {

    /**
     * The photo DrawingAct draws over.
     */
    public static Bitmap sourceBitmap;
    /**
     * The gallery image HandCropActivity cuts from when started with "key" 1.
     */
    public static Uri pickedImageUri;
    /**
     * The tattoo image HandCropActivity cuts from otherwise.
     */
    public static Bitmap editPhotoBitmap;

    private static final int REQUEST_TATTOO = 1;
    private static final int REQUEST_TEXT = 2;
    private static final int REQUEST_DRAW = 3;
    private static final int REQUEST_PICK = 4;
    private static final int REQUEST_CUT = 5;

    private RelativeLayout photoArea;
    private RelativeLayout tattooLayer;
    private ImageView photoView;
    private RecyclerView effectsList;
    private SeekBar featherSeek;
    private TattooImageView selectedTattoo;
    /**
     * The tattoo the hand cut was started from; its cut replaces it. Null for a cut of a gallery
     * image.
     */
    private TattooImageView cutTattoo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_image_gal);

        photoArea = findViewById(R.id.photo_area);
        tattooLayer = findViewById(R.id.tattoo_layer);
        photoView = findViewById(R.id.photo_view);
        effectsList = findViewById(R.id.effects_list);
        featherSeek = findViewById(R.id.feather_seek);
        effectsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // "" means the bundled photo, which CropImage keeps in memory; otherwise a file path.
        String path = getIntent().getStringExtra("final_crop_image");
        if ("".equals(path)) {
            photoView.setImageBitmap(CropImage.croppedBitmap);
        } else {
            photoView.setImageBitmap(BitmapFactory.decodeFile(path));
        }

        findViewById(R.id.btn_tattoo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(CustomImageGalAct.this, TattotabsAct.class), REQUEST_TATTOO);
            }
        });

        findViewById(R.id.btn_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(CustomImageGalAct.this, MyRalroDorTextActivity.class), REQUEST_TEXT);
            }
        });

        findViewById(R.id.btn_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sourceBitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                startActivityForResult(new Intent(CustomImageGalAct.this, DrawingAct.class), REQUEST_DRAW);
            }
        });

        findViewById(R.id.btn_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTattoo != null) {
                    cutTattoo(selectedTattoo);
                } else {
                    cutTattoo = null;
                    Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pick.setType("image/*");
                    startActivityForResult(pick, REQUEST_PICK);
                }
            }
        });

        findViewById(R.id.btn_effects).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (effectsList.getVisibility() == View.VISIBLE) {
                    effectsList.setVisibility(View.GONE);
                } else {
                    showEffects();
                    effectsList.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.btn_feather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                featherSeek.setVisibility(featherSeek.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        featherSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedTattoo != null) {
                    selectedTattoo.applyBlur(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TATTOO) {
            addTattoo(ImageTabAdapter.selectedBitmap, new ArrayList<Point>());
        } else if (requestCode == REQUEST_TEXT) {
            // The text is drawn as the text screen showed it, at its own wrap size.
            TextView preview = MyRalroDorTextActivity.previewView;
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            preview.measure(unspecified, unspecified);
            preview.layout(0, 0, preview.getMeasuredWidth(), preview.getMeasuredHeight());
            Bitmap textBitmap = Bitmap.createBitmap(preview.getMeasuredWidth(), preview.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            preview.draw(new Canvas(textBitmap));
            addTattoo(textBitmap, new ArrayList<Point>());
        } else if (requestCode == REQUEST_DRAW) {
            if (DrawingAct.resultBitmap != null) {
                addTattoo(DrawingAct.resultBitmap, new ArrayList<Point>());
            }
        } else if (requestCode == REQUEST_PICK) {
            pickedImageUri = data.getData();
            Intent cut = new Intent(this, HandCropActivity.class);
            cut.putExtra("key", 1);
            startActivityForResult(cut, REQUEST_CUT);
        } else if (requestCode == REQUEST_CUT) {
            if (cutTattoo != null) {
                removeTattoo(cutTattoo);
                cutTattoo = null;
            }
            addTattoo(HandCropActivity.cropResult, new ArrayList<Point>(SomeView.points));
        }
    }

    /**
     * Puts the bitmap on the photo as a new tattoo filling the tattoo layer (it draws itself where
     * its matrix says and lets touches outside its image through) and selects it. points is its
     * outline for the feather; an empty list feathers the whole rectangle.
     */
    private void addTattoo(Bitmap bitmap, ArrayList<Point> points) {
        final TattooImageView tattoo = new TattooImageView(this);
        tattoo.setImageBitmap(bitmap);
        tattoo.setsticker_some_view_points1(points);
        // The source bitmap, for the effect previews.
        tattoo.setTag(bitmap);
        tattoo.setOperationListener(new TattooImageView.OperationListener() {
            @Override
            public void onDelete() {
                removeTattoo(tattoo);
            }

            @Override
            public void onTouched(TattooImageView view) {
                // onTouched also follows the touch that deleted the view.
                if (view.getParent() == tattooLayer) {
                    select(view);
                }
            }

            @Override
            public void onEdit(TattooImageView view) {
                cutTattoo(view);
            }
        });
        tattooLayer.addView(tattoo, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        select(tattoo);
    }

    private void removeTattoo(TattooImageView tattoo) {
        tattooLayer.removeView(tattoo);
        if (selectedTattoo == tattoo) {
            selectedTattoo = null;
        }
    }

    /**
     * The selected tattoo alone shows its frame and icons. A new selection refreshes the effect
     * previews while they are shown.
     */
    private void select(TattooImageView tattoo) {
        boolean changed = selectedTattoo != tattoo;
        selectedTattoo = tattoo;
        for (int i = 0; i < tattooLayer.getChildCount(); i++) {
            ((TattooImageView) tattooLayer.getChildAt(i)).setInEdit(tattooLayer.getChildAt(i) == tattoo);
        }
        if (changed && effectsList.getVisibility() == View.VISIBLE) {
            showEffects();
        }
    }

    private void cutTattoo(TattooImageView tattoo) {
        cutTattoo = tattoo;
        editPhotoBitmap = tattoo.currentBitmap;
        Intent cut = new Intent(this, HandCropActivity.class);
        cut.putExtra("key", 0);
        startActivityForResult(cut, REQUEST_CUT);
    }

    /**
     * One small preview of the selected tattoo per effect, 1 to 21, each made by a scratch
     * TattooImageView from the tattoo's source bitmap.
     */
    private void showEffects() {
        ArrayList<Bitmap> previews = new ArrayList<>();
        if (selectedTattoo != null) {
            Bitmap source = (Bitmap) selectedTattoo.getTag();
            TattooImageView scratch = new TattooImageView(this);
            scratch.setImageBitmap(Bitmap.createScaledBitmap(source, 64, 64 * source.getHeight() / source.getWidth(), true));
            for (int effect = 1; effect <= 21; effect++) {
                scratch.applyEffect(effect);
                previews.add(scratch.currentBitmap);
            }
        }
        EffectsAdapter adapter = new EffectsAdapter(this, 4, true, previews);
        adapter.setPrimaryListener(new EffectsAdapter.PrimaryClickListener() {
            @Override
            public void onPrimaryClick(View v, int position) {
                // Preview n shows effect n + 1; effect 1 is the original image.
                if (selectedTattoo != null) {
                    selectedTattoo.applyEffect(position + 1);
                }
            }
        });
        effectsList.setAdapter(adapter);
    }

    /**
     * Writes the photo as shown with its tattoos, without their frames and icons, as
     * "Tattoo Maker/<time>.jpg" in external storage, then opens ShareAct on it.
     */
    private void save() {
        for (int i = 0; i < tattooLayer.getChildCount(); i++) {
            ((TattooImageView) tattooLayer.getChildAt(i)).setInEdit(false);
        }
        RectF shown = new RectF(photoView.getDrawable().getBounds());
        photoView.getImageMatrix().mapRect(shown);
        Bitmap result = Bitmap.createBitmap(Math.round(shown.width()), Math.round(shown.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-shown.left, -shown.top);
        photoArea.draw(canvas);
        if (selectedTattoo != null) {
            selectedTattoo.setInEdit(true);
        }

        File folder = new File(Environment.getExternalStorageDirectory() + "/Tattoo Maker");
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent share = new Intent(this, ShareAct.class);
        share.putExtra("path", file.getAbsolutePath());
        startActivity(share);
    }
}
