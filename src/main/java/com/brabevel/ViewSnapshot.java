/*
 * Renders a View off-screen into an ARGB_8888 Bitmap. It measures the view to a fixed size, lays
 * it out at the origin, then draws its background and the view onto a canvas.
 */
package com.brabevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class ViewSnapshot {
    public static Bitmap captureView(Context con, View view,int width,int height) {
        // Width and height are passed through ScreenUtil.dpToPx. If either is 0 or less, the
        // view's existing measured size is used instead; a view never measured then gives 0, and
        // Bitmap.createBitmap throws.
        if(width>0 && height>0){
            view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.dpToPx(con,width), View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(ScreenUtil.dpToPx(con,height), View.MeasureSpec.EXACTLY));
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        }

        view.draw(canvas);
        return bitmap;
    }
}
