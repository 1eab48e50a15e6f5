/*
 * One eagerly created instance holds at most one listener. Setting a listener replaces the
 * previous one. dispatch drops the result silently while no listener is set.
 */
package com.brabevel;

import android.content.Intent;

/**
 * Hands an activity result from the SDK's own activities to the window that asked for it.
 */
public class ActivityResultHub {
    private static final ActivityResultHub INSTANCE = new ActivityResultHub();
    private OnActivityResultListener resultListener;

    public static ActivityResultHub getInstance() {
        return INSTANCE;
    }

    public void setResultListener(OnActivityResultListener listener) {
        this.resultListener = listener;
    }

    public void dispatch(int requestCode, int resultCode, Intent data) {
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
