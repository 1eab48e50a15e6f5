/*
 * One class carries every kind of reply payload: login and account fields, real-name and update
 * prompts, a game-open switch, order and payment state, nested config objects and lists. Any one
 * reply fills only some of these fields. A sent 0 or false cannot be told apart from a missing
 * key. Only the order fields and payChannel have setters; everything else is fixed once gson has
 * filled it.
 */
package com.brabevel.yysdk.bean;

import java.util.ArrayList;

/**
 * The data part of a server reply (gson fills it; field name = JSON key). Fields the reply leaves
 * out keep Java defaults: 0, false or null.
 */
public class UserDataBean {
    /**
     * This code and message belong to the data object. They are separate from the outer reply's
     * code and message in CallbackDataBean.
     */
    private int code;
    private String message;

    private String access_token;
    private String oauth_token;
    private String uid;
    private String name;
    private String password;
    private String mobile;
    private String unique_code;
    private int is_idcard;                          // 是否已实名认证

    private int display;                            // 是否弹出实名认证
    private int force;                              // 是否强制实名认证

    private int is_update;                          // 是否提示更新
    private String update_message;
    private String update_url;

    /**
     * These are booleans, unlike the int flags above, so a missing key reads as false.
     */
    private boolean is_open;
    private boolean is_close_game;
    private String open_url;

    private String order_id;
    private String goods_id;
    private String goods_name;
    /**
     * Amounts stay strings exactly as the server sends them; nothing here parses, rounds or
     * converts them.
     */
    private String amount;
    private String pay_amount;
    /**
     * These two names are camelCase, unlike the other keys. gson matches JSON keys to field names
     * as written, so the server keys must use the same case.
     */
    private String productId;
    private String payChannel;
    private int pay_status;                         // 1 表示已支付
    private int ad_report;
    private String url;                             // 支付地址或二维码内容

    /**
     * Nested objects stay null when the reply leaves them out, so callers must check them before
     * reading.
     */
    private ThirdPartyLoginDataBean config;         // 第三方登录配置
    private PopupConfigBean popup_config;           // 弹窗配置
    private ReportBean report;                      // 上报开关
    /**
     * Lists are null, not empty, when missing. The getters return the bean's own list, so a
     * caller's changes show up in this bean.
     */
    private ArrayList<FloatWindowDataBean> sdk_list; // 悬浮窗菜单
    private ArrayList<PayTypeBean> pay_type;        // 页面支付方式
    private ArrayList<PayTypeBean> pay_code_type;   // 二维码支付方式

    public UserDataBean() {
    }

    /**
     * Builds a result without a reply, for example an error code and message. Every other field
     * keeps its default.
     */
    public UserDataBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public int getIs_idcard() {
        return is_idcard;
    }

    public int getDisplay() {
        return display;
    }

    public int getForce() {
        return force;
    }

    public int getIs_update() {
        return is_update;
    }

    public String getUpdate_message() {
        return update_message;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public boolean isIs_close_game() {
        return is_close_game;
    }

    public String getOpen_url() {
        return open_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getProductId() {
        return productId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getAd_report() {
        return ad_report;
    }

    public String getUrl() {
        return url;
    }

    public ThirdPartyLoginDataBean getConfig() {
        return config;
    }

    public PopupConfigBean getPopup_config() {
        return popup_config;
    }

    public ReportBean getReport() {
        return report;
    }

    public ArrayList<FloatWindowDataBean> getSdk_list() {
        return sdk_list;
    }

    public ArrayList<PayTypeBean> getPay_type() {
        return pay_type;
    }

    public ArrayList<PayTypeBean> getPay_code_type() {
        return pay_code_type;
    }

    /**
     * 上报配置; report_result "1" keeps reporting on.
     */
    public static class ReportBean {
        /**
         * The only field here. A reply without the key leaves it null, which is not "1".
         */
        private String report_result;

        public String getReport_result() {
            return report_result;
        }

        public void setReport_result(String report_result) {
            this.report_result = report_result;
        }
    }
}
