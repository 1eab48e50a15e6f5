package com.brabevel;

/**
 * Order and purchase calls. Every result comes back through the PaymentListener.
 *
 * <p>由 {@link SdkMain} 实现。</p>
 */
public interface OrderApi {
    void reportPurchase(String accessToken, String cpOrderId, String amount, String goodsId,
                        String goodsName, String roleId, String roleName, String serverId, String serverName,
                        int level, String extendParams, PaymentListener userStateListener);
    void payWithCode(String accessToken, String orderId, String payCodeType, PaymentListener userStateListener);
    void payOrder(String accessToken, String orderId, String payType, PaymentListener userStateListener);
    void reportChannelData(String channelId, String channelSonId, String data, String orderId, PaymentListener userStateListener);
    void queryOrder(String accessToken, String orderId, PaymentListener userStateListener);
    void reportPurchaseWithChannel(String accessToken, String cpOrderId, String amount, String goodsId, String goodsName,
                                   String roleId, String roleName, String serverId, String serverName, int level,
                                   String extendParams, String channelId, String channelSonId, PaymentListener userStateListener);
}
