/*
 * Runtime permission helpers. checkPermission sorts a permission into granted, rationale or denied
 * at once. startPermissionActivity hands the request to PermissionsActivity, and the answer comes
 * back later through onRequestResult. That later path keeps its listener in the static callback
 * field, so only one such request can be pending at a time.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brabevel.yysdk.activity.PermissionsActivity;

/**
 * 6.0权限申请
 */
public class PermissionUtil {
    /**
     * Set by startPermissionActivity and cleared by onRequestResult; a second start before the
     * result arrives replaces the first listener, which is then never called.
     */
    public static PermissionListener callback;
    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);

    }

    public static void startPermissionActivity(Activity activity, String permission, String shortMessage, PermissionListener listener) {
        callback = listener;
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("message", shortMessage);
        intent.putExtra("permission", permission);
        activity.startActivity(intent);

    }

    /**
     * Code 1 calls onGranted, 0 calls onDenied, and any other code only clears the listener; the
     * field must be non-null when 1 or 0 arrives, so this relies on a preceding
     * startPermissionActivity.
     */
    public static void onRequestResult(int resultCode) {
        switch (resultCode) {
            case 1:
                callback.onGranted();
                break;
            case 0:
                callback.onDenied();
                break;
        }
        callback = null;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void checkPermission(Activity activity, String permission, PermissionCallback callback) {
        if (hasPermission(activity, permission)) {
            callback.onGranted();
        } else {
            // shouldShowRequestPermissionRationale is also false for a permission that has never
            // been requested, so an unasked permission ends in onDenied as well.
            if (shouldShowRationale(activity, permission)) {
                callback.onRationale(permission);
            } else {
                callback.onDenied(permission);
            }
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onRationale(String... permissions);

        void onDenied(String... permissions);
    }
}
