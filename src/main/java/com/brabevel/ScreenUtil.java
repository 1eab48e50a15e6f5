/*
 * Converts dp to pixels with rounding: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.brabevel;

import android.content.Context;

public class ScreenUtil {
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
