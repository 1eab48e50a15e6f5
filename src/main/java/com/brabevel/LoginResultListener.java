package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Unlike the other listeners, none of these three has a default body.
 */
public interface LoginResultListener extends PrepareCallback {
    void onLoginSuccess(UserDataBean userData);  // Must implement
    void onLoginFailure(UserDataBean userData);  // Must implement
    void onLoginCancel(UserDataBean userData);   // Must implement
}
