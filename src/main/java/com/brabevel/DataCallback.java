/*
 * Receives the replies of the reporting and upload requests. Every method here has an empty
 * default, so a listener overrides only the results it needs.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 上报数据回调（日志、设备信息等）。
 */
public interface DataCallback extends ErrorCallback {
    default void onErrorLogsUploaded(UserDataBean bean) {}

    default void onRoleLevelReported(UserDataBean bean) {}

    default void onLevelLogsUploaded(UserDataBean bean) {}

    default void onDeviceReported(UserDataBean bean) {}

    default void onUserReported(UserDataBean bean) {}

    default void onEventReported(UserDataBean bean) {}
}
