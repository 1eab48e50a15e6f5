/*
 * The same six order requests as OrderApi, reported through a PayCallback instead of a
 * PaymentListener. The channel variants carry channelId and channelSonId, or raw channel data with
 * an order id.
 */
package com.brabevel;

/**
 * Order and purchase requests; results reach the PayCallback.
 *
 * <p>由 {@link GameApiClient} 实现。</p>
 */
public interface PaymentApi {
    void reportPurchase(String accessToken, String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName, String serverId, String serverName, int level, String extendParams, PayCallback callback);
    void payOrder(String accessToken, String orderId, String payType, PayCallback callback);
    void payWithCode(String accessToken, String orderId, String payCodeType, PayCallback callback);
    void queryOrder(String accessToken, String orderId, PayCallback callback);
    /**
     * Takes every reportPurchase argument plus the two channel ids before the callback.
     */
    void reportPurchaseWithChannel(String accessToken, String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName, String serverId, String serverName, int level, String extendParams, String channelId, String channelSonId, PayCallback callback);
    void reportChannelData(String channelId, String channelSonId, String data, String orderId, PayCallback callback);
}
