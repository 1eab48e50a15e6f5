/*
 * Callback contract shared by channel and statistics plugins; every method has an empty default,
 * so an implementation overrides only the stages it needs.
 */
package com.brabevel.sdk.base;

import android.app.Activity;
import android.app.Application;

import com.brabevel.yysdk.callback.ExitCallBack;

public interface MWPlugin {

    /**
     * 在Application的attachBaseContext阶段调用
     *
     * @param application 应用实例化对象
     */
    default void attachBaseContext(Application application) {

    }


    /**
     * 在Application初始化时调用
     *
     * @param application 应用实例化对象
     */
    default void onApplicationInit(Application application, String... params) {

    }

    /**
     * 在Activity中进行的初始化
     *
     * @param activity
     * @param isLandscape
     * @param reportData
     * @param keys
     */
    default void init(Activity activity, boolean isLandscape, ReportData reportData, String... keys) {
    }

    /**
     * 根据action字符串来判断该sdk中是否支持对应的功能
     *
     * @param action 功能对应的API
     */
    default boolean isSupportMethod(String action) {
        // The default reports no support, so a plugin that does not override this is treated as
        // offering no optional feature.
        return false;
    }

    /**
     * 对应Activity生命周期的回调
     */
    default void onStart(Activity activity) {
    }

    /**
     * Like onStart, these no-ops let holder classes forward lifecycle events without checking
     * which plugins handle them.
     */
    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onReStart(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    /**
     * 退出游戏
     */
    default void exitGame() {
    }

    /**
     * 退出游戏，结果通过回调返回
     *
     * @param exitCallBack 退出的回调函数
     */
    default void exitGame(ExitCallBack exitCallBack) {
    }
}
