/*
 * Mutable holder for popup, payment and float-window state that a session reads and writes
 * directly through public fields. Only the float-window list and its shown flag have accessors.
 * App and user identity are static, so every instance shares them, while order, product and popup
 * details belong to each instance.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.bean.PopupConfigBean;

import java.util.ArrayList;

/**
 * The static fields are shared by every instance. They keep these defaults until SdkSession.init
 * or onConfigLoaded overwrites them.
 */
public class PopupState {
    public static String appId = "1000";
    public static String sdkUserId = "1000";
    public static String cpUid = "1";
    public static String reportFlag = "1";
    public static int loginType = 0;
    public static int wechatStatus = 0;
    public static String wechatAppId = "1";
    public String orderId = "1";
    public ArrayList<FloatWindowDataBean> floatWindowList = new ArrayList<>();
    public boolean floatWindowShown = false;
    public boolean showFloat = true;
    public boolean autoPopup = false;
    public boolean loginPending = false;
    public String orderNo;
    public String productId;
    public String productName;
    public String payCurrency;
    public String priceText;
    public String payMode = "1";
    public String rechargeMode = "1";
    public String channelCode;
    public String channelName;
    public String cpOrderId;
    public String userToken;
    public int payType;
    public PopupConfigBean popupConfig;
    public String nickname;

    /**
     * Never returns null. If null was stored, callers get a new empty list that is not kept, so
     * adding to it changes nothing held here.
     */
    public ArrayList<FloatWindowDataBean> getFloatWindowList() {
        ArrayList<FloatWindowDataBean> arrayList = this.floatWindowList;
        return arrayList == null ? new ArrayList<>() : arrayList;
    }

    /**
     * Stores the reference as given, null included. getFloatWindowList covers the null case on
     * reads.
     */
    public void setFloatWindowList(ArrayList<FloatWindowDataBean> arrayList) {
        this.floatWindowList = arrayList;
    }

    public boolean isFloatWindowShown() {
        return this.floatWindowShown;
    }

    public void setFloatWindowShown(boolean z) {
        this.floatWindowShown = z;
    }
}
