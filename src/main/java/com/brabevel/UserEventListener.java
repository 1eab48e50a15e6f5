package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Every event has an empty default, so implementers override only the events they care about.
 */
public interface UserEventListener extends PrepareCallback {
    default void onUserLogin(UserDataBean userData) {}
    default void onUserRegister(UserDataBean userData) {}
    default void onUserBind(UserDataBean userData) {}
    default void onProgress(int current, int total) {}
    default void onUserUpdate(UserDataBean userData) {}
    default void onUserVerify(UserDataBean userData) {}
    default void onUserLogout(UserDataBean userData) {}
}
