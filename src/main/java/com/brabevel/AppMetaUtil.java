/*
 * Reads the app's manifest meta-data. getMetaData returns it as a Bundle, or an empty Bundle when
 * there is none or the package lookup fails, so isOpenLog never dereferences null.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaUtil {
    public static boolean isOpenLog(Activity activity) {
        // True only when meta-data "openLog" is exactly "brabevel"; a missing key yields null and so
        // false.
        return "brabevel".equals(getMetaData(activity).getString("openLog"));
    }

    public static Bundle getMetaData(Context context) {
        try {
            // GET_META_DATA is needed, because without it metaData is left null.
            ApplicationInfo info =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Reached both when the lookup throws and when the manifest declares no meta-data.
        return new Bundle();
    }

}
