/*
 * Runs the SDK for one host activity as a singleton. init stores the session and builds the
 * SdkMain helpers. It then starts configuration loading, a delayed device report, an error-log
 * upload and a minute-long heartbeat. login and pay each run an optional popup list from
 * popupConfig first, then continue with startLoginFlow or startPayFlow, and the checks and reports
 * those send return their results to this object. startPayment stores the order in fields that
 * pay, showLoading and queryPayResult read later. Non-BrabeVel channels pay through YYChannels,
 * and wrapPayCallback routes their verification into checkPayStatus and an order query.
 */
package com.brabevel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.bean.LevelDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.LoginDataCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.utils.ThreadPoolUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared channel. init registers this instance with YYChannels, and the timer, pay and
 * login callbacks all act on this same object.
 */
public class SdkManager extends SdkSession implements MWChannels {

    /**
     * Built when the class loads; the field and getInstance give the same object, which keeps the
     * activity set by login.
     */
    @SuppressLint("StaticFieldLeak")
    public final static SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * Order matters. super.init stores the session values first, and the four SdkMain helpers must
     * exist before the start calls below, which use sdkLoader and reportManager at once.
     */
    @Override
    public void init(Activity context, String userId, String reportFlag, String cpUid) {
        super.init(context, userId, reportFlag, cpUid);
        YYChannels.getInstance().addYyChannels(instance);
        // Each of the four fields gets its own SdkMain built on the same activity.
        orderService = new SdkMain(context);
        reportManager = new SdkMain(context);
        reportService = new SdkMain(context);
        sdkLoader = new SdkMain(context);

        // ThreadPoolUtil is given delay 2 for the device report and delay 3 for initSdk, so in its
        // unit the report is due first; uploadErrorLogs below is called at once.
        startSdkLoading();
        scheduleErrorReport();
        reportManager.uploadErrorLogs();
        // startHeartbeat cancels any earlier timer, so calling init again does not leave two
        // timers ticking.
        startHeartbeat();
    }

    public final void startSdkLoading() {
        // This singleton is passed to loadGameConfiguration to receive its result.
        sdkLoader.loadGameConfiguration(instance);
        // initSdk is deferred through ThreadPoolUtil after loadGameConfiguration has started, not run
        // inline.
        ThreadPoolUtil.schedule(this::initSdk, 3);
    }

    public final void scheduleErrorReport() {
        // The lambda reads PopupState.sdkUserId when it runs, not when it is scheduled, so any
        // value set before the delay ends is the one reported.
        ThreadPoolUtil.schedule(() -> reportManager.reportDevice(PopupState.sdkUserId), 2);
    }

