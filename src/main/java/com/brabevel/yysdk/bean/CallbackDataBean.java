/*
 * gson fills the three fields by reflection. There is no setter or constructor, so a missing key
 * leaves code at 0 and message or data at null.
 */
package com.brabevel.yysdk.bean;

/**
 * The whole server reply {"code": int, "message": str, "data": {...}}, parsed by gson.
 */
public class CallbackDataBean {
    private int code;
    private String message;
    private UserDataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserDataBean getData() {
        return data;
    }
}
