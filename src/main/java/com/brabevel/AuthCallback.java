package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 登录、认证和身份管理相关回调。
 * <p>
 * 覆盖登录、Token 校验、OAuth、手机验证、渠道数据提交等模块。
 */
public interface AuthCallback extends ErrorCallback {
    /**
     * Each method is called by exactly one GameApiClient request, for example onPasswordReset
     * by resetPassword.
     */
    void onLoggedIn(UserDataBean bean);

    void onTokenVerified(UserDataBean bean);

    void onMobileCodeVerified(UserDataBean bean);

    void onThirdPartyLoggedIn(UserDataBean bean);

    void onPasswordReset(UserDataBean bean);

    void onChannelDataSubmitted(UserDataBean bean);
}
