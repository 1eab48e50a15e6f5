package com.brabevel;

import com.brabevel.yysdk.bean.AccountDataBean;

/**
 * Every event defaults to a no-op; implementers override only what they need.
 */
public interface AccountListener {
    public default void onInit() {
    }

    public default void onLoginSuccess(AccountDataBean accountDataBean) {
    }

    public default void onLoginFailed(int i) {
    }

    public default void onLogout() {
    }
}
