package com.ralrodor.tatoomaker.boys.girls.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralrodor.tatoomaker.boys.girls.ImageResources;
import com.ralrodor.tatoomaker.boys.girls.R;

import java.io.FileOutputStream;

/**
 * Crops a photo to a frame the user moves and sizes. Extras: "image-path" (the file, or "" for the
 * bundled photo ImageResources.images["position"]); the frame's ratio is free, as the callers ask
 * with "aspectX"/"aspectY" 0. Save writes the crop over image-path, or keeps a bundled photo's crop
 * in croppedBitmap, and returns RESULT_OK; cancel or back returns RESULT_CANCELED.
 */
public class CropImage extends AppCompatActivity {

    /**
     * The crop of a bundled photo, read by CustomImageGalAct when "final_crop_image" is "".
     */
    public static Bitmap croppedBitmap;

    private String imagePath;
    private Bitmap bitmap;
    private CropFrameView frameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        imagePath = getIntent().getStringExtra("image-path");
        if (imagePath.isEmpty()) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    ImageResources.images[getIntent().getIntExtra("position", 0)]);
        } else {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }

        frameView = findViewById(R.id.crop_frame);
        frameView.setImage(bitmap);

        findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rect r = frameView.getCropRect();
                Bitmap crop = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
                if (imagePath.isEmpty()) {
                    croppedBitmap = crop;
                } else {
                    // PNG, as TattoSelGalleryAct writes the file it hands over.
                    try {
                        FileOutputStream out = new FileOutputStream(imagePath);
                        crop.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                    }
                }
                setResult(RESULT_OK);
                finish();
            }
        });

        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
