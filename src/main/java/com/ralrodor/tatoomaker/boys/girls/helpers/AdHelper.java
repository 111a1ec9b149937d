/*
 * Gates actions behind runtime permissions. runAfterAd and requestCameraPermission run their
 * callback at once when the permission is already held, and otherwise ask the system under their
 * own request code. The hosting activity must forward each onRequestPermissionsResult to
 * handlePermissionResult (storage) and handlePermissionsResult (camera). Each handler returns
 * early on the other's code, so both can be handed every result. A granted answer runs the
 * callback and a refusal only toasts. init starts the MobileAds SDK.
 */
package com.ralrodor.tatoomaker.boys.girls.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ads service and runs actions once the permission they need is granted: storage for
 * the home cards, the camera for the photo picker. A refusal shows a toast and runs nothing.
 */
public class AdHelper {

    public interface ActionCallback {
        void onAction();
    }

    /**
     * Called by handlePermissionResult when the storage permission has been granted, so the
     * pending action can go on.
     */
    public interface DeniedCallback {
        void onDenied();
    }

    public interface PermissionCallback {
        void onPermissionGranted();
    }

    /**
     * The two codes differ so that each result handler picks out only its own request.
     */
    private static final int STORAGE_REQUEST_CODE = 301;
    private static final int CAMERA_REQUEST_CODE = 302;

    public static void init(Context context, String appName) {
        MobileAds.initialize(context);
    }

    /**
     * Only write storage is checked. When it is missing, write and read are asked for together and
     * nothing runs here. The action then waits for handlePermissionResult.
     */
    public static void runAfterAd(Activity activity, ActionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            callback.onAction();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }
    }

    /**
     * Must be called from the activity's onRequestPermissionsResult, or a storage action asked for
     * in runAfterAd never runs.
     */
    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions,
                                              int[] grantResults, DeniedCallback callback) {
        if (requestCode != STORAGE_REQUEST_CODE) {
            return;
        }
        // Only the write grant decides. If read is refused but write is granted, the callback
        // still runs.
        if (isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {
            callback.onDenied();
        } else {
            Toast.makeText(activity, "Storage permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as runAfterAd for the camera. A refused request is answered later in
     * handlePermissionsResult.
     */
    public static void requestCameraPermission(Activity activity, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    CAMERA_REQUEST_CODE);
        }
    }

    public static void handlePermissionsResult(Activity activity, int requestCode, String[] permissions,
                                               int[] grantResults, PermissionCallback callback) {
        if (requestCode != CAMERA_REQUEST_CODE) {
            return;
        }
        if (isGranted(Manifest.permission.CAMERA, permissions, grantResults)) {
            callback.onPermissionGranted();
        } else {
            Toast.makeText(activity, "Camera permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    // An empty answer (the request was interrupted) counts as refused.
    private static boolean isGranted(String permission, String[] permissions, int[] grantResults) {
        // Looks the permission up by name rather than by index, because the answer arrays follow
        // the order of the request. Bounding by both lengths keeps a shorter grantResults from
        // being read past its end. Example: permissions {WRITE, READ} with results {GRANTED,
        // DENIED} gives true for WRITE and false for READ.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        // Also reached when the permission is absent from the answer.
        return false;
    }
}
