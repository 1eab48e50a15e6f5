package com.brabevel;

/**
 * 注册列表
 */

public interface RegistrationListener {
    /**
     * 设备号注册游戏
     *
     * @param name
     * @param password
     * @param userActionListener
     */
    void register(String name, String password, UserActionListener userActionListener);

    /**
     * 随机唯一ID
     *
     * @param userActionListener
     */
    void registerRandom(UserActionListener userActionListener);

}
