/*
 * The two outcomes of a permission request, neither carrying any data.
 */
package com.brabevel;

/**
 * Outcome of a permission asked for through PermissionsActivity.
 */
public interface PermissionListener {
    void onGranted();

    void onDenied();
}
