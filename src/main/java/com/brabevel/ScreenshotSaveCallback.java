/*
 * Single-method callback, so a lambda taking the message can implement it.
 */
package com.brabevel;

/**
 * Receives a message to show once an account-saving step has finished.
 */
public interface ScreenshotSaveCallback {
    void onMessage(String message);
}
