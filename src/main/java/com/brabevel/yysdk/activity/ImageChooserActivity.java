/*
 * Lives only as long as one pick. onCreate at once launches a chooser for openable image content.
 * onActivityResult then passes the request code, result code and data unchanged to the shared
 * ActivityResultHub and finishes, so the waiting screen gets the outcome, cancellation included.
 */
package com.brabevel.yysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brabevel.ActivityResultHub;

/**
 * Opens the system image picker for the customer-service page and hands every outcome to
 * {@link ActivityResultHub}.
 */
public class ImageChooserActivity extends Activity {
    public static final int REQUEST_CODE = 100100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHub.getInstance().dispatch(requestCode, resultCode, data);
        // Finishing after every result, a cancelled pick included, means this activity never stays
        // on the back stack once the chooser closes.
        finish();
    }
}
