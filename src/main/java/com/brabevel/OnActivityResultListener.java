/*
 * Receives the request code, the result code and the returned Intent of an activity.
 */
package com.brabevel;

import android.content.Intent;

public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
