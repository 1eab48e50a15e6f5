/*
 * Process-wide holder that puts a list of channel plugins behind the MWChannels interface.
 * attachBaseContext replaces the list with the one RouteLoader returns for MWChannels. The three
 * startup stages (attachBaseContext, onApplicationInit, init) then go to every channel in list
 * order. Login, payment, role reports, activity callbacks and the other calls go only to the
 * channel at index 0. Every method returns early when the list is null or empty, so before
 * attachBaseContext, or when no plugins are found, calls are silent no-ops and sdkChannelNumber
 * gives an empty string.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brabevel.RouteLoader;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.util.ArrayList;
import java.util.List;

public class YYChannels implements MWChannels {
    private static final YYChannels YY_CHANNELS = new YYChannels();
    /**
     * Order matters: index 0 is the channel that receives all single-target calls, and entries
     * added by addYyChannels go after it.
     */
    private List<MWChannels> sdkChannels = new ArrayList<>();

    private YYChannels() {
    }

    public static YYChannels getInstance() {
        return YY_CHANNELS;
    }

    @Override
    public void attachBaseContext(Application application) {
        if (this.sdkChannels != null) {
            this.sdkChannels.clear();
        }
        // The field is reassigned, not merged, so any channel added through addYyChannels before
        // this call is no longer in the list afterwards.
        this.sdkChannels = RouteLoader.getPlugins(MWChannels.class);
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        // Each channel gets attachBaseContext in list order; one that throws stops the rest.
        for (MWChannels channels : sdkChannels) {
            channels.attachBaseContext(application);
        }
    }

    @Override
    public void onApplicationInit(Application application, String... params) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        for (MWChannels channels : sdkChannels) {
            channels.onApplicationInit(application, params);
        }
    }

    /**
     * Appends after the loaded channels, so the new channel becomes the target of single-channel
     * calls only when the list was empty. If attachBaseContext runs later, the addition is
     * dropped.
     */
    public void addYyChannels(MWChannels channels) {
        if (this.sdkChannels == null) {
            this.sdkChannels = new ArrayList<>();
        }
        this.sdkChannels.add(channels);
    }

    /**
     * True when at most one channel is held: 0 or 1 gives true, 2 gives false. A null list is
     * first replaced by an empty one, so the result is then true.
     */
    public boolean isBrabeVelSDK() {
        if (this.sdkChannels == null) {
            this.sdkChannels = new ArrayList<>();
        }
        return this.sdkChannels.size() <= 1;
    }

    @Override
    public void init(Activity activity, boolean isLandscape, ReportData reportData, String... keys) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        for (MWChannels channels : sdkChannels) {
            channels.init(activity, isLandscape, reportData, keys);
        }
    }

    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        // Only the first channel handles login; others in the list never see it.
        this.sdkChannels.get(0).login(activity, loginCallBack);
    }

    @Override
    public void pay(String orderID, String itemID, String itemDesc, String itemPrice, String extension, String productName, String productDesc, String serverID, int serverName, String userID, UserDataBean userDataBean, PayStatusCallBack payStatusCallBack) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        // Payment goes to the first channel alone. With no channels the callback is never invoked,
        // so the caller gets no result.
        this.sdkChannels.get(0).pay(orderID, itemID, itemDesc, itemPrice, extension, productName, productDesc, serverID, serverName, userID, userDataBean, payStatusCallBack);
    }

    @Override
    public void joinGame() {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).joinGame();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        // Activity results and permission results reach only the first channel, so a later channel
        // that started an activity gets no result here.
        this.sdkChannels.get(0).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void switchAccountLogin() {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).switchAccountLogin();
    }

    @Override
    public void creatingRole(String roleID, String roleName, String serverID, String serverName, int level, String vipLevel) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).creatingRole(roleID, roleName, serverID, serverName, level, vipLevel);
    }

    @Override
    public void loginRole(String roleID, String roleName, String serverID, String serverName, int level) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).loginRole(roleID, roleName, serverID, serverName, level);
    }

    @Override
    public void levelLog(String roleID, String roleName, String serverID, String serverName, int level) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).levelLog(roleID, roleName, serverID, serverName, level);
    }

    @Override
    public String sdkChannelNumber() {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            // An empty string, not null, marks that no channel is loaded.
            return "";
        }
        return this.sdkChannels.get(0).sdkChannelNumber();
    }

    @Override
    public boolean isSupportMethod(String action) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return false;
        }
        // Feature support is judged by the first channel only, even when later channels would
        // support the action.
        return this.sdkChannels.get(0).isSupportMethod(action);
    }

    @Override
    public void onStart(Activity activity) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        // Lifecycle callbacks likewise reach only the first channel, unlike the startup stages.
        this.sdkChannels.get(0).onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).onStop(activity);
    }

    @Override
    public void onReStart(Activity activity) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).onReStart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        this.sdkChannels.get(0).onNewIntent(intent);
    }

    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        if (this.sdkChannels == null || this.sdkChannels.isEmpty()) {
            return;
        }
        // Only exitGame with a callback is forwarded; with an empty list the callback is not
        // called.
        this.sdkChannels.get(0).exitGame(exitCallBack);
    }
}
