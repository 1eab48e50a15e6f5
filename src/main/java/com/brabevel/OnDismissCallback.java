/*
 * Lets a caller react to the real-name dialog closing, overriding only the outcome it needs.
 */
package com.brabevel;

/**
 * Real-name dialog outcome: onCancel when the player backs out, onDismiss after a verified submit.
 * Both default to no-ops.
 */
public interface OnDismissCallback {
    default void onCancel() {
    }
    default void onDismiss() {
    }
}
