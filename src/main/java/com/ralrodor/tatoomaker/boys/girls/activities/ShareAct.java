/*
 * Shows an image whose file path arrives in the launching intent and lets the user share it to one
 * of four specific apps or a system chooser, go home, or delete it. Each click only starts a
 * bounce animation, and the real action runs in that animation's onAnimationEnd listener, so both
 * the animation and its listener must be set up in onCreate. Every share reads getShareUri, which
 * wraps filePath in a FileProvider content URI. Delete goes through showDeleteDialog, which
 * removes the file and its MediaStore row, sets the static deleted flag and hands the path back as
 * the activity result. A native ad panel is filled from AdManager or hidden when offline.
 */
package com.ralrodor.tatoomaker.boys.girls.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrodor.tatoomaker.boys.girls.R;
import com.ralrodor.tatoomaker.boys.girls.ads.AdManager;
import com.ralrodor.tatoomaker.boys.girls.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;

/**
 * Expects a "path" string extra, which is required, plus a "position" int extra and an optional
 * "isFromCreations" boolean extra that decides whether delete is offered.
 */
public class ShareAct extends AppCompatActivity {
    ImageView facebookButton;
    ImageView whatsappButton;
    ImageView twitterButton;
    ImageView instagramButton;
    ImageView moreButton;
    LinearLayout homeLayout;
    LinearLayout deleteLayout;
    private String filePath;
    /**
     * Static, so every ShareAct instance shares it and other classes can read it without an
     * instance. Each onCreate resets it to false, and only a confirmed delete sets it to true.
     */
    public static boolean deleted;
    private com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;
    /**
     * Each button has its own Animation instance because each instance carries its own listener,
     * and that listener performs the button's action when the bounce ends.
     */
    private Animation facebookAnimation, whatsappAnimation, twitterAnimation, instagramAnimation, moreAnimation, deleteAnimation;
    private Animation homeAnimation;
    private int position;
    /**
     * Assigned once in onCreate and used as the type of every share intent, whatever the file's
     * extension.
     */
    private String mimeType;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that it overrides the transition of the finish that super
        // triggers.
        applyExitTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        FrameLayout adPlaceholder = findViewById(R.id.popup_adplaceholder);
        RelativeLayout adContainer = findViewById(R.id.ad_relative);
        TextView loadingText = findViewById(R.id.loading);
        // The most recently added ad in the nativeAds list is reused if the list has any.
        // Otherwise an ad is requested only when NetworkUtils reports a connection. With neither,
        // the whole ad container is hidden.
        AdManager adManager = AdManager.getInstance();
        if(adManager.nativeAds != null && adManager.nativeAds.size() > 0) {
            nativeAd = adManager.nativeAds.get(adManager.nativeAds.size() - 1);
        }
        if(nativeAd != null) {
            // The container may start as GONE, so it is made visible before the ad is shown into
            // its placeholder.
            if(adContainer.getVisibility() == View.GONE) adContainer.setVisibility(View.VISIBLE);
            adManager.showNativeAd(getApplicationContext(), adPlaceholder, loadingText, nativeAd);
        }
        else {
            if (NetworkUtils.isConnected(getApplicationContext())) {
                if(adContainer.getVisibility() == View.GONE) adContainer.setVisibility(View.VISIBLE);
                nativeAd = adManager.loadNativeAd(getApplicationContext(), adPlaceholder, loadingText);
            } else adContainer.setVisibility(View.GONE);
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // overridePendingTransition only affects the transition that has just been started, so
        // this call must stay in onCreate.
        applyEnterTransition();

        facebookAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        whatsappAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        twitterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        instagramAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        moreAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        deleteAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        ImageView home = findViewById(R.id.homeb);
        ImageView delete = findViewById(R.id.delete);
        filePath = getIntent().getStringExtra("path");
        // new File(null) would throw a NullPointerException, so a missing path shows a toast and
        // finishes. The return keeps the rest of setup, which all depends on filePath, from
        // running.
        if(filePath == null) {
            Toast.makeText(this, "null value...", Toast.LENGTH_SHORT).show();
            finish();
            return ;
        }
        position = getIntent().getExtras().getInt("position");
        System.out.println("path" + filePath);
        boolean isFromCreations = getIntent().getExtras().getBoolean("isFromCreations", false);
        homeLayout = findViewById(R.id.lay_home);
        deleteLayout = findViewById(R.id.lay_delete);
        Bitmap bitmap;
        File imageFile;
        ImageView imageView;
        imageFile = new File(filePath);

        // decodeFile returns null when the file can't be decoded, and the image view then shows
        // nothing instead of throwing.
        bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        imageView = findViewById(R.id.image_content);
        imageView.setImageBitmap(bitmap);

        // Reset here so that a value left over from an earlier delete is not seen by readers of
        // this screen.
        deleted = false;
        facebookButton = findViewById(R.id.facebook);
        whatsappButton = findViewById(R.id.whatsapp);
        twitterButton = findViewById(R.id.twitter);
        instagramButton = findViewById(R.id.instagram);
        moreButton = findViewById(R.id.more);

        // Inflated once with no parent and kept in a field. showDeleteDialog reuses this same view
        // for every dialog it builds.
        alertView = getLayoutInflater().inflate(R.layout.lay_alert_custom, null);
        confirmDeleteButton = alertView.findViewById(R.id.btn_delete);
        cancelButton = alertView.findViewById(R.id.btn_cancel);
        // Click handlers only start the animation. The share, home and delete actions wait for the
        // bounce to finish in the listeners set further down.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookButton.startAnimation(facebookAnimation);
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsappButton.startAnimation(whatsappAnimation);
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twitterButton.startAnimation(twitterAnimation);
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instagramButton.startAnimation(instagramAnimation);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreButton.startAnimation(moreAnimation);
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLayout.startAnimation(deleteAnimation);
            }
        });
        TextView delText=findViewById(R.id.delete_text);
        // The delete icon and its label are shown only when the image was opened from the
        // creations list.
        if (isFromCreations) {
            delete.setVisibility(View.VISIBLE);
            delText.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
            delText.setVisibility(View.GONE);
        }

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeLayout.startAnimation(homeAnimation);
            }
        });


        // Asks the media scanner to index the file so that gallery apps list it. Passing null MIME
        // types lets the scanner infer the type, and the completion callback does nothing.
        MediaScannerConnection.scanFile(
                ShareAct.this,
                new String[]{new File(filePath).getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        mimeType = "image/jpeg";

        facebookAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checking the package first means a missing app gets a toast, not an
                // ActivityNotFoundException from startActivity once the package is pinned.
                if (isPackageInstalled("com.facebook.katana")) {
                    try {
                            // getShareUri returns null if the file no longer exists, and the
                            // intent then carries a null stream.
                            final Uri imageUri = getShareUri();
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.setType(mimeType);

                            // setPackage limits resolution to that one app, so no chooser appears.
                            shareIntent.setPackage("com.facebook.katana");

                            startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        whatsappAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isPackageInstalled("com.whatsapp")) {
                    try {
                            final Uri imageUri = getShareUri();
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setPackage("com.whatsapp");

                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.setType(mimeType);
                            // Grants the receiving app temporary read access to the FileProvider
                            // URI. Without it, the app can't open the content URI.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        twitterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Same flow as the Facebook branch: check the package, pin the intent to it,
                // attach the content URI as EXTRA_STREAM, and start it.
                if (isPackageInstalled("com.twitter.android")) {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, getShareUri());
                            shareIntent.setType(mimeType);
                            shareIntent.setPackage("com.twitter.android");

                            startActivity(shareIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        instagramAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isPackageInstalled("com.instagram.android")) {
                    try {
                            final Uri imageUri = getShareUri();
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setPackage("com.instagram.android");

                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.setType(mimeType);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        moreAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                    // No package check here. createChooser lists every app that handles
                    // ACTION_SEND for image/jpeg, with "Tattoo" as the chooser title.
                    final Uri imageUri = getShareUri();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);

                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType(mimeType);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(shareIntent,"Tattoo"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        homeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With CLEAR_TOP and SINGLE_TOP, if LauncherActivity is already in the task, the
                // activities above it are finished and the existing instance gets the intent
                // through onNewIntent instead of being recreated.
                Intent mainIntent = new Intent(ShareAct.this, LauncherActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mainIntent);
                ShareAct.this.finish();
                // Called right after finish so that the slide animation replaces the default exit
                // transition.
                applyExitTransition();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        deleteAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog opens only after the delete bounce ends, like the other actions.
                showDeleteDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    /**
     * Both methods only work when called right after startActivity, finish or super.onBackPressed,
     * because overridePendingTransition applies to the pending transition.
     */
    protected void applyEnterTransition() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    protected void applyExitTransition() {
        overridePendingTransition(R.anim.slide_from_rigth, R.anim.slide_to_left);
    }

    private Button confirmDeleteButton;
    private Button cancelButton;
    /**
     * alertView, confirmDeleteButton and cancelButton are set in onCreate. showDeleteDialog must
     * not run before then.
     */
    private View alertView;
    private AlertDialog alertDialog;
    private int screenWidth;
    private int screenHeight;

    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A View can have only one parent, and setting a still-attached view into a new dialog
        // would throw IllegalStateException. The view is detached from the previous dialog's
        // window first.
        if (alertView.getParent() != null) {
            ((ViewGroup) alertView.getParent()).removeView(alertView);
        }
        builder.setView(alertView);
        alertDialog = builder.create();
        // requestFeature must happen before the dialog's content is installed, so it has to come
        // before show.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: back presses and outside taps do nothing, and only the two buttons close
        // the dialog.
        alertDialog.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // Listeners are set again on every call, so they always refer to the alertDialog just
        // created.
        confirmDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(filePath);
                // If the file is already gone, the click returns at once and the dialog stays
                // open.
                if (!file.exists())
                    return;
                deleteImageFile(filePath);
                // The result is the launching intent plus a "deleted_path" extra with RESULT_OK.
                // The caller receives it only if it started this screen for a result.
                Intent intent = getIntent();
                intent.putExtra("deleted_path", filePath);
                setResult(RESULT_OK, intent);
                // Runs after the file is deleted, so the MediaStore row no longer points at a file
                // that exists.
                ShareAct.deleteMediaFile(getContentResolver(), file);
                deleted = true;
                alertDialog.dismiss();
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    // Removes the file's MediaStore entry, trying the absolute path if the canonical one matched nothing.
    public static void deleteMediaFile(ContentResolver cr, File file) {
        String filePath;

        try {
            // Canonical form removes "." and ".." and resolves links. For example, "/a/./b.jpg"
            // has that string as its absolute path but "/a/b.jpg" as its canonical path. On
            // IOException the absolute path is used.
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            filePath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes rows in the external volume's Files table whose DATA column equals the path
        // exactly. The return value is the number of rows removed.
        int result = cr.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{filePath});

        // Zero rows means the stored path did not match the canonical form, so the absolute form
        // is tried next.
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();

            // The second query runs only when the two forms differ, since repeating an identical
            // query could not match anything new.
            if (!absolutePath.equals(filePath)) {
                cr.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
                        new String[]{absolutePath});
            }
        }
    }

    /**
     * File.delete signals failure by returning false rather than by throwing. The catch covers
     * runtime exceptions such as SecurityException.
     */
    private void deleteImageFile(String path) {
        File fileDel = new File(path);
        if (fileDel.exists()) {
            try {
                fileDel.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The authority comes from the provider string resource and must match a FileProvider declared
     * by the app. A file outside its configured paths makes getUriForFile throw
     * IllegalArgumentException. Returns null when the file does not exist.
     */
    private Uri getShareUri() {
        File imagePath = new File(filePath);
        if (imagePath.exists()) {
            return FileProvider.getUriForFile(this, getString(R.string.provider), imagePath);
        }
        return null;
    }

    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception alone decides the result. The GET_ACTIVITIES flag only adds activity
            // details to the info, which is discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


}
