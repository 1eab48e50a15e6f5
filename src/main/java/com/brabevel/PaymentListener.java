/*
 * Adds to PrepareCallback one hook for each order step, named after the step. SdkManager overrides
 * onPurchaseWithChannelReported and onChannelOrderReported in anonymous listeners.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * All hooks default to no-ops; onPayFailed alone receives no user data.
 */
public interface PaymentListener extends PrepareCallback {
    default void onPurchaseReported(UserDataBean userData) {}
    default void onOrderPaid(UserDataBean userData) {}
    default void onPayCodeSubmitted(UserDataBean userData) {}
    default void onOrderQueried(UserDataBean userData) {}
    default void onPayFailed() {}
    default void onPurchaseWithChannelReported(UserDataBean userData) {}
    default void onChannelOrderReported(UserDataBean userData) {}
}
