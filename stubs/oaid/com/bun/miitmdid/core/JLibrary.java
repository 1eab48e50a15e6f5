/*
 * Stand-in for the MSA OAID SDK (a device identifier service no registry serves): its native
 * library entry, which needs no loading here.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
