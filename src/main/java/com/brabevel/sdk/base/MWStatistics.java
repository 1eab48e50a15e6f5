package com.brabevel.sdk.base;

import java.util.HashMap;

/**
 * Implementations must supply the registration, payment, role-creation and level events. Custom
 * events through action() are optional and ignored by default.
 */
public interface MWStatistics extends MWPlugin {
    /**
     * 游戏的注册统计
     *
     * @param userId
     */
    public void registered(String userId);

    /**
     * 游戏支付的统计
     *
     * @param orderId
     * @param productId
     * @param priceMode
     * @param isFirstPay
     * @param rechargeTimes
     */
    public void pay(String orderId, String productId, String priceMode, boolean isFirstPay, int rechargeTimes);

    /**
     * 游戏的创角统计
     *
     * @param userId
     */
    public void creatingRole(String userId);

    /**
     * 等级提升的成长统计
     *
     * @param level
     */
    public void levelLog(int level);

    /**
     * 自定义事件的统计
     *
     * @param action
     * @param params
     */
    default void action(String action, HashMap<String, Object> params) {

    }
}
