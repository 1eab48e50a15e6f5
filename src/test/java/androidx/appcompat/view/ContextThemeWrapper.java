/*
 * Extends the platform ContextThemeWrapper under the appcompat class name and provides the
 * constructor that takes a Theme.
 */
package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Glide's DrawableDecoderCompat names this appcompat class, which the SDK does not bring. ART
 * verifies lazily and Glide then falls back when appcompat is missing; the JVM's verifier loads
 * the class up front and fails. This bare stand-in lets the JVM verify Glide, which still finds
 * no AppCompatResources and falls back as on a device.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
        // The super call passes 0 as the theme resource. getTheme then creates this wrapper's own
        // theme, and setTo copies every attribute of the passed theme into it.
        getTheme().setTo(theme);
    }
}
