/*
 * Contract a channel implements on top of MWPlugin. Login with a LoginCallBack, payment reported
 * through a PayStatusCallBack with optional user data, entering the game and switching accounts
 * are required. Forwarding onActivityResult and onNewIntent from the host activity is also
 * required.
 */
package com.brabevel.sdk.base;

import android.app.Activity;
import android.content.Intent;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

/**
 * A channel plugin: login, pay and role reports go to the first routed channel. The role
 * reports, the permission result and the channel number default to doing nothing.
 */
public interface MWChannels extends MWPlugin {

    void login(Activity activity, LoginCallBack loginCallBack);

    void pay(String orderID, String itemID, String itemDesc, String itemPrice, String extension, String productName,
             String productDesc, String serverID, int serverName, String userID, UserDataBean userDataBean,
             PayStatusCallBack payStatusCallBack);

    void joinGame();

    void switchAccountLogin();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * vipLevel is passed as a String, unlike level.
     */
    default void creatingRole(String roleID, String roleName, String serverID, String serverName, int level, String vipLevel) {
    }

    default void loginRole(String roleID, String roleName, String serverID, String serverName, int level) {
    }

    default void levelLog(String roleID, String roleName, String serverID, String serverName, int level) {
    }

    /**
     * Returns a String, so callers compare channel numbers with equals.
     */
    default String sdkChannelNumber() {
        return "";
    }
}
