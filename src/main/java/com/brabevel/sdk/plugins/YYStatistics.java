/*
 * Process-wide holder that puts a list of statistics plugins behind the MWStatistics interface and
 * broadcasts to all of them. attachBaseContext replaces the list with RouteLoader's result for
 * MWStatistics. Every other overridden event, from startup stages to registration, payment, role,
 * level and custom events, is then sent to each plugin in list order. Calls made before that, or
 * with no plugins, return without effect.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;
import android.app.Application;

import com.brabevel.RouteLoader;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.base.ReportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YYStatistics implements MWStatistics {
    private static final YYStatistics yyStatistics = new YYStatistics();
    /**
     * List order decides which plugin answers isSupportMethod and the order in which events are
     * delivered.
     */
    private List<MWStatistics> sdkStatistics = new ArrayList<>();

    private YYStatistics() {
    }

    public static YYStatistics getInstance() {
        return yyStatistics;
    }

    @Override
    public void attachBaseContext(Application application) {
        if (sdkStatistics != null) {
            sdkStatistics.clear();
        }
        // The field is reassigned rather than merged, so the previous contents do not survive a
        // second call.
        sdkStatistics = RouteLoader.getPlugins(MWStatistics.class);
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.attachBaseContext(application);
        }
    }

    @Override
    public void onApplicationInit(Application application, String... params) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.onApplicationInit(application, params);
        }
    }

    @Override
    public void init(Activity activity, boolean isLandscape, ReportData reportData, String... keys) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.init(activity, isLandscape, reportData, keys);
        }
    }

    @Override
    public void registered(String userId) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            // Registration is reported to each plugin with no deduplication, so repeated calls
            // reach every plugin again.
            statistics.registered(userId);
        }
    }

    @Override
    public void pay(String orderId, String productId, String priceMode, boolean isFirstPay, int rechargeTimes) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        // The same order and product values go to every plugin; an exception from one stops
        // delivery to those after it.
        for (MWStatistics statistics : sdkStatistics) {
            statistics.pay(orderId, productId, priceMode, isFirstPay, rechargeTimes);
        }
    }

    @Override
    public void creatingRole(String userId) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.creatingRole(userId);
        }
    }

    @Override
    public void levelLog(int level) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.levelLog(level);
        }
    }

    @Override
    public void action(String action, HashMap<String, Object> params) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            // The same params map instance is passed to each plugin, so a change one plugin makes
            // to it is seen by the next.
            statistics.action(action, params);
        }
    }

    @Override
    public boolean isSupportMethod(String action) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return false;
        }
        // Unlike the event methods, support is decided by the first plugin alone.
        return sdkStatistics.get(0).isSupportMethod(action);
    }

    /**
     * onStart, onStop, onReStart and exitGame with a callback are not overridden here, so the
     * interface's empty defaults apply and those calls reach no plugin.
     */
    @Override
    public void onResume(Activity activity) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.onPause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.onDestroy(activity);
        }
    }

    @Override
    public void exitGame() {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.exitGame();
        }
    }
}
