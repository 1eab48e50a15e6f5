package com.brabevel;

/**
 * Order and purchase calls. Every result comes back through the UserStateListener.
 *
 * <p>由 {@link SdkMain} 实现。</p>
 */
public interface OrderApi {
    void reportEvent(String gameOrder, String platformOrder, String paySign, String game_name,
                     String game_id, String role_name, String training, String yyusername, String other,
                     int pay_amount, String agent, UserStateListener userStateListener);
    void reportStart(String yyusername, String reportType, String remark, UserStateListener userStateListener);
    void reportEnd(String type, String platformPlayerId, String gameTime, UserStateListener userStateListener);
    void reportWithExtra(String task_id, String task_name, String task_state, String task_extra, UserStateListener userStateListener);
    void reportSimple(String playerIdentifier, String itemId, UserStateListener userStateListener);
    void reportDetailed(String sellPrice, String vip, String itemName, String source, String gameTime,
                        String params, String batchId, String lottery, String loginTime, int countNum,
                        String eventName, String userName, String paySign, UserStateListener userStateListener);
}
