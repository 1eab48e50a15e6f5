package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Only onLoginDone is abstract; every other hook does nothing by default.
 */
public interface LoginCallback extends PrepareCallback {
    default void onBeforeLogin(UserDataBean userData) {}
    default void onLoginError(int errorCode) {}
    void onLoginDone(UserDataBean userData);                  // Login completion callback, must implement
    default void onLoginExtra(UserDataBean userData) {}
    default void onLoginStart() {}
    default void onLoginEnd() {}
}
