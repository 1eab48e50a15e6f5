/*
 * Declares the game-facing purchase steps: reporting a purchase, paying it by type or by code,
 * querying it, and channel variants. Each call returns nothing, and the listener hook named after
 * the step receives its result.
 */
package com.brabevel;

/**
 * Order and purchase calls. Every result comes back through the PaymentListener.
 *
 * <p>由 {@link SdkMain} 实现。</p>
 */
public interface OrderApi {
    void reportPurchase(String accessToken, String cpOrderId, String amount, String goodsId,
                        String goodsName, String roleId, String roleName, String serverId, String serverName,
                        int level, String extendParams, PaymentListener paymentListener);
    void payWithCode(String accessToken, String orderId, String payCodeType, PaymentListener paymentListener);
    void payOrder(String accessToken, String orderId, String payType, PaymentListener paymentListener);
    /**
     * Sends raw channel data tied to an order id; SdkManager passes the verification message here.
     */
    void reportChannelData(String channelId, String channelSonId, String data, String orderId, PaymentListener paymentListener);
    void queryOrder(String accessToken, String orderId, PaymentListener paymentListener);
    /**
     * Takes every reportPurchase argument plus channelId and channelSonId; SdkManager fills these
     * from the ids stored by loginWithChannel.
     */
    void reportPurchaseWithChannel(String accessToken, String cpOrderId, String amount, String goodsId, String goodsName,
                                   String roleId, String roleName, String serverId, String serverName, int level,
                                   String extendParams, String channelId, String channelSonId, PaymentListener paymentListener);
}
