/*
 * Collects the names of classes in the app's own APK files that start with given package prefixes.
 * getApkPaths lists the base APK first, then any split APKs. scanDexClasses opens each path as a
 * DexFile, walks its class entries and keeps the names that match a prefix. A path that cannot be
 * read is reported and skipped, so the result can be partial.
 */
package com.brabevel;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 扫描apk中的dex类
 */
public class ApkDexScanner {
    /**
     * 获取所有apk的dex路径
     *
     * @param context 上下文对象
     * @return 所有apk的dex路径集合
     */
    public static List<String> getApkPaths(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 is enough here because only sourceDir and splitSourceDirs are read.
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        List<String> dexPaths = new ArrayList<>();
        dexPaths.add(applicationInfo.sourceDir);
        // splitSourceDirs exists from API 21 on, so older devices get only the base APK; on newer
        // ones it is null when the app has no splits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] splits = applicationInfo.splitSourceDirs;
            if (splits != null) {
                dexPaths.addAll(Arrays.asList(splits));
            }
        }
        return dexPaths;
    }

    /**
     * 因为Sdk编译后所有的类都在生成的dex文件当中，所以这里对dex文件进行扫描操作
     *
     * @return 过滤之后的类的集合
     */
    public static Set<String> scanDexClasses(Application context, String... packageNames) throws PackageManager.NameNotFoundException {
        // A set, so a class name found in more than one APK is kept once.
        final Set<String> classNames = new HashSet<>();
        List<String> paths = getApkPaths(context);
        for (String path : paths) {
            // 获取dex文件
            DexFile dexfile = null;
            try {
                dexfile = new DexFile(path);
                Enumeration<String> dexEntries = dexfile.entries();
                while (dexEntries.hasMoreElements()) {
                    String className = dexEntries.nextElement();
                    // A plain string prefix test: "com.a" also matches "com.ab.X". With no
                    // prefixes nothing is kept, and break stops at the first prefix that matches.
                    for (String packageName : packageNames) {
                        if (className.startsWith(packageName)) {
                            classNames.add(className);
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                // The unreadable path is skipped and the loop goes on with the next APK.
                e.printStackTrace();
            } finally {
                // Closing sits in finally, so the file is released whether all entries were read
                // or an IOException ended the walk.
                try {
                    if (dexfile != null) {
                        dexfile.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return classNames;
    }
}
