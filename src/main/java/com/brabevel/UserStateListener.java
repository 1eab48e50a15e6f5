package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * All hooks default to no-ops; onUserReset alone receives no user data.
 */
public interface UserStateListener extends PrepareCallback {
    default void onUserChanged(UserDataBean userData) {}
    default void onUserFrozen(UserDataBean userData) {}
    default void onUserUnfrozen(UserDataBean userData) {}
    default void onUserExpired(UserDataBean userData) {}
    default void onUserReset() {}
    default void onUserRenewed(UserDataBean userData) {}
    default void onUserLimited(UserDataBean userData) {}
}
