package com.brabevel;

/**
 * 账户注册接口。
 *
 * <ul>
 *   <li>{@code register} -- 普通注册（用户名 + 密码 + IP）</li>
 *   <li>{@code loadRandomRegistration} -- 随机注册</li>
 * </ul>
 *
 * <p>由 {@link GameApiClient} 实现。</p>
 *
 * @see GameApiClient#register 实现
 */
public interface AccountApi {
    /**
     * The sign covers name, password and the device's local IP besides the common params.
     */
    void register(String name, String password, RegisterCallback callback);

    void loadRandomRegistration(RegisterCallback callback);
}
