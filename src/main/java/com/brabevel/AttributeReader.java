/*
 * Looks up one named attribute in an XML AttributeSet and converts its raw string to the requested
 * type, falling back to a default the caller supplies. Only String, Boolean, Drawable and View are
 * handled. Drawable and View values are read as numeric resource references and resolved through
 * the context.
 */
package com.brabevel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.RestrictTo;

@SuppressWarnings("ALL")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class AttributeReader {

    /**
     * Returns value unchanged when the name is empty, the class is null, no attribute has that
     * name, or the class is not one of the four handled types.
     */
    public static <T> T readAttribute(Context context, AttributeSet attributes, String attribute,
                                      Class<T> clazz, T value) {
        if (TextUtils.isEmpty(attribute)) return value;
        if (clazz == null) return value;

        for (int i = 0, count = attributes.getAttributeCount(); i < count; i++) {
            if (!attribute.equals(attributes.getAttributeName(i))) {
                continue;
            }
            String attributeValue = attributes.getAttributeValue(i);

            if (clazz.equals(String.class)) {
                return (T) attributeValue;
            }
            if (clazz.equals(Boolean.class)) {
                return (T) Boolean.valueOf(attributeValue);
            }
            if (clazz.equals(Drawable.class)) {
                // The leading "@" is stripped so that a raw value such as "@123" parses as the int
                // 123. A non-numeric remainder throws NumberFormatException.
                int resId = Integer.parseInt(attributeValue.replace("@", ""));
                return (T) context.getResources().getDrawable(resId);
            }
            if (clazz.equals(View.class)) {
                int resId = Integer.parseInt(attributeValue.replace("@", ""));
                // Inflated with a null parent, so the returned view is detached.
                return (T) LayoutInflater.from(context).inflate(resId, null);
            }
            // The first attribute with a matching name ends the search, even when the requested
            // class is unsupported.
            break;
        }
        return value;
    }
}
