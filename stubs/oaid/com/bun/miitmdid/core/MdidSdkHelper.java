/*
 * Stand-in for the MSA OAID SDK (a device identifier service no registry serves). It answers
 * through the listener, as the real service does, with ids derived from the device's ANDROID_ID
 * and the app's package, so each app on a device sees its own stable ids.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    /** The answer is delivered through the listener. */
    public static final int INIT_INFO_RESULT_DELAY = 1008614;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String device = String.valueOf(androidId);
        final String app = context.getPackageName();
        listener.OnSupport(isGetOAID, new IdSupplier() {
            public String getOAID() {
                return id("oaid", device);
            }

            public String getVAID() {
                return id("vaid", device + app);
            }

            public String getAAID() {
                return id("aaid", app + device);
            }
        });
        return INIT_INFO_RESULT_DELAY;
    }

    private static String id(String kind, String seed) {
        return UUID.nameUUIDFromBytes((kind + seed).getBytes()).toString();
    }
}
