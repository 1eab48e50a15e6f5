/*
 * Resolves a resource id at run time from its type and name, using the app's own Resources and
 * package name.
 */
package com.brabevel.yysdk.utils;

import android.content.Context;

public class MappingDerUtil {
    /**
     * Looks up a resource id by name in the app's own package, e.g. ("id", "btn_login").
     * Returns 0 when no resource of that type and name exists.
     */
    public static int getResource(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
