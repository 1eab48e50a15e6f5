/*
 * One eagerly created instance holds the toutiao_channel string, which the private constructor
 * sets to empty. The class itself offers no way to change the field after construction.
 */
package com.brabevel.yysdk.bean;

/**
 * Process-wide holder of the toutiao channel sent with every request. Empty unless a channel build
 * fills it in.
 */
public class DataBean {
    // 单例设计模式
    private static DataBean dataBean = new DataBean();

    private String toutiao_channel;                 // 头条渠道号

    private DataBean() {
        this.toutiao_channel = "";
    }

    public static DataBean getInstance() {
        return dataBean;
    }

    public String getToutiao_channel() {
        return toutiao_channel;
    }
}