    /**
     * 每分钟计数一次，每 10 次重新上报登录
     */
    public final void startHeartbeat() {
        // The first tick fires after 1 s, then every 60 s, so the tenth tick, the first login
        // report, comes at about 9 min 1 s. The task runs on the Timer thread, not the UI thread.
        if (heartbeatTimer != null) {
            // Timer.cancel drops the old timer's pending task. heartbeatCount is not reset, so a
            // restart with the count at 7 reports login on the third new tick.
            heartbeatTimer.cancel();
        }
        heartbeatTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                heartbeatCount++;
                if (heartbeatCount % 10 == 0) {
                    reportLogin();
                }
                // Runs on every tick. reportCreateRole sets the level to 0, and that lasts only
                // until the next tick.
                reportManager.uploadLevelLogs(1);
            }
        };
        // Timer.schedule uses fixed delay: each period is measured from the previous run's actual
        // start, so late runs push the later ones back instead of bunching up.
        heartbeatTimer.schedule(task, 1000, 1000 * 60);
    }

    /**
     * Returns Configuration.orientation, such as ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE;
     * activity must already be set.
     */
    public int getOrientation() {
        return this.activity.getResources().getConfiguration().orientation;
    }

    public void onSdkReady() {

    }

    public void notifyStart() {
        // Lifecycle events reach the YYChannels plugin only when it is not the BrabeVel SDK.
        // YYStatistics gets its calls either way.
        if(!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().onStart(activity);
        }
    }

    public void notifyResume() {
        if(!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().onResume(activity);
        }
        // YYStatistics is resumed for both kinds of SDK, as in notifyPause and notifyDestroy.
        YYStatistics.getInstance().onResume(activity);
        // A deferred payment check is replayed once on return, and the flag is cleared after the
        // query is sent.
        if (SdkSession.payPageOpened) {
            queryPayResult(null);
            SdkSession.payPageOpened = false;
        }
        // loggedIn is set only by showLoginView, and it is cleared again by hideLoginWindow.
        if (loggedIn) {
            floatView.show();
        }
    }

    public void notifyPause() {
        if(!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().onPause(activity);
        }
        YYStatistics.getInstance().onPause(activity);
        // Pairs with the show in notifyResume, so a logged-in player's float stays off screen
        // while the activity is paused.
        if (loggedIn) {
            floatView.hide();
        }
    }

    public void notifyStop() {
        if(!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().onStop(activity);
        }
    }

    public void notifyRestart() {
        if(!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().onReStart(activity);
        }
    }

    public void notifyDestroy() {
        if(!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().onDestroy(activity);
        }
        // Statistics hear of destroy for both SDK kinds, while stop and restart reach only the
        // YYChannels plugin.
        YYStatistics.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Replaces any earlier pending callback; null is passed for background re-checks. The order
     * fields come from this instance's current state.
     */
    public void queryPayResult(PayStatusCallBack callback) {
        pendingPayCallback = callback;
        // A fresh bean is built on every call, so payUserData holds the order fields as they were
        // when this query was sent.
        payUserData = new UserDataBean();
        payUserData.setOrder_id(orderId);
        payUserData.setGoods_name(productName);
        payUserData.setGoods_id(productId);
        payUserData.setPayChannel(payChannel);
        payUserData.setAmount(priceText);
        // The token is read at call time, and this object is passed as the PaymentListener, so its
        // hooks handle the query result.
        orderService.queryOrder(UserPrefs.getToken(), orderId, this);
    }

    @Override
    public void joinGame() {
    }

    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        // A null callback skips the before_exit popup and goes straight to the confirm dialog.
        if (exitCallBack == null) {
            // The null callback is passed on to exit unchanged.
            showExitConfirm(exitCallBack);
            return;
        }


        // With no popupConfig or no before_exit list, the confirm dialog shows directly; otherwise
        // it is handed to loadSdkList as the step to run after the list.
        if (popupConfig != null && popupConfig.getBefore_exit() != null) {
            loadSdkList("before_exit", popupConfig.getBefore_exit(), () -> showExitConfirm(exitCallBack));
        } else {
            showExitConfirm(exitCallBack);
        }

    }


    @Override
    public void login(Activity context, LoginCallBack loginCallBack) {
        // The activity and callback are stored even when autoPopup is off, so a later
        // startLoginFlow can use them.
        this.activity = context;
        this.loginCallback = loginCallBack;
        // loginPending is set on every call, before the autoPopup check.
        loginPending = true;
        if (!autoPopup) {
            return;
        }

        // showFloat is one-shot: the after_activate popup can show only on the first login with it
        // set.
        if (showFloat) {
            showFloat = false;

            if (popupConfig != null && popupConfig.getAfter_activate() != null) {
                // startLoginFlow is handed to loadSdkList as the step to run after the
                // after_activate list.
                loadSdkList("after_activate", popupConfig.getAfter_activate(), this::startLoginFlow);
            } else {
                startLoginFlow();
            }
        } else {
            startLoginFlow();
        }
    }


    public void showLoginDialog() {
        // Returns early so no second dialog opens while one is busy.
        if (isFloatWindowShown()) {
            return;
        }
        // The flag is set before the dialog is built, so a second call while it is open returns at
        // the check above; startLoginFlow checks the same flag.
        setFloatWindowShown(true);
        // The theme id comes from MappingDerUtil.getResource with type "style" and name
        // "common_dialog", the same theme the other dialogs here use.
        int themeStyleId = MappingDerUtil.getResource(activity, "style", "common_dialog");
        // loginWithWechat uses loginDialog, so it needs this dialog to have been shown first.
        loginDialog = new LoginDialog(activity, activity, themeStyleId);
        loginDialog.show();
    }

    @Override
    public void switchAccountLogin() {
        if(YYChannels.getInstance().isBrabeVelSDK()){
            // floatView must already have been built by startLoginFlow; other SDKs get no action
            // here.
            floatView.switchAccount();
        }
    }

    public void showLoginView() {
        // loginType comes from getIs_idcard in saveUserData. The status is queried with "login"
        // only when it is not 1.
        if (PopupState.loginType != 1) {
            // This object is passed as the callback for the check's result.
            reportService.checkRealName(UserPrefs.getToken(), "login", this);
        }
        loggedIn = true;
        floatView.setLoginCallBack(loginCallback);
        floatView.show();
        // The lambda reads loginCallback at click time, so a later login call replaces the
        // callback used here.
        floatView.setOnClickListener(v -> showLoginWindow(loginCallback));
        // Login is reported at once here, in addition to the report on every tenth heartbeat tick.
        reportLogin();
    }

    public void hideLoginWindow() {
        loggedIn = false;
        // floatView is null until startLoginFlow has run once.
        if (floatView != null) floatView.hide();
    }

    public void showLoginWindow(LoginCallBack loginCallBack) {
        // floatView must already have been built by startLoginFlow.
        floatView.showUserInfo(loginCallBack);
    }

    @Override
    public void pay(String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName, String serverId, String serverName, int level, String extendParams, UserDataBean userData, PayStatusCallBack callback) {

        // The arguments are not read here. The flow uses the fields that startPayment stored
        // before calling this.
        if (popupConfig != null && popupConfig.getBefore_pay() != null) {
            // startPayFlow is handed to loadSdkList as the step after the before_pay list; with no
            // list it runs directly.
            loadSdkList("before_pay", popupConfig.getBefore_pay(), this::startPayFlow);
        } else {
            startPayFlow();
        }

    }

    public final void startLoginFlow() {
        // Same guard as showLoginDialog: nothing is rebuilt while a login dialog is flagged as
        // shown.
        if (isFloatWindowShown()) {
            return;
        }
        // On a repeat run, the old float is hidden and the account state is reset before the
        // helpers are rebuilt for the current activity.
        if (initialized) {
            hideLoginWindow();
            resetAccountState();
        }
        // Set before the helpers are built, so the next run takes the reset branch above.
        initialized = true;
        // The float and the dialogs are rebuilt on each run with the activity stored by the latest
        // login, replacing the previous ones.
        floatView = new FloatView(activity, activity);
        payDetailsDialog = new PayDetailsDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        realNameDialog = new RealNameDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));

        // The loading dialog cannot be dismissed by back or by an outside touch, and it is built
        // from the round_dialog_layout layout.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(activity)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create(MappingDerUtil.getResource(activity,"layout","round_dialog_layout"));

        // A stored token longer than 5 characters counts as a saved session and gets the
        // auto-login dialog. Shorter or empty tokens get the manual dialog.
        if (UserPrefs.getToken().length() > 5) {
            // This branch sets the flag itself because it does not go through showLoginDialog. For
            // example, a saved 6-character token opens AutoLoginDialog, while a 5-character one
            // opens LoginDialog.
            setFloatWindowShown(true);
            int themeStyleId = MappingDerUtil.getResource(activity, "style", "common_dialog");
            new AutoLoginDialog(activity, activity, themeStyleId).show();
        } else {
            showLoginDialog();
        }
    }

    public final void startPayFlow() {
        // With loginType 1 the order is reported at once through showLoading. Otherwise the status
        // query with "pay" comes first.
        if (PopupState.loginType != 1) {
            // getInstance() is this same object, which receives the check's result.
            reportService.checkRealName(UserPrefs.getToken(), "pay", getInstance());
        } else {
            showLoading();
        }
    }

    public void loginWithWechat(String code, String state) {
        loginDialog.loginWithWechat(code, state);
    }

    public void resetAccountState() {
        // loginType becomes 0, which is not 1, so the next showLoginView and startPayFlow send the
        // real-name check first.
        PopupState.reportFlag = "";
        PopupState.loginType = 0;
    }

    @Override
    public void showLoading() {
        // super.showLoading runs before the purchase is reported.
        super.showLoading();
        // payType holds the level and payCurrency the extend params, as startPayment assigns them.
        orderService.reportPurchase(UserPrefs.getToken(), cpOrderId, priceText, productId, productName, roleId,
                roleName, serverId, serverName, payType, payCurrency, this);
    }

    public void reportCreateRole(String cpOrderId, String userId, String userName, String roleId, int iLevel, String roleName) {
        // Statistics receive the userId argument for the role-creation event.
        YYStatistics.getInstance().creatingRole(userId);
        saveLevelLog(cpOrderId, userId, userName, roleId, iLevel, roleName);
        // Unlike reportLevelUp, an upload with type 0 starts right after the entry is saved.
        reportManager.uploadLevelLogs(0);
    }

    public void reportLevelUp(String cpOrderId, String userId, String userName, String roleId, int iLevel, String roleName) {
        YYStatistics.getInstance().levelLog(iLevel);
        // The entry is only saved to the level file here; the next heartbeat tick calls
        // uploadLevelLogs(1) within about a minute.
        saveLevelLog(cpOrderId, userId, userName, roleId, iLevel, roleName);
    }

    public void reportRoleLogin(String cpOrderId, String userId, String userName, String roleId, int iLevel, String roleName) {
        reportManager.reportRoleLevel(UserPrefs.getToken(), cpOrderId, userId, userName, roleId, iLevel, roleName);
    }

    public void loginWithChannel(String channelId, String channelSonId, String data, LoginCallBack loginCallBack, LoginDataCallBack loginDataCallBack) {
        // channelId and channelSonId are kept for the channel purchase path of startPayment and
        // for checkPayStatus.
        loginCallback = loginCallBack;
        this.channelId = channelId;
        this.channelSonId = channelSonId;
        // A new SdkMain is built for each call instead of reusing a helper from init.
        SdkMain netApi = new SdkMain(activity);
        // User data is saved before the callbacks, so the new token is already in UserPrefs when
        // they run. loginCallBack is called without a null check; loginDataCallBack may be null.
        netApi.submitChannelData(channelId, channelSonId, data, (userData) -> {
            saveUserData(userData);
            if (loginDataCallBack != null) {
                loginDataCallBack.userBeanReturn(userData);
            }
            loginCallBack.login(userData.getOauth_token());
            // joinGame reaches YYChannels only after the game's callbacks have run.
            YYChannels.getInstance().joinGame();
        });
    }

    public void startPayment(String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName, String serverId, String serverName, int level, String extendParams, PayStatusCallBack callback) {
        // All order fields are stored first, because pay, showLoading and queryPayResult read these
        // fields later instead of their arguments.
        this.cpOrderId = cpOrderId;
        this.priceText = amount;
        this.productId = goodsId;
        this.productName = goodsName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.payType = level;
        this.payCurrency = extendParams;
        this.payCallback = callback;
        // There are three routes. The BrabeVel SDK goes through pay and its popup list. Channel
        // number "111" calls YYChannels.pay at once with null user data. Any other channel first
        // reports the purchase with the stored channel ids.
        if (YYChannels.getInstance().isBrabeVelSDK()) {
            pay(cpOrderId, amount, goodsId, goodsName, roleId, roleName, serverId, serverName, level, extendParams, new UserDataBean(), callback);
        } else if ("111".equals(YYChannels.getInstance().sdkChannelNumber())) {
            YYChannels.getInstance().pay(cpOrderId, amount, goodsId, goodsName, roleId, roleName, serverId, serverName, level, extendParams, null, wrapPayCallback(new UserDataBean(), callback));
        } else {
            SdkMain netApi = new SdkMain(activity);
            netApi.reportPurchaseWithChannel(UserPrefs.getToken(), cpOrderId, amount, goodsId, goodsName, roleId, roleName, serverId, serverName, level, extendParams, channelId, channelSonId, new PaymentListener() {
                @Override
                public void onPurchaseWithChannelReported(UserDataBean userData) {
                    // The channel pay takes the order id and product id from the server's reply in
                    // place of cpOrderId and goodsId, and the same reply bean is bound into
                    // wrapPayCallback for later verification.
                    YYChannels.getInstance().pay(userData.getOrder_id(), amount, userData.getProductId(), goodsName, roleId, roleName, serverId, serverName, level, extendParams, userData, wrapPayCallback(userData, callback));
                }
            });
        }
    }

    /**
     * Three of the results pass straight through. verificationData is handled here and is not
     * forwarded to back.
     */
    public PayStatusCallBack wrapPayCallback(UserDataBean userDataBean, PayStatusCallBack back) {
        // back is called without a null check, so callers must pass a non-null callback.
        return new PayStatusCallBack() {
            @Override
            public void paySuccessful() {
                back.paySuccessful();
            }

            @Override
            public void payFailed() {
                back.payFailed();
            }

            @Override
            public void closePay() {
                back.closePay();
            }

            @Override
            public void verificationData(int errorCode, String extraMessage) {
                onVerificationResult(errorCode, extraMessage, userDataBean);
            }
        };
    }

    public void onVerificationResult(int errorCode, String extraMessage, UserDataBean userDataBean) {
        // errorCode 0 takes the order id from the bound bean and queries it with no callback;
        // codes other than 0 and 1 do nothing.
        if (errorCode == 0) {
            orderId = userDataBean.getOrder_id();
            queryPayResult(null);
        } else if (errorCode == 1) {
            // Kept when extraMessage has no orderId or is not valid JSON.
            String orderId = "1";
            try {
                JSONObject jsonObject = new JSONObject(extraMessage);
                if (jsonObject.has("orderId")) {
                    orderId = jsonObject.getString("orderId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Ids shorter than 5 characters fall back to the bean's order id. For example,
            // {"orderId":"A12"} gives "A12", which has length 3, so the bean's id is used, while a
            // 12-character id is kept.
            if (orderId.length() < 5) {
                orderId = userDataBean.getOrder_id();
            }
            // The raw extraMessage is forwarded unchanged together with the chosen id.
            checkPayStatus(extraMessage, orderId);
        }
    }

    public void checkPayStatus(String extraMessage, String orderId) {
        // Stored so that queryPayResult queries this order.
        this.orderId = orderId;
        // Uses channelId and channelSonId from the last loginWithChannel, with a fresh SdkMain for
        // each call.
        SdkMain netApi = new SdkMain(activity);
        netApi.reportChannelData(channelId, channelSonId, extraMessage, orderId, new PaymentListener() {
            @Override
            public void onChannelOrderReported(UserDataBean userData) {
                // Only pay_status 1 triggers the order query; any other status ends here.
                if (userData.getPay_status() == 1) {
                    queryPayResult(null);
                }
            }
        });
    }

    public final void showExitConfirm(ExitCallBack exitCallBack) {
        // The prompt text and the callback go to exit from SdkSession; the callback is null when
        // exitGame was given null.
        exit("确认要退出游戏吗？", exitCallBack);
    }


    /**
     * Called from the heartbeat on the Timer thread as well as from showLoginView.
     */
    public final void reportLogin() {
        if (YYChannels.getInstance().isBrabeVelSDK()) {
            // The token is read at each call, so heartbeat reports use whatever saveUserData
            // stored last; other SDKs send nothing here.
            sdkLoader.loadAccessInfo(UserPrefs.getToken(), this);
        }
    }


    public final void saveUserData(UserDataBean userDataBean) {
        // In loginWithChannel this runs before the game's callbacks, so they already see the new
        // token and name.
        UserPrefs.setToken(userDataBean.getAccess_token());
        UserPrefs.setName(userDataBean.getName());
        PopupState.cpUid = userDataBean.getUid();

        // reportFlag and loginType are cleared again by resetAccountState.
        PopupState.reportFlag = userDataBean.getMobile();
        // An is_idcard of 1 makes startPayFlow report the order at once and showLoginView skip the
        // real-name check; any other value keeps the check.
        PopupState.loginType = userDataBean.getIs_idcard();
    }


    public final void saveLevelLog(String cpOrderId, String userId, String userName, String roleId, int iLevel, String roleName) {
        LevelDataBean levelDataBean = new LevelDataBean(cpOrderId, userId, userName, roleId, iLevel);
        levelDataBean.setToken(UserPrefs.getToken());
        // Each entry is stamped with the current token and device timestamp when it is saved, not
        // when it is uploaded.
        levelDataBean.setTime(DeviceInfo.getInstance().currentTimestamp());
        // Each call saves a log that holds just this one entry.
        EventLog<LevelDataBean> eventLog = new EventLog<>();
        eventLog.add(levelDataBean);
        // FileHelper.save loads what is stored, appends this entry and rewrites the file, so
        // entries accumulate until loadLog removes them.
        FileHelper.save(activity, "BRABEVEL_Level_LOG.log", eventLog);
    }

    /**
     * Replaced on every startHeartbeat, which cancels the previous timer first.
     */
    public Timer heartbeatTimer;
    /**
     * Incremented on the Timer thread by startHeartbeat.
     */
    public int heartbeatCount = 0;

    /**
     * Sends the real-name checks from showLoginView and startPayFlow.
     */
    public AccountSettingsService reportService;
    /**
     * Sends purchase reports and order queries.
     */
    public OrderApi orderService;

    /**
     * False until the first startLoginFlow; later runs reset the account state first.
     */
    public boolean initialized = false;

    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public String channelId;
    public String channelSonId;
    /**
     * Copied into the query bean by queryPayResult.
     */
    public String payChannel;
    public boolean showLoginOnSwitchAccount = false;
}
