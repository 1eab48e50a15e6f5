/*
 * Single entry point that a host app calls at three stages to start its channel and statistics
 * plugins. onAppAttachBaseContext scans the classes under the routers package and hands them to
 * RouteLoader for both plugin interfaces. It then has YYStatistics and YYChannels fetch their
 * plugin lists. onApplicationInit and init forward to those lists. Call order matters: until
 * onAppAttachBaseContext has run, both holders have empty lists and the later calls do nothing.
 */
package com.brabevel.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brabevel.ApkDexScanner;
import com.brabevel.RouteLoader;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;

import java.util.Set;

public class YYSDK {
    @SuppressLint("StaticFieldLeak")
    private static final YYSDK yysdk = new YYSDK();
    private Application application;
    private Context context;

    private YYSDK() {
    }

    public static YYSDK getInstance() {
        return yysdk;
    }

    //扫描路由包下的类，注册渠道插件和统计插件
    private void registerPlugin(Application application) {
        try {
            Set sets = ApkDexScanner.scanDexClasses(application, "com.brabevel.sdk.routers");
            RouteLoader.loadRoutes(MWChannels.class, sets);
            RouteLoader.loadRoutes(MWStatistics.class, sets);
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            // A scan or load failure is only printed and startup continues. The holders may then
            // find no plugins, which turns every later forward into a no-op.
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     *
     * @param activity
     * @param isLandscape
     * @param reportData
     * @param keys
     */
    public void init(Activity activity, boolean isLandscape, ReportData reportData, String... keys) {
        this.context = activity;
        YYChannels.getInstance().init(activity, isLandscape, reportData, keys);
        YYStatistics.getInstance().init(activity, isLandscape, reportData, keys);
    }

    public void onAppAttachBaseContext(Application application, Context context) {
        registerPlugin(application);
        YYStatistics.getInstance().attachBaseContext(application);
        YYChannels.getInstance().attachBaseContext(application);
    }

    public void onApplicationInit(Application application, String... keys) {
        this.application = application;
        YYChannels.getInstance().onApplicationInit(application, keys);
        YYStatistics.getInstance().onApplicationInit(application, keys);
    }
}
