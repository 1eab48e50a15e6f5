/*
 * Receives account-settings results from ApiResultRouter, which calls onPrepare before each of
 * these events except the two real-name check events.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Every event has an empty default, so implementers override only the events they care about.
 */
public interface AccountSettingsListener extends PrepareCallback {
    default void onPasswordChanged(UserDataBean userData) {}
    default void onRealNameSubmitted(UserDataBean userData) {}
    default void onLoginRealNameChecked(UserDataBean userData) {}
    /**
     * Gets only the display and force flags; ApiResultRouter passes 0 for both when request 3005
     * fails.
     */
    default void onPayRealNameChecked(int display, int force) {}
    default void onMobileBound(UserDataBean userData) {}
    default void onMobileChangeRequested(UserDataBean userData) {}
    default void onMobileChanged(UserDataBean userData) {}
}
