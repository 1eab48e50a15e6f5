package com.brabevel;

/**
 * 注册列表
 */

public interface RegistrationListener {
    /**
     * 设备号注册游戏
     *
     * @param deviceToken
     * @param deviceType
     * @param userActionListener
     */
    void registerDevice(String deviceToken, String deviceType, UserActionListener userActionListener);

    /**
     * 随机唯一ID
     *
     * @param userActionListener
     */
    void registerRandom(UserActionListener userActionListener);

}
