/*
 * Runs an SDK session on one Activity: it stores identity and config, starts the statistics SDK
 * once, and reacts to server results for config, real-name checks, payments, heartbeats and
 * popups. init must come first, because every dialog and UI-thread post uses the activity it
 * stores. onConfigLoaded fills the shared state, calls initSdk and replays a deferred login. A
 * purchase flows from onPurchaseReported through the details dialog to onOrderQueried. The
 * dialogs, loader and report manager are dereferenced here but assigned elsewhere, except
 * errorDialog, so they must be set before these callbacks run.
 */
package com.brabevel;

import android.app.Activity;
import android.widget.Toast;

import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends PopupState so payment and popup fields live on the session, and passes itself as the
 * listener to YYSDK and to sdkLoader.
 */
public class SdkSession extends PopupState implements ConfigListener, PaymentListener, AccountSettingsListener, ReportData {
    public static boolean payPageOpened = false;
    public boolean realNameRequired = true;
    public boolean loggedIn = false;
    public boolean reportEnabled = true;
    public boolean sdkInitStarted = false;
    public RealNameDialog realNameDialog;
    public FloatView floatView;
    public PayDetailsDialog payDetailsDialog;
    public LoginDialog loginDialog;
    public UserDataBean payUserData;
    public Activity activity;
    public LoadingDialog loadingDialog;
    public HeartbeatDialog errorDialog;
    public DataLoader sdkLoader;
    public ExitAction exitCallback;
    public LoginCallBack loginCallback;
    public PayStatusCallBack payCallback;
    public PayStatusCallBack pendingPayCallback;
    public LogService reportManager;

    /**
     * Puts the app key, id and channel into static holders before DeviceInfo is initialised, then
     * takes sdkUserId from the device unique id.
     */
    public void init(Activity context, String appId, String appKey, String channelName) {
        this.activity = context;
        SignUtil.appKey = appKey;
        PopupState.appId = appId;
        LogUtil.init(context);
        UserPrefs.init(context);
        DeviceInfo.sChannel = channelName;
        DeviceInfo.getInstance().init(context);
        sdkUserId = DeviceInfo.getInstance().getDeviceUniqueId();
    }

