/*
 * Makes DexFile.entries() return an empty enumeration, so any scan of the APK's dex entries finds
 * no classes.
 */
package com.brabevel;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Robolectric's host has no dex files, so the APK scan finds no classes, as on a device whose APK
 * holds no router module.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected Enumeration<String> entries() {
        return Collections.emptyEnumeration();
    }
}
