/*
 * Routes every SDK request to a GameApiClient and passes itself as the result receiver, so
 * responses come back through the ApiResultRouter base class. Each request method first stores the
 * caller's listener in the field for its kind (config, register, login, account settings or
 * payment), then starts the call; the logging methods store none. Each kind has a single field, so
 * a new request replaces the listener of one of the same kind still in flight.
 */
package com.brabevel;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Thin facade delegating SDK API calls to a {@link GameApiClient}.
 */
public class SdkMain extends ApiResultRouter implements DataLoader, RegisterService, AccountService, AccountSettingsService, OrderApi, LogService {

    /**
     * Six separate GameApiClient instances, one per interface, so each API surface has its own
     * client object, yet all of them report to this same router.
     */
    public final AccountApi registrationLoader = new GameApiClient();
    public final ConfigApi gameConfigLoader = new GameApiClient();
    public final UserApi userApi = new GameApiClient();
    public final AccountSettingsApi accountSettingsApi = new GameApiClient();
    public final PaymentApi paymentApi = new GameApiClient();
    public final LogApi logLoader = new GameApiClient();

    /**
     * The context is kept for reading the local log files in uploadErrorLogs and uploadLevelLogs.
     */
    public SdkMain(Context context) {
        this.context = context;
    }

    @Override
    public void loadGameConfiguration(ConfigListener resultListener) {
        // The listener is stored before the call starts, so even a result delivered during the
        // call itself finds this listener rather than the previous one.
        this.configListener = resultListener;
        gameConfigLoader.loadGameConfiguration(this);
    }

    @Override
    public void loadAccessInfo(String accessToken, ConfigListener callback) {
        // loadAccessInfo, loadPopups and loadGameConfiguration all share configListener, so only
        // the latest of the three to be called is kept.
        this.configListener = callback;
        gameConfigLoader.loadAccessInfo(accessToken, this);
    }

    @Override
    public void loadPopups(String type, ArrayList<String> popupIds, ConfigListener callback) {
        this.configListener = callback;
        gameConfigLoader.loadPopups(type, popupIds, this);
    }

    @Override
    public void register(String name, String password, RegisterListener registerListener) {
        this.registerListener = registerListener;
        this.registrationLoader.register(name, password, this);
    }

    @Override
    public void registerRandom(RegisterListener registerListener) {
        // Shares registerListener with register; loadRandomRegistration is called with no name or
        // password, only the receiver.
        this.registerListener = registerListener;
        this.registrationLoader.loadRandomRegistration(this);
    }

    @Override
    public void loginWithPassword(String name, String password, LoginCallback loginCallback) {
        // Password login, token check, mobile code send and verify, third-party login, channel
        // data and password reset all share loginListener.
        this.loginListener = loginCallback;
        this.userApi.loginWithPassword(name, password, this);
    }

    @Override
    public void verifyToken(String accessToken, LoginCallback loginCallback) {
        this.loginListener = loginCallback;
        this.userApi.verifyToken(accessToken, this);
    }

    @Override
    public void verifyMobileCode(String mobile, String code, LoginCallback loginCallback) {
        this.loginListener = loginCallback;
        this.userApi.verifyMobileCode(mobile, code, this);
    }

    @Override
    public void sendMobileCode(String mobile, String type, LoginCallback loginCallback) {
        this.loginListener = loginCallback;
        this.userApi.sendMobileCode(mobile, type, this);
    }

    @Override
    public void loginThirdParty(String code, String state, String oauth, LoginCallback loginCallback) {
        this.loginListener = loginCallback;
        this.userApi.loginThirdParty(code, state, oauth, this);
    }

    @Override
    public void setPassword(String accessToken, String password, AccountSettingsListener accountSettingsListener) {
        // Password, real-name and mobile binding calls all store into the one
        // accountSettingsListener field.
        this.accountSettingsListener = accountSettingsListener;
        this.accountSettingsApi.setPassword(accessToken, password, this);
    }

    @Override
    public void submitRealName(String accessToken, String idcard, String realName, AccountSettingsListener accountSettingsListener) {
        this.accountSettingsListener = accountSettingsListener;
        this.accountSettingsApi.submitRealName(accessToken, idcard, realName, this);
    }

    @Override
    public void checkRealName(String accessToken, String type, AccountSettingsListener accountSettingsListener) {
        this.accountSettingsListener = accountSettingsListener;
        this.accountSettingsApi.checkRealName(accessToken, type, this);
    }

    @Override
    public void bindMobile(String accessToken, String mobile, String code, AccountSettingsListener accountSettingsListener) {
        this.accountSettingsListener = accountSettingsListener;
        this.accountSettingsApi.bindMobile(accessToken, mobile, code, this);
    }

    @Override
    public void unbindMobile(String accessToken, String mobile, String code, AccountSettingsListener accountSettingsListener) {
        this.accountSettingsListener = accountSettingsListener;
        this.accountSettingsApi.unbindMobile(accessToken, mobile, code, this);
    }

