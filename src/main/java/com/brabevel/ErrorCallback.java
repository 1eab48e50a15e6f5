/*
 * Failure callback shared by the request callback types, such as RegisterCallback.
 */
package com.brabevel;

/**
 * Error side of every request callback: the request code, the server code (-1 when none was
 * parsed) and the message to show.
 */
public interface ErrorCallback {
    void onError(int requestCode, int serverCode, String message);
}
