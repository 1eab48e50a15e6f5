/*
 * Registers, under the route key recording, one statistics plugin and one channel plugin whose
 * only job is to log. Each callback appends a short line naming the call and its key argument to
 * the shared calls list. The channel's login stores its callback in channelLogin instead of
 * logging it, so a test can finish the login itself. Both fields are static and outlive a single
 * test.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Intent;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.connector.IRouteLoad;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The route class of a channel and statistics module, as such a module would ship it: each plugin
 * writes the calls it receives to {@link #calls}; the channel keeps the login callback it is given.
 * Tests route it with SdkTestBase.route.
 */
public class RecordingRoute implements IRouteLoad {
    /**
     * A CopyOnWriteArrayList lets callbacks append while a test reads the list. This class never
     * clears it, so entries from earlier calls stay in it.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Declared volatile so that a callback stored by login is visible to whichever thread reads it
     * later.
     */
    public static volatile LoginCallBack channelLogin;

    @Override
    public void onInitStatistics(HashMap<String, Object> routeTable) {
        routeTable.put("recording", new MWStatistics() {
            public void registered(String userId) { calls.add("registered " + userId); }
            // Only the order id is logged, so a test can match the pay call but not its product or
            // price.
            public void pay(String orderId, String productId, String priceMode, boolean isFirstPay, int rechargeTimes) { calls.add("pay " + orderId); }
            // Logs the string it receives. RoleReportTest expects the entry "creatingRole Server
            // 1", which means the second argument of BrabeVel.creatingRole arrives here.
            public void creatingRole(String userId) { calls.add("creatingRole " + userId); }
            public void levelLog(int level) { calls.add("levelLog " + level); }
            public void action(String action, HashMap<String, Object> params) { calls.add("action " + action + " " + params); }
            public void onResume(Activity activity) { calls.add("stat onResume"); }
            public void onPause(Activity activity) { calls.add("stat onPause"); }
            public void onDestroy(Activity activity) { calls.add("stat onDestroy"); }
            public void exitGame() { calls.add("stat exitGame"); }
        });
    }

    @Override
    public void onInitChannels(HashMap<String, Object> routeTable) {
        routeTable.put("recording", new MWChannels() {
            // Stores the callback without calling it, so the SDK's login stays open until a test
            // calls channelLogin.
            public void login(Activity activity, LoginCallBack loginCallBack) { channelLogin = loginCallBack; }
            // Logs only the order id, in the same "pay <id>" form that the statistics plugin's pay
            // uses.
            public void pay(String orderID, String itemID, String itemDesc, String itemPrice, String extension, String productName,
                            String productDesc, String serverID, int serverName, String userID, UserDataBean userDataBean,
                            PayStatusCallBack payStatusCallBack) { calls.add("pay " + orderID); }
            public void joinGame() { calls.add("joinGame"); }
            public void switchAccountLogin() { calls.add("switchAccountLogin"); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult " + requestCode + " " + resultCode); }
            public void onNewIntent(Intent intent) { calls.add("onNewIntent " + intent.getAction()); }
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("onRequestPermissionsResult " + requestCode); }
            public void onStart(Activity activity) { calls.add("onStart"); }
            public void onResume(Activity activity) { calls.add("onResume"); }
            public void onPause(Activity activity) { calls.add("onPause"); }
            public void onStop(Activity activity) { calls.add("onStop"); }
            public void onReStart(Activity activity) { calls.add("onReStart"); }
            public void onDestroy(Activity activity) { calls.add("onDestroy"); }
        });
    }
}
