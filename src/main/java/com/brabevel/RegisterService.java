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
     * @param registerListener
     */
    void register(String name, String password, RegisterListener registerListener);

    /**
     * 随机唯一ID
     *
     * @param registerListener
     */
    void registerRandom(RegisterListener registerListener);

}
