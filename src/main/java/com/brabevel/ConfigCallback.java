/*
 * Receives config replies; onAccessInfoLoaded has an empty default, so of these three only
 * onConfigLoaded and onPopupsLoaded must be implemented.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 配置相关回调，用于游戏配置、用户配置、弹窗配置等接口。
 */
public interface ConfigCallback extends ErrorCallback {
    void onConfigLoaded(UserDataBean bean);

    default void onAccessInfoLoaded(UserDataBean bean) {}

    void onPopupsLoaded(UserDataBean bean);
}
