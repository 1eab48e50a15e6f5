package com.brabevel;

/**
 * Order and purchase calls. Every result comes back through the UserStateListener.
 *
 * <p>由 {@link SdkMain} 实现。</p>
 */
public interface OrderApi {
    void reportPurchase(String accessToken, String cpOrderId, String amount, String goodsId,
                        String goodsName, String roleId, String roleName, String serverId, String serverName,
                        int level, String extendParams, UserStateListener userStateListener);
    void payWithCode(String accessToken, String orderId, String payCodeType, UserStateListener userStateListener);
    void payOrder(String accessToken, String orderId, String payType, UserStateListener userStateListener);
    void reportChannelData(String channelId, String channelSonId, String data, String orderId, UserStateListener userStateListener);
    void queryOrder(String accessToken, String orderId, UserStateListener userStateListener);
    void reportPurchaseWithChannel(String accessToken, String cpOrderId, String amount, String goodsId, String goodsName,
                                   String roleId, String roleName, String serverId, String serverName, int level,
                                   String extendParams, String channelId, String channelSonId, UserStateListener userStateListener);
}
