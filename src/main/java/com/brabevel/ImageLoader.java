/*
 * Loads a URL into an ImageView through Glide with a cross-fade. The same resource, looked up by
 * MappingDerUtil for "color" and "white", is shown while loading and on failure.
 */
package com.brabevel;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class ImageLoader {
    public static void loadImage(Context context, ImageView imageView, String url) {
        // A null view is rejected up front with IllegalArgumentException rather than handed to
        // Glide.
        if (imageView != null) {
            Glide.with(context).load(url)
                    .placeholder(MappingDerUtil.getResource(context, "color", "white"))
                    .error(MappingDerUtil.getResource(context, "color", "white"))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            throw new IllegalArgumentException("argument error");
        }
    }
}