    @Override
    public void onPurchaseReported(final UserDataBean userDataBean) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
        this.orderId = userDataBean.getOrder_id();
        this.payDetailsDialog.showPayDetails(userDataBean, this.payCallback);
    }

    @Override
    public void onPayFailed() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onOrderQueried(final UserDataBean userDataBean) {
        if (userDataBean.getPay_status() == 1) {
            if (this.payCallback != null) {
                this.payCallback.paySuccessful();
            }
            if (userDataBean.getAd_report() == 1) {
                // priceText is the amount startPayment stored, truncated and floored at 1: "6.99"
                // gives 6, "0.5" gives 1.
                YYStatistics.getInstance().pay(this.orderId, this.productName, this.payCurrency, true, Math.max((int) Double.parseDouble(this.priceText), 1));
            }
            // Cleared after use so a later order does not notify it again.
            if (this.pendingPayCallback != null) {
                this.pendingPayCallback.paySuccessful();
                this.pendingPayCallback = null;
            }
            Toast.makeText(this.activity, "支付成功", Toast.LENGTH_SHORT).show();
            if (this.popupConfig != null && this.popupConfig.getAfter_pay() != null) {
                // The after_pay popups load with no continuation, so closing them runs nothing
                // further.
                loadSdkList("after_pay", this.popupConfig.getAfter_pay(), null);
                return;
            }
            return;
        }
        if (this.pendingPayCallback != null) {
            this.pendingPayCallback.payFailed();
            this.pendingPayCallback = null;
            return;
        }
        if (this.payCallback != null) {
            this.payCallback.payFailed();
        }
        if (this.payCallback == null) {
            PayOrderDispatcher.getInstance().enqueue(this.activity, this.payUserData);
        }
    }

    @Override
    public void onLoginRealNameChecked(final UserDataBean userDataBean) {
        // The real-name dialog opens only when display is 1. Backing out of it offers to exit
        // only when force is 1.
        if (userDataBean.getDisplay() == 1) {
            this.realNameDialog.open(userDataBean.getForce(), "login", new OnDismissCallback() {
                @Override
                public void onCancel() {
                    if (userDataBean.getForce() == 1) {
                        exit("未实名不可进入游戏,是否退出游戏？", null);
                    }
                }
            });
        }
    }

    @Override
    public void onPayRealNameChecked(final int display, final int force) {
        // When forced, backing out closes the payment and stops. Otherwise both outcomes continue
        // into the loading dialog.
        if (display == 1) {
            this.realNameDialog.open(force, "pay", new OnDismissCallback() {
                @Override
                public void onDismiss() {
                    showLoading();
                }

                @Override
                public void onCancel() {
                    if (force == 1) {
                        if (SdkSession.this.payCallback != null) {
                            SdkSession.this.payCallback.closePay();
                        }
                        Toast.makeText(SdkSession.this.activity, "购买需要实名认证", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showLoading();
                }
            });
        } else {
            showLoading();
        }
    }

    /**
     * Posted to the UI thread, since real-name and loader callbacks may call it from elsewhere.
     */
    public void showLoading() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }

    public void initSdk() {
        // The flag is set before the call, so YYSDK init runs at most once per instance.
        // reportEnabled is read now, so onConfigLoaded must settle it first.
        if (this.sdkInitStarted) {
            return;
        }
        this.sdkInitStarted = true;
        YYSDK.getInstance().init(this.activity, this.reportEnabled, this, new String[]{DeviceInfo.getInstance().getStatisticsAppId(), DeviceInfo.getInstance().getStatisticsAppName()});
    }

    /**
     * Confirming records the exit, notifies the callback, finishes the activity and ends the
     * process with System.exit(0). Cancelling only notifies and closes the dialog. The callback
     * may be null, as the forced real-name path passes.
     */
    public void exit(final String message, final ExitCallBack callback) {
        final ExitDialog dialog = new ExitDialog(this.activity, this.activity, MappingDerUtil.getResource(this.activity, "style", "common_dialog"));
        dialog.setMessage(message);
        dialog.showWithCallback(new ExitAction() {
            @Override
            public void onConfirm() {
                YYStatistics.getInstance().exitGame();
                if (callback != null) {
                    callback.exit();
                }
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.cancelExit();
                }
                dialog.dismiss();
            }
        });
    }

    public void reportDeviceInfo() {
        reportManager.reportUser(UserPrefs.getToken());
    }

    public void loadSdkList(String str, ArrayList<String> arrayList, ExitAction exitAction) {
        // Overwrites the stored callback on every call; after_pay passes null. onPopupsLoaded later
        // hands this value to the popup.
        this.exitCallback = exitAction;
        this.sdkLoader.loadPopups(str, arrayList, this);
    }

    /**
     * Adds the shared cpUid to every event under cp_uid, changing the caller's map in place.
     */
    @Override
    public void report(String str, HashMap<String, String> hashMap) {
        hashMap.put("cp_uid", cpUid);
        this.reportManager.reportEvent(str, hashMap);
    }

    @Override
    public void onConfigLoaded(UserDataBean userDataBean) {
        wechatStatus = userDataBean.getConfig().getWechat_status();
        wechatAppId = userDataBean.getConfig().getWechat_appid();
        this.popupConfig = userDataBean.getPopup_config();
        setFloatWindowList(userDataBean.getSdk_list());
        if (!userDataBean.getReport().getReport_result().equals("1")) {
            this.reportEnabled = false;
        }
        // Sets up the WeChat API only if the login dialog already exists, after the WeChat id
        // above is stored.
        if (this.loginDialog != null) {
            this.loginDialog.initWxApi();
        }
        initSdk();
        checkUpdate(userDataBean);
        this.autoPopup = true;
        if (this.loginPending) {
            SdkManager.getInstance().login(this.activity, this.loginCallback);
        }
    }

    @Override
    public void onAccessInfoLoaded(UserDataBean userDataBean) {
        int i = userDataBean.getCode();
        if (i != 0 && i != 1000 && i != 20000) {
            if (this.errorDialog != null && this.errorDialog.isShowing()) {
                this.errorDialog.dismiss();
            }
            this.errorDialog = new HeartbeatDialog(this.activity, MappingDerUtil.getResource(this.activity, "style", "common_dialog"), userDataBean);
            this.errorDialog.show();
        }
    }

    @Override
    public void onPopupsLoaded(UserDataBean userDataBean) {
        if (userDataBean.isIs_open()) {
            // The popup gets the stored continuation, which may be null.
            new WebPopupDialog(this.activity, this.activity, MappingDerUtil.getResource(this.activity, "style", "common_dialog"), userDataBean).showPopup(this.exitCallback);
        } else if (this.exitCallback != null) {
            // No popup opens, so the stored continuation runs at once.
            this.exitCallback.onConfirm();
        }
    }

    public final void checkUpdate(UserDataBean userDataBean) {
        // An is_update of 1 opens the download dialog with the server message and URL, and other
        // values do nothing.
        if (userDataBean.getIs_update() == 1) {
            UpdateDownloadDialog updateDownloadDialog = new UpdateDownloadDialog(this.activity, MappingDerUtil.getResource(this.activity, "style", "common_dialog"));
            updateDownloadDialog.showUpdate(userDataBean.getUpdate_message(), userDataBean.getUpdate_url());
        }
    }
}
