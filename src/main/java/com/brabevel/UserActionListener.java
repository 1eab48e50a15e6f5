package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Implementers must supply onUserConfirm; onUserNotify does nothing by default.
 */
public interface UserActionListener extends PrepareCallback {
    default void onUserNotify(UserDataBean userData) {}
    void onUserConfirm(UserDataBean userData);
}
