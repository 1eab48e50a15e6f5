/*
 * Callback a host implements to receive login results. login and switchAccount must be
 * implemented; the two loginData overloads and verificationData default to doing nothing.
 */
package com.brabevel.yysdk.callback;

public interface LoginCallBack {

    /**
     * 登录数据回调
     */
     default void loginData(String data, String sn, String sig){}

     /**
      * 登录数据回调
      */
     default void loginData(String data, String sn, String sig, LoginDataCallBack loginDataCallBack){}


    /**
     * 返回登录授权信息
     * @param login 登录信息
     */
    void login(String login);


    /**
     * 验证数据
     */
    default void verificationData(int type,String token ){};

    /**
     * 切换账号
     */
    void switchAccount();
}
