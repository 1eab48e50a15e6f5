/*
 * Game-facing facade: one shared instance that checks an init flag and forwards calls to
 * SdkManager, YYChannels or YYStatistics. init must run first. Before it, most methods return
 * silently and only login logs an error. Role and level reports go to the channel layer first and
 * then to SdkManager with the same values. login and exit wrap the caller's callback, so
 * SdkManager handles channel login data or the exit before the caller's own callback runs.
 */
package com.brabevel.yysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.SdkManager;
import com.brabevel.PopupState;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.LoginDataCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.util.HashMap;

public class BrabeVel {

    /*
    单例初始化
     */
    private static final BrabeVel brabeVel = new BrabeVel();
    private BrabeVel() {
    }
    public static BrabeVel getInstance() {
        return brabeVel;
    }
    /*
    是否初始化
     */
    private boolean isInit = false;

    /*
    sdk初始化
     */
    public void init (Activity activity, String brabevelAppId, String brabevelAppKey, String brabevelServerId){
        // Only the first call reaches SdkManager.init, and later calls with other ids are ignored.
        // The flag is set before that call, so a second init never re-enters it.
        if (!isInit){
            isInit = true;
            SdkManager.getInstance().init(activity, brabevelAppId, brabevelAppKey, brabevelServerId);
        }

    }

    /**
     * Reads PopupState directly, with no isInit check.
     */
    public String getWXId (){
        return PopupState.wechatAppId;
    }
    /*
    切换账号
     */
    public void switchAccountLogin(){
        if (!isInit){
            return;
        }
        YYChannels.getInstance().switchAccountLogin();
    }

    /*
    是否显示切换账号界面
     */
    public void isShowSwitchAccountLoginInterface (boolean isShow){
        // Writes the SdkManager field directly with no init check, so this can be set before init.
        SdkManager.getInstance().showLoginOnSwitchAccount = isShow;
    }

    /*
    登录
     */
    public void login(Activity activity, LoginCallBack callBack){
        if (!isInit){
            Log.e("BRABEVEL_SDK","未初始化");
            return;
        }
        // The caller's callback is wrapped. Both loginData overloads go through
        // SdkManager.loginWithChannel with the original callBack, and null stands for "no data
        // callback".
        YYChannels.getInstance().login(activity, new LoginCallBack() {
            @Override
            public void login(String token) {
                // Token and switch-account events pass straight to the caller. The loginData
                // overloads below do not reach the caller's loginData.
                callBack.login(token);
            }

            @Override
            public void switchAccount() {
                callBack.switchAccount();
            }

            @Override
            public void loginData(String channelId, String channelSonId, String data) {
                SdkManager.getInstance().loginWithChannel(channelId, channelSonId , data, callBack,null);
            }

            @Override
            public void loginData(String channelId, String channelSonId, String data, LoginDataCallBack loginDataCallBack) {
                SdkManager.getInstance().loginWithChannel(channelId, channelSonId , data, callBack,loginDataCallBack);

            }

            @Override
            public void verificationData(int adult, String uid) {
                // The verification result is handed on with a new empty UserDataBean, not data
                // from the caller.
                SdkManager.getInstance().onVerificationResult(adult,uid,new UserDataBean());
            }
        });
    }

    /*
    支付
     */
    public void pay(String accountID, String SDKUserName, String userLevel, String gameName, String money, String description, String callBackURl, String token, int paymentChannel, String TCP_token,PayStatusCallBack payStatusCallBack){
        if (!isInit){
            return;
        }
        // Every payment argument, including the status callback, goes to SdkManager.startPayment
        // as given.
        SdkManager.getInstance().startPayment(accountID, SDKUserName, userLevel, gameName, money, description, callBackURl, token, paymentChannel,TCP_token,payStatusCallBack);
    }

    /*
    角色创建
     */
    public void creatingRole(String serverID, String serverName, String accountNumber, String uid, int gender, String Role_creation_time){
        if (!isInit){
            return;
        }
        YYChannels.getInstance().creatingRole(serverID, serverName, accountNumber, uid, gender, Role_creation_time);
        // SdkManager is told after the channel, with the same six values.
        SdkManager.getInstance().reportCreateRole(serverID, serverName, accountNumber, uid, gender, Role_creation_time);
    }

    /*
    等级日志汇报
     */
    public void levelLog(String serverID, String serverName, String uid, String accountNumber, int level, String Role_creation_time){
        if (!isInit){
            return;
        }
        // The channel call drops Role_creation_time. Only SdkManager receives it.
        YYChannels.getInstance().levelLog(serverID, serverName, uid, accountNumber, level);
        SdkManager.getInstance().reportLevelUp(serverID, serverName, uid, accountNumber, level, Role_creation_time);
    }
    /*
    第三方登录接口
     */
    public void thirdPartyLogin(String code, String state){
        // No init check. The third-party code and state go straight to SdkManager.loginWithWechat.
        SdkManager.getInstance().loginWithWechat(code,state);
    }
    /*
    Activity 结果回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (!isInit){
            return;
        }
        // Activity and permission results go only to the channel layer, not to SdkManager.
        YYChannels.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    /*
    权限回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults){
        if (!isInit){
            return;
        }
        YYChannels.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /*
    自定义日志上传
     */
    public void actionReport(String actionName, HashMap<String,Object> params){
        if (!isInit){
            return;
        }
        // Custom events skip SdkManager and go to YYStatistics only.
        YYStatistics.getInstance().action(actionName,params);
    }
    /*
    汇报角色登录
     */
    public void loginRole(String serverID, String serverName, String uid,String accountNumber,int level,String Role_creation_time){
        if (!isInit){
            return;
        }
        // As in levelLog, Role_creation_time reaches SdkManager only.
        YYChannels.getInstance().loginRole(serverID, serverName, uid, accountNumber,level);
        SdkManager.getInstance().reportRoleLogin(serverID, serverName, uid,accountNumber,level,Role_creation_time);
    }

    /*
    该方法用于退出游戏时调用
     */
    public void exit(ExitCallBack callBack){
        if (!isInit){
            return;
        }
        // SdkManager.exitGame always runs before the caller's exit callback, and only if the
        // channel calls exit.
        YYChannels.getInstance().exitGame(new ExitCallBack() {
            @Override
            public void exit() {
                SdkManager.getInstance().exitGame();
                callBack.exit();
            }

            @Override
            public void cancelExit() {
                // A cancelled exit skips SdkManager.exitGame entirely.
                callBack.cancelExit();
            }
        });
    }

    //生命周期
    public void onCreate(){
        if (!isInit){
            return;
        }
        // Each lifecycle hook is a no-op before init. onCreate maps to onSdkReady, and the other
        // hooks map to the notify methods.
        SdkManager.getInstance().onSdkReady();
    }
    public void onStart(){
        if (!isInit){
            return;
        }
        SdkManager.getInstance().notifyStart();
    }
    public void onResume(){
        if (!isInit){
            return;
        }
        SdkManager.getInstance().notifyResume();
    }
    public void onPause(){
        if (!isInit){
            return;
        }
        SdkManager.getInstance().notifyPause();
    }
    public void onStop(){
        if (!isInit){
            return;
        }
        SdkManager.getInstance().notifyStop();
    }
    public void onRestart(){
        if (!isInit){
            return;
        }
        SdkManager.getInstance().notifyRestart();
    }
    public void onDestroy(){
        if (!isInit){
            return;
        }
        SdkManager.getInstance().notifyDestroy();
    }
    public void onNewIntent(Intent intent){
        if (!isInit){
            return;
        }
        SdkManager.getInstance().onNewIntent(intent);
    }
    //生命周期结束
}
