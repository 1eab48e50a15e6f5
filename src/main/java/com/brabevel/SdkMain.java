package com.brabevel;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Thin facade delegating SDK API calls to a {@link GameApiClient}.
 */
public class SdkMain extends GamePayRouter implements DataLoader, RegistrationListener, AccountService, PayApi, OrderApi, LogService {

    public final AccountApi registrationLoader = new GameApiClient();
    public final ConfigApi gameConfigLoader = new GameApiClient();
    public final UserApi paymentLoader = new GameApiClient();
    public final OrderLoader orderLoader = new GameApiClient();
    public final ReportApi reportLoader = new GameApiClient();
    public final LogApi logLoader = new GameApiClient();

    public SdkMain(Context context) {
        this.context = context;
    }

    @Override
    public void loadAll(LoginResultListener resultListener) {
        this.userInfoHelper = resultListener;
        gameConfigLoader.loadGameConfiguration(this);
    }

    @Override
    public void loadById(String gameEventId, LoginResultListener callback) {
        this.userInfoHelper = callback;
        gameConfigLoader.loadAccessInfo(gameEventId, this);
    }

    @Override
    public void loadByIds(String gameEventId, ArrayList<String> gameIds, LoginResultListener callback) {
        this.userInfoHelper = callback;
        gameConfigLoader.loadPopups(gameEventId, gameIds, this);
    }

    @Override
    public void registerDevice(String deviceToken, String deviceType, UserActionListener userActionListener) {
        this.loginHelper = userActionListener;
        this.registrationLoader.register(deviceToken, deviceType, this);
    }

    @Override
    public void registerRandom(UserActionListener userActionListener) {
        this.loginHelper = userActionListener;
        this.registrationLoader.loadRandomRegistration(this);
    }

    @Override
    public void fetchAccountByPhone(String phone, String code, LoginCallback loginCallback) {
        this.payHelper = loginCallback;
        this.paymentLoader.loginWithPassword(phone, code, this);
    }

    @Override
    public void fetchAccount(String channel, LoginCallback loginCallback) {
        this.payHelper = loginCallback;
        this.paymentLoader.verifyToken(channel, this);
    }

    @Override
    public void fetchAccountBySession(String channel, String tokenid, LoginCallback loginCallback) {
        this.payHelper = loginCallback;
        this.paymentLoader.verifyMobileCode(channel, tokenid, this);
    }

    @Override
    public void checkAccount(String email, String password, LoginCallback loginCallback) {
        this.payHelper = loginCallback;
        this.paymentLoader.sendMobileCode(email, password, this);
    }

    @Override
    public void bindAccount(String uuid, String userName, String validateCode, LoginCallback loginCallback) {
        this.payHelper = loginCallback;
        this.paymentLoader.loginThirdParty(uuid, userName, validateCode, this);
    }

    @Override
    public void queryOrder(String productId, String sessionId, UserEventListener userEventListener) {
        this.dialogHelper = userEventListener;
        this.orderLoader.setPassword(productId, sessionId, this);
    }

    @Override
    public void queryOrderByToken(String rolename, String roleid, String iccid, UserEventListener userEventListener) {
        this.dialogHelper = userEventListener;
        this.orderLoader.submitRealName(rolename, roleid, iccid, this);
    }

    @Override
    public void queryPayStatus(String phone, String channel, UserEventListener userEventListener) {
        this.dialogHelper = userEventListener;
        this.orderLoader.checkRealName(phone, channel, this);
    }

    @Override
    public void submitOrderWithSign(String orderId, String sign, String paySign, UserEventListener userEventListener) {
        this.dialogHelper = userEventListener;
        this.orderLoader.bindMobile(orderId, sign, paySign, this);
    }

    @Override
    public void submitOrder(String backUrl, String platformPlayerId, String password, UserEventListener userEventListener) {
        this.dialogHelper = userEventListener;
        this.orderLoader.unbindMobile(backUrl, platformPlayerId, password, this);
    }

