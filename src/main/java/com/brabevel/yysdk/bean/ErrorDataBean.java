/*
 * A record of one uncaught exception that can only be written: setters fill the stack trace,
 * message, game version and SDK version. The class has no getters, so its content is read only
 * through serialisation of the fields.
 */
package com.brabevel.yysdk.bean;

import java.io.Serializable;

/**
 * A crash log entry. Saved Java-serialised in the event log file and uploaded as JSON
 * (field name = JSON key).
 */
public class ErrorDataBean implements Serializable {
    private String error;                           // 异常堆栈
    private String msg;                             // 异常信息
    private String gv;                              // 游戏版本号
    private String sv;                              // SDK 版本号

    public void setError(String error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setGv(String gv) {
        this.gv = gv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }
}
