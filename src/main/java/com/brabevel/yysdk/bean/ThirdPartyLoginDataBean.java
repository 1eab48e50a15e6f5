/*
 * Plain holder for third-party login settings: an integer switch for WeChat login, plus its app id
 * and app key. Values are read and written through getters and setters with no checks.
 */
package com.brabevel.yysdk.bean;

/**
 * 第三方登录参数配置
 */
public class ThirdPartyLoginDataBean {
    /**
     * 微信登录开关
     */
    private int wechat_status;
    /**
     * 微信登录 appid
     */
    private String wechat_appid;
    /**
     * 微信登录 appkey
     */
    private String wechat_appkey;

    /**
     * Fields keep their Java defaults until they are set: the status is 0 and both strings are
     * null.
     */
    public ThirdPartyLoginDataBean() {
    }

    public int getWechat_status() {
        return wechat_status;
    }

    public void setWechat_status(int wechat_status) {
        this.wechat_status = wechat_status;
    }

    public String getWechat_appid() {
        return wechat_appid;
    }

    public void setWechat_appid(String wechat_appid) {
        this.wechat_appid = wechat_appid;
    }

    public String getWechat_appkey() {
        return wechat_appkey;
    }

    public void setWechat_appkey(String wechat_appkey) {
        this.wechat_appkey = wechat_appkey;
    }
}
