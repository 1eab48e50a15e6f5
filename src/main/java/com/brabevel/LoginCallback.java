/*
 * A login result callback where only onLoginDone must be implemented; every other method defaults
 * to a no-op, so implementers override just the outcomes they handle.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public interface LoginCallback extends PrepareCallback {
    default void onTokenVerified(UserDataBean userData) {}
    default void onTokenLoginFailed(int errorCode) {}
    void onLoginDone(UserDataBean userData);                  // Login completion callback, must implement
    default void onPasswordReset(UserDataBean userData) {}
    default void onThirdPartyLoggedIn() {}
    default void onMobileCodeVerified() {}
}
