/*
 * Gates Android logging behind a flag that init reads once from app metadata, so every call before
 * init stays silent. Each level method formats its message only when arguments are given, and logs
 * under one fixed tag.
 */
package com.brabevel.sdk.utils;

import android.app.Activity;
import android.util.Log;

import com.brabevel.AppMetaUtil;

/**
 * description  log 日志打印
 */

public class LogUtil {
    private static final String TAG = "BRABEVEL_SDK";

    /**
     * Stays false until init runs, so nothing logged before init is printed.
     */
    private static boolean openLog = false; //是否打印日志


    public static boolean isOpenLog() {
        return openLog;
    }

    public static void init(Activity activity) {
        openLog = AppMetaUtil.isOpenLog(activity);
    }


    public static void d(String msg, Object... formatArgs) {
        if (openLog)
            Log.d(TAG, formatMsg(msg, formatArgs));
    }

    public static void v(String msg, Object... formatArgs) {
        if (openLog)
            Log.v(TAG, formatMsg(msg, formatArgs));
    }

    public static void i(String msg, Object... formatArgs) {
        if (openLog)
            Log.i(TAG, formatMsg(msg, formatArgs));
    }

    public static void w(String msg, Object... formatArgs) {
        if (openLog)
            Log.w(TAG, formatMsg(msg, formatArgs));
    }

    public static void e(String msg, Object... formatArgs) {
        if (openLog)
            Log.e(TAG, formatMsg(msg, formatArgs));
    }

    private static String formatMsg(String msg, Object... formatArgs) {
        // With no arguments the message goes through unformatted, so d("50%") logs 50% and
        // String.format never sees the lone %.
        if (formatArgs.length > 0)
            msg = String.format(msg, formatArgs);
        return msg;
    }

}
