/*
 * A read-only payment option filled by gson: name, icon location, the action sent with an order,
 * and the type that chooses page or QR-code payment. With no constructor or setters, any key the
 * server leaves out reads as null.
 */
package com.brabevel.yysdk.bean;

/**
 * One payment method from the server's pay_type or pay_code_type list, parsed by gson.
 */
public class PayTypeBean {
    private String name;                            // 支付方式名称
    private String pic;                             // 图标地址
    private String action;                          // 支付方式标识，下单时提交
    private String type;                            // "url" 页面支付 或 "qrcode" 二维码支付

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }
}
