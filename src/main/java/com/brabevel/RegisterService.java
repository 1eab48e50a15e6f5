package com.brabevel;

/**
 * 注册列表
 */

public interface RegisterService {
    /**
     * 设备号注册游戏
     *
     * @param name
     * @param password
     * @param userActionListener
     */
    void register(String name, String password, RegisterListener userActionListener);

    /**
     * 随机唯一ID
     *
     * @param userActionListener
     */
    void registerRandom(RegisterListener userActionListener);

}
