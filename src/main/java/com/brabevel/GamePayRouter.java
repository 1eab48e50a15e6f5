package com.brabevel;

import android.content.Context;
import android.widget.Toast;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Forwards each SDK callback to one of five listener fields. None is null-checked, so every field
 * and context must be assigned before any callback arrives.
 */
public class GamePayRouter implements ConfigCallback, RegisterCallback, AuthCallback, AccountCallback, PayCallback, DataCallback {
    public UserActionListener loginHelper;
    public LoginCallback payHelper;
    public UserEventListener dialogHelper;
    public UserStateListener featureHelper;
    public LoginResultListener userInfoHelper;

    public Context context;

    @Override
    public void onConfigLoaded(UserDataBean userDataBean) {
        userInfoHelper.onLoginSuccess(userDataBean);
    }

    @Override
    public void onRegistered(UserDataBean userDataBean) {
        // onPrepare always runs first. For random registration, onUserNotify then fires before the
        // same onUserConfirm used for normal registration.
        loginHelper.onPrepare();
        loginHelper.onUserConfirm(userDataBean);
    }

    @Override
    public void onRandomRegistered(UserDataBean userDataBean) {
        loginHelper.onPrepare();
        loginHelper.onUserNotify(userDataBean);
        loginHelper.onUserConfirm(userDataBean);
    }

    @Override
    public void onLoggedIn(UserDataBean userDataBean) {
        payHelper.onPrepare();
        payHelper.onLoginDone(userDataBean);
    }

    @Override
    public void onTokenVerified(UserDataBean userDataBean) {
        payHelper.onPrepare();
        // Token verification adds onBeforeLogin ahead of the shared onLoginDone step.
        payHelper.onBeforeLogin(userDataBean);
        payHelper.onLoginDone(userDataBean);
    }

    @Override
    public void onMobileCodeVerified(UserDataBean userDataBean) {
        payHelper.onPrepare();
        payHelper.onLoginDone(userDataBean);
        payHelper.onLoginEnd();
    }

    @Override
    public void onThirdPartyLoggedIn(UserDataBean userDataBean) {
        payHelper.onPrepare();
        payHelper.onLoginDone(userDataBean);
        payHelper.onLoginStart();
    }

    @Override
    public void onPasswordChanged(UserDataBean userDataBean) {
        dialogHelper.onPrepare();
        dialogHelper.onUserLogin(userDataBean);
    }

    @Override
    public void onMobileBound(UserDataBean userDataBean) {
        dialogHelper.onPrepare();
        dialogHelper.onUserUpdate(userDataBean);
    }

    @Override
    public void onRealNameChecked(UserDataBean userDataBean, String str) {
        // Constant-first equals keeps a null type off the pay branch. Null, or any type other than
        // "pay", goes to onUserBind.
        if ("pay".equals(str)) {
            dialogHelper.onProgress(userDataBean.getDisplay(), userDataBean.getForce());
        } else {
            dialogHelper.onUserBind(userDataBean);
        }
    }

    @Override
    public void onRealNameSubmitted(UserDataBean userDataBean) {
        dialogHelper.onPrepare();
        dialogHelper.onUserRegister(userDataBean);
    }

    @Override
    public void onMobileChangeRequested(UserDataBean userDataBean) {
        dialogHelper.onPrepare();
        dialogHelper.onUserVerify(userDataBean);
    }

    @Override
    public void onMobileChanged(UserDataBean userDataBean) {
        dialogHelper.onPrepare();
        dialogHelper.onUserLogout(userDataBean);
    }


    @Override
    public void onPasswordReset(UserDataBean userDataBean) {
        payHelper.onPrepare();
        payHelper.onLoginExtra(userDataBean);
        payHelper.onLoginDone(userDataBean);
    }

    @Override
    public void onChannelDataSubmitted(UserDataBean userDataBean) {
        // Unlike the other login results, this one skips onPrepare.
        payHelper.onLoginDone(userDataBean);
    }

    @Override
    public void onPurchaseReported(UserDataBean userDataBean) {
        featureHelper.onUserChanged(userDataBean);
    }

    @Override
    public void onOrderPaid(UserDataBean userDataBean) {
        featureHelper.onUserFrozen(userDataBean);
    }

    @Override
    public void onPayCodeSubmitted(UserDataBean userDataBean) {
        featureHelper.onUserUnfrozen(userDataBean);
    }

    @Override
    public void onOrderQueried(UserDataBean userDataBean) {
        featureHelper.onUserExpired(userDataBean);
    }

    @Override
    public void onPurchaseWithChannelReported(UserDataBean userDataBean) {
        featureHelper.onUserRenewed(userDataBean);
    }

    @Override
    public void onChannelOrderReported(UserDataBean userDataBean) {
        featureHelper.onUserLimited(userDataBean);
    }

    @Override
    public void onError(int i, int i2, String str) {
        // The message is toasted for every code, including codes that route nowhere below.
        Toast.makeText(this.context, str, Toast.LENGTH_LONG).show();
        // Routing: 1001 goes to loginHelper, 4002 to featureHelper.onUserReset,
        // 2001/2002/2004/2005 and 3002 (resetPassword) to payHelper, and 3001/3003-3006 to
        // dialogHelper. All other codes only toast.
        if (i != 1001) {
            if (i != 4002) {
                if (i == 2001 || i == 2002 || i == 2004 || i == 3002) {
                    payHelper.onRequestFailed();
                    return;
                } else if (i != 2005) {
                    switch (i) {
                        case 3001:
                        case 3003:
                        case 3004:
                        case 3006:
                            dialogHelper.onRequestFailed();
                            return;
                        case 3005:
                            // Passes 0 for both the display flag and the force flag.
                            dialogHelper.onProgress(0, 0);
                            return;
                        default:
                            return;
                    }
                } else {
                    // Only 2005 forwards the secondary code i2, before the shared onRequestFailed.
                    payHelper.onLoginError(i2);
                    payHelper.onRequestFailed();
                    return;
                }
            }
            featureHelper.onUserReset();
            return;
        }
        loginHelper.onRequestFailed();
    }

    @Override
    public void onAccessInfoLoaded(UserDataBean userDataBean) {
        userInfoHelper.onLoginFailure(userDataBean);
    }

    @Override
    public void onPopupsLoaded(UserDataBean userDataBean) {
        userInfoHelper.onLoginCancel(userDataBean);
    }
}
