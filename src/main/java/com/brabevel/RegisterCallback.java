/*
 * Extends ErrorCallback, so one object receives both the success beans and the error codes of
 * register requests.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 注册回调。
 * <p>
 * 普通注册和随机注册的结果均通过此回调返回。
 *
 * @see AccountApi 对应 API 接口
 */
public interface RegisterCallback extends ErrorCallback {
    /**
     * onRegistered serves register, and onRandomRegistered serves loadRandomRegistration.
     */
    void onRegistered(UserDataBean bean);

    void onRandomRegistered(UserDataBean bean);
}
