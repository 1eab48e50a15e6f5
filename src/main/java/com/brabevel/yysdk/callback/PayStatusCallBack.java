/*
 * Payment result callback: success and failure must be handled, while closing the pay screen and
 * data verification default to doing nothing.
 */
package com.brabevel.yysdk.callback;

public interface PayStatusCallBack {
    /**
     * 支付成功
     */
    void paySuccessful();

    /**
     * 支付失败
     */
    void payFailed();

    /**
     * 用户关闭支付界面
     */
    default void closePay(){};

    /**
     * 验证数据
     */
    default void verificationData(int type,String filed){};
}
