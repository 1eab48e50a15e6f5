/*
 * Single shared helper for channel-side code. It returns the CP uid from PopupState and the saved
 * token from UserPrefs, and signs sorted parameters through SignUtil. It also returns the report
 * data map and starts an SdkManager login. None of its methods checks whether BrabeVel was
 * initialised.
 */
package com.brabevel.yysdk;

import android.app.Activity;

import com.brabevel.SdkManager;
import com.brabevel.PopupState;
import com.brabevel.SignUtil;
import com.brabevel.UserPrefs;
import com.brabevel.yysdk.bean.XDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;

import java.util.HashMap;
import java.util.SortedMap;

/**
 * description  供渠道方回调使用 公共参数
 */

public class BrabeVelChannel {

    private static final BrabeVelChannel brabeVelChannel= new BrabeVelChannel();
    private BrabeVelChannel() {
    }

    public static BrabeVelChannel getInstance() {
        return brabeVelChannel;
    }

    /*
    供渠道SDK使用的CP方的Uid
     */
    public String getUid (){
        return PopupState.cpUid;
    }

    /*
    供渠道给CP方使用的token
     */
    public String getToken (){
        return UserPrefs.getToken();
    }

    /*
    渠道登录
     */
    public void login(Activity activity, LoginCallBack callBack){
        // Unlike BrabeVel.login, there is no init check; this calls SdkManager directly.
        SdkManager.getInstance().login(activity,callBack);
    }

    /*
    供渠道方使用的签名方法
     */
    public String getMsg (SortedMap<String,Object> params){
        // A SortedMap iterates its keys in ascending order whatever the insertion order, so
        // SignUtil gets the same order for the same entries.
        return SignUtil.sign(params);
    }

    /*
    获取报道数据
     */
    public HashMap<String,Object> getMsgData(){
        // Returns the map that XDataBean hands back, not a new copy built here.
        return XDataBean.getInstance().getHashMap();
    }
}
