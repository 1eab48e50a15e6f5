/*
 * A dialog that switches its window to full screen, hiding the status bar, right after the
 * standard onCreate runs.
 */
package com.brabevel;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {


    public FullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFullScreen();
    }



    /**
     * 全屏
     * */
    public final void setFullScreen() {
        // Below KitKat the window keeps its default flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // Passing the flag as both value and mask sets only FLAG_FULLSCREEN and leaves other
        // window flags as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
