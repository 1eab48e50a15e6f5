package com.brabevel.yysdk.callback;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 渠道登录数据回调，返回平台用户数据
 */
public interface LoginDataCallBack {
    /**
     * A channel login hands the platform's user data back through this single method.
     */
    void userBeanReturn(UserDataBean userDataBean);
}
