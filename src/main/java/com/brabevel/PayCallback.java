/*
 * Receives the reply of each payment request in GameApiClient, one method per request. Errors
 * arrive through the inherited ErrorCallback side.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 支付和订单相关回调。
 * <p>
 * 覆盖订单查询、发起支付、渠道支付等模块。
 */
public interface PayCallback extends ErrorCallback {
    /**
     * Called after reportPurchase succeeds. reportPurchaseWithChannel uses its own method below.
     */
    void onPurchaseReported(UserDataBean bean);

    void onOrderPaid(UserDataBean bean);

    void onPayCodeSubmitted(UserDataBean bean);

    void onOrderQueried(UserDataBean bean);

    void onPurchaseWithChannelReported(UserDataBean bean);

    /**
     * Reached by reportChannelData, whose request also carries a path built from the sub-channel
     * id.
     */
    void onChannelOrderReported(UserDataBean bean);
}
