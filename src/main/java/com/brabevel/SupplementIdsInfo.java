/*
 * Holds the result of one supplementary-id lookup: a support flag plus three id strings. Each
 * string defaults to "" and keeps a passed value only when it is non-null and longer than two
 * characters.
 */
package com.brabevel;

import androidx.annotation.NonNull;

/**
 * 补充设备标识（OAID、VAID、AAID），长度不超过2的值按空字符串保存
 */
public class SupplementIdsInfo {
    /**
     * 补充ids是否有效
     */
    public boolean isSupport;
    public String oaid = "";
    public String vaid = "";
    public String aaid = "";

    public SupplementIdsInfo(boolean isSupport, String oaid, String vaid, String aaid) {
        this.isSupport = isSupport;
        // For example, a null oaid or "00" is stored as "", while "abc" is kept.
        if (null != oaid && oaid.length() > 2) {
            this.oaid = oaid;
        }
        if (null != vaid && vaid.length() > 2) {
            this.vaid = vaid;
        }
        if (null != aaid && aaid.length() > 2) {
            this.aaid = aaid;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "SupplementIdsInfo{" +
                "isSupport=" + isSupport +
                ", oaid='" + oaid + '\'' +
                ", vaid='" + vaid + '\'' +
                ", aaid='" + aaid + '\'' +
                '}';
    }

}