    @Override
    public void createOrder(String orderId, String channelOrderId, String smsCode, String servername, String non, UserEventListener userEventListener) {
        this.dialogHelper = userEventListener;
        this.orderLoader.changeMobile(orderId, channelOrderId, smsCode, servername, non, this);
    }

    @Override
    public void updateAccount(String cpOrderid, String myUsername, String userToken, LoginCallback loginCallback) {
        this.payHelper = loginCallback;
        this.paymentLoader.submitChannelData(cpOrderid, myUsername, userToken, this);
    }

    @Override
    public void unbindAccount(String identifier, String remotePlayerId, String password, LoginCallback loginCallback) {
        this.payHelper = loginCallback;
        this.paymentLoader.resetPassword(identifier, remotePlayerId, password, this);
    }

    /***********************************************************************************************************
     * 统计事件
     **********************************************************************************************************/

    @Override
    public void reportEvent(String gameOrder, String platformOrder, String paySign, String game_name,
                            String game_id, String role_name, String training, String yyusername, String other,
                            int pay_amount, String agent, UserStateListener userStateListener) {
        this.featureHelper = userStateListener;
        this.reportLoader.reportPurchase(gameOrder, platformOrder, paySign, game_name, game_id, role_name, training, yyusername, other, pay_amount, agent, this);
    }

    @Override
    public void reportStart(String yyusername, String reportType, String remark, UserStateListener userStateListener) {
        this.featureHelper = userStateListener;
        this.reportLoader.payWithCode(yyusername, reportType, remark, this);
    }

    @Override
    public void reportEnd(String type, String platformPlayerId, String gameTime, UserStateListener userStateListener) {
        this.featureHelper = userStateListener;
        this.reportLoader.payOrder(type, platformPlayerId, gameTime, this);
    }

    @Override
    public void reportWithExtra(String task_id, String task_name, String task_state, String task_extra, UserStateListener userStateListener) {
        this.featureHelper = userStateListener;
        this.reportLoader.reportChannelData(task_id, task_name, task_state, task_extra, this);
    }

    @Override
    public void reportSimple(String playerIdentifier, String itemId, UserStateListener userStateListener) {
        this.featureHelper = userStateListener;
        this.reportLoader.queryOrder(playerIdentifier, itemId, this);
    }

    @Override
    public void reportDetailed(String sellPrice, String vip, String itemName, String source, String gameTime,
                               String params, String batchId, String lottery, String loginTime, int countNum,
                               String eventName, String userName, String paySign, UserStateListener userStateListener) {
        this.featureHelper = userStateListener;
        this.reportLoader.reportPurchaseWithChannel(sellPrice, vip, itemName, source, gameTime, params, batchId, lottery, loginTime, countNum, eventName, userName, paySign, this);
    }

    @Override
    public void reportEvent(String teamid, String kongfu, String yyusername, String rolename, String roleid, int lv, String firstName) {
        this.logLoader.reportRoleLevel(teamid, kongfu, yyusername, rolename, roleid, lv, firstName, this);
    }

    @Override
    public void reportError(String error) {
        this.logLoader.reportDevice(this);
    }

    @Override
    public void flush() {
        EventLog eventLog = FileHelper.loadLog(context, "BRABEVEL_EVENT_LOG.log");
        if (eventLog.getItems().size() > 0) {
            this.logLoader.uploadErrorLogs(eventLog.getItems(), this);
        }
    }

    @Override
    public void setLogLevel(int value) {
        EventLog eventLog = FileHelper.loadLog(context, "BRABEVEL_Level_LOG.log");
        if (eventLog.getItems().size() > 0) {
            this.logLoader.uploadLevelLogs(eventLog.getItems(), value, this);
        }
    }

    @Override
    public void logMessage(String msg) {
        this.logLoader.reportUser(msg, this);
    }

    @Override
    public void logWithParams(String name, HashMap<String, String> params) {
        this.logLoader.reportEvent(name, params, this);
    }
}
