package com.brabevel;

/**
 * Receives a message to show once an account-saving step has finished.
 */
public interface RegisterCallback {
    void onMessage(String message);
}
