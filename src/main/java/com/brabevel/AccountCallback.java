package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 账户操作回调，用于账户管理和修改操作。
 * <p>
 * 覆盖密码修改、手机换绑、实名认证等模块。
 */
public interface AccountCallback extends ErrorCallback {
    void onRealNameSubmitted(UserDataBean bean);

    /**
     * Receives the type passed to checkRealName, so one listener can tell different queries
     * apart.
     */
    void onRealNameChecked(UserDataBean bean, String type);

    void onMobileBound(UserDataBean bean);

    void onMobileChangeRequested(UserDataBean bean);

    void onMobileChanged(UserDataBean bean);

    void onPasswordChanged(UserDataBean bean);
}