    @Override
    public void changeMobile(String accessToken, String newMobile, String code, String uniqueCode, String oldMobile, AccountSettingsListener accountSettingsListener) {
        this.accountSettingsListener = accountSettingsListener;
        // Arguments are forwarded in the same order they arrive, old mobile last, followed by this
        // object as receiver.
        this.accountSettingsApi.changeMobile(accessToken, newMobile, code, uniqueCode, oldMobile, this);
    }

    @Override
    public void submitChannelData(String channelId, String channelSonId, String data, LoginCallback loginCallback) {
        // Goes through userApi and loginListener, whereas reportChannelData below uses the payment
        // client and payListener even though it also carries channel data.
        this.loginListener = loginCallback;
        this.userApi.submitChannelData(channelId, channelSonId, data, this);
    }

    @Override
    public void resetPassword(String mobile, String password, String code, LoginCallback loginCallback) {
        this.loginListener = loginCallback;
        this.userApi.resetPassword(mobile, password, code, this);
    }

    /***********************************************************************************************************
     * 统计事件
     **********************************************************************************************************/

    @Override
    public void reportPurchase(String accessToken, String cpOrderId, String amount, String goodsId,
                               String goodsName, String roleId, String roleName, String serverId, String serverName,
                               int level, String extendParams, PaymentListener paymentListener) {
        // All six payment methods share payListener; the arguments reach the client unchanged,
        // with level as an int while amount stays a String.
        this.payListener = paymentListener;
        this.paymentApi.reportPurchase(accessToken, cpOrderId, amount, goodsId, goodsName, roleId, roleName, serverId, serverName, level, extendParams, this);
    }

    @Override
    public void payWithCode(String accessToken, String orderId, String payCodeType, PaymentListener paymentListener) {
        this.payListener = paymentListener;
        this.paymentApi.payWithCode(accessToken, orderId, payCodeType, this);
    }

    @Override
    public void payOrder(String accessToken, String orderId, String payType, PaymentListener paymentListener) {
        this.payListener = paymentListener;
        this.paymentApi.payOrder(accessToken, orderId, payType, this);
    }

    @Override
    public void reportChannelData(String channelId, String channelSonId, String data, String orderId, PaymentListener paymentListener) {
        this.payListener = paymentListener;
        this.paymentApi.reportChannelData(channelId, channelSonId, data, orderId, this);
    }

    @Override
    public void queryOrder(String accessToken, String orderId, PaymentListener paymentListener) {
        this.payListener = paymentListener;
        this.paymentApi.queryOrder(accessToken, orderId, this);
    }

    @Override
    public void reportPurchaseWithChannel(String accessToken, String cpOrderId, String amount, String goodsId, String goodsName,
                                          String roleId, String roleName, String serverId, String serverName, int level,
                                          String extendParams, String channelId, String channelSonId, PaymentListener paymentListener) {
        this.payListener = paymentListener;
        // Same arguments as reportPurchase, with channelId and channelSonId added just before the
        // receiver.
        this.paymentApi.reportPurchaseWithChannel(accessToken, cpOrderId, amount, goodsId, goodsName, roleId, roleName, serverId, serverName, level, extendParams, channelId, channelSonId, this);
    }

    @Override
    public void reportRoleLevel(String accessToken, String roleId, String roleName, String serverId, String serverName, int level, String startServerTime) {
        // No listener is stored for logging calls, so their outcomes reach only this router.
        this.logLoader.reportRoleLevel(accessToken, roleId, roleName, serverId, serverName, level, startServerTime, this);
    }

    @Override
    public void reportDevice(String error) {
        // The error argument is not forwarded; only the receiver is sent.
        this.logLoader.reportDevice(this);
    }

    @Override
    public void uploadErrorLogs() {
        // Assumes FileHelper.loadLog returns a non-null log with a non-null item list; an empty
        // list skips the request entirely, so nothing is sent when no events are stored.
        EventLog eventLog = FileHelper.loadLog(context, "BRABEVEL_EVENT_LOG.log");
        if (eventLog.getItems().size() > 0) {
            this.logLoader.uploadErrorLogs(eventLog.getItems(), this);
        }
    }

    @Override
    public void uploadLevelLogs(int type) {
        // Same pattern for the level log, whose file name must match exactly, mixed case included;
        // type is passed straight through to the upload.
        EventLog eventLog = FileHelper.loadLog(context, "BRABEVEL_Level_LOG.log");
        if (eventLog.getItems().size() > 0) {
            this.logLoader.uploadLevelLogs(eventLog.getItems(), type, this);
        }
    }

    @Override
    public void reportUser(String accessToken) {
        this.logLoader.reportUser(accessToken, this);
    }

    @Override
    public void reportEvent(String name, HashMap<String, String> params) {
        // The params map is passed as given, without copying or filtering.
        this.logLoader.reportEvent(name, params, this);
    }
}
