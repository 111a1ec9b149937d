package com.ralrodor.tatoomaker.boys.girls;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ralrodor.tatoomaker.boys.girls.activities.CustomImageGalAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** Drives the app as a user would: taps wait for the bounce animation that acts on its end. */
public final class UiDriver {

    private UiDriver() {
    }

    /** Opens the editor as TattoSelGalleryAct does after a crop: "final_crop_image" names the photo. */
    public static CustomImageGalAct openEditor(File photo) {
        // Glide keeps one instance per JVM, made for an earlier test's screen density.
        Glide.tearDown();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomImageGalAct.class)
                .putExtra("final_crop_image", photo.getAbsolutePath());
        CustomImageGalAct editor = Robolectric.buildActivity(CustomImageGalAct.class, intent).setup().get();
        idle();
        return editor;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view, then lets a second of animation frames run. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds, for up to five seconds (Glide decodes off it). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }
}
