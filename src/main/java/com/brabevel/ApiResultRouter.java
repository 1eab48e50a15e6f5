/*
 * Adapts the six network callback interfaces to five UI-facing listeners. Most success results
 * call the listener's onPrepare first and then the event, and some chain a second event after it.
 * onError shows a toast and then routes by request code. Because the fields are public and never
 * checked, the owner must fill them, plus context, before any request is sent.
 */
package com.brabevel;

import android.content.Context;
import android.widget.Toast;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Forwards each SDK callback to one of five listener fields. None is null-checked, so every field
 * and context must be assigned before any callback arrives.
 */
public class ApiResultRouter implements ConfigCallback, RegisterCallback, AuthCallback, AccountCallback, PayCallback, DataCallback {
    public RegisterListener registerListener;
    public LoginCallback loginListener;
    public AccountSettingsListener accountSettingsListener;
    public PaymentListener payListener;
    public ConfigListener configListener;

    /**
     * Used only by onError, as the toast's context.
     */
    public Context context;

    @Override
    public void onConfigLoaded(UserDataBean userDataBean) {
        configListener.onConfigLoaded(userDataBean);
    }

    @Override
    public void onRegistered(UserDataBean userDataBean) {
        // onPrepare always runs first. For random registration, onRandomRegistered then fires before
        // the same onRegistered used for normal registration.
        registerListener.onPrepare();
        registerListener.onRegistered(userDataBean);
    }

    @Override
    public void onRandomRegistered(UserDataBean userDataBean) {
        registerListener.onPrepare();
        registerListener.onRandomRegistered(userDataBean);
        registerListener.onRegistered(userDataBean);
    }

    @Override
    public void onLoggedIn(UserDataBean userDataBean) {
        loginListener.onPrepare();
        loginListener.onLoginDone(userDataBean);
    }

    @Override
    public void onTokenVerified(UserDataBean userDataBean) {
        loginListener.onPrepare();
        // Token verification adds onTokenVerified ahead of the shared onLoginDone step.
        loginListener.onTokenVerified(userDataBean);
        loginListener.onLoginDone(userDataBean);
    }

    @Override
    public void onMobileCodeVerified(UserDataBean userDataBean) {
        // Here onLoginDone fires before onMobileCodeVerified, the reverse of the token path, where
        // the specific event comes first.
        loginListener.onPrepare();
        loginListener.onLoginDone(userDataBean);
        loginListener.onMobileCodeVerified();
    }

    @Override
    public void onThirdPartyLoggedIn(UserDataBean userDataBean) {
        loginListener.onPrepare();
        loginListener.onLoginDone(userDataBean);
        loginListener.onThirdPartyLoggedIn();
    }

    @Override
    public void onPasswordChanged(UserDataBean userDataBean) {
        accountSettingsListener.onPrepare();
        accountSettingsListener.onPasswordChanged(userDataBean);
    }

    @Override
    public void onMobileBound(UserDataBean userDataBean) {
        accountSettingsListener.onPrepare();
        accountSettingsListener.onMobileBound(userDataBean);
    }

    /**
     * Unlike the other account results, neither branch calls onPrepare first.
     */
    @Override
    public void onRealNameChecked(UserDataBean userDataBean, String str) {
        // Constant-first equals keeps a null type off the pay branch. Null, or any type other than
        // "pay", goes to onLoginRealNameChecked.
        if ("pay".equals(str)) {
            accountSettingsListener.onPayRealNameChecked(userDataBean.getDisplay(), userDataBean.getForce());
        } else {
            accountSettingsListener.onLoginRealNameChecked(userDataBean);
        }
    }

    @Override
    public void onRealNameSubmitted(UserDataBean userDataBean) {
        accountSettingsListener.onPrepare();
        accountSettingsListener.onRealNameSubmitted(userDataBean);
    }

    @Override
    public void onMobileChangeRequested(UserDataBean userDataBean) {
        accountSettingsListener.onPrepare();
        accountSettingsListener.onMobileChangeRequested(userDataBean);
    }

    @Override
    public void onMobileChanged(UserDataBean userDataBean) {
        accountSettingsListener.onPrepare();
        accountSettingsListener.onMobileChanged(userDataBean);
    }


    @Override
    public void onPasswordReset(UserDataBean userDataBean) {
        // A reset ends in onLoginDone too, so the listener treats a successful reset as a
        // completed login.
        loginListener.onPrepare();
        loginListener.onPasswordReset(userDataBean);
        loginListener.onLoginDone(userDataBean);
    }

    @Override
    public void onChannelDataSubmitted(UserDataBean userDataBean) {
        // Unlike the other login results, this one skips onPrepare.
        loginListener.onLoginDone(userDataBean);
    }

    @Override
    public void onPurchaseReported(UserDataBean userDataBean) {
        payListener.onPurchaseReported(userDataBean);
    }

    @Override
    public void onOrderPaid(UserDataBean userDataBean) {
        payListener.onOrderPaid(userDataBean);
    }

    @Override
    public void onPayCodeSubmitted(UserDataBean userDataBean) {
        payListener.onPayCodeSubmitted(userDataBean);
    }

    @Override
    public void onOrderQueried(UserDataBean userDataBean) {
        payListener.onOrderQueried(userDataBean);
    }

    @Override
    public void onPurchaseWithChannelReported(UserDataBean userDataBean) {
        payListener.onPurchaseWithChannelReported(userDataBean);
    }

    @Override
    public void onChannelOrderReported(UserDataBean userDataBean) {
        payListener.onChannelOrderReported(userDataBean);
    }

    @Override
    public void onError(int requestCode, int serverCode, String message) {
        // The message is toasted for every code, including codes that route nowhere below.
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
        // Routing: 1001 goes to registerListener, 4002 to payListener.onPayFailed,
        // 2001/2002/2004/2005 and 3002 (resetPassword) to loginListener, and 3001/3003-3006 to
        // accountSettingsListener. All other codes only toast.
        if (requestCode != 1001) {
            // Example: requestCode 2005 with serverCode 401 passes the 1001 and 4002 checks,
            // misses the 2001/2002/2004/3002 set and reaches the else branch, which calls
            // onTokenLoginFailed(401) and then onRequestFailed.
            if (requestCode != 4002) {
                if (requestCode == 2001 || requestCode == 2002 || requestCode == 2004 || requestCode == 3002) {
                    loginListener.onRequestFailed();
                    return;
                } else if (requestCode != 2005) {
                    switch (requestCode) {
                        case 3001:
                        case 3003:
                        case 3004:
                        case 3006:
                            accountSettingsListener.onRequestFailed();
                            return;
                        case 3005:
                            // Passes 0 for both the display flag and the force flag.
                            accountSettingsListener.onPayRealNameChecked(0, 0);
                            return;
                        default:
                            return;
                    }
                } else {
                    // Only 2005 forwards serverCode, before the shared onRequestFailed.
                    loginListener.onTokenLoginFailed(serverCode);
                    loginListener.onRequestFailed();
                    return;
                }
            }
            // Reached only for requestCode 4002, because every other branch inside returns first.
            payListener.onPayFailed();
            return;
        }
        // Reached only for requestCode 1001.
        registerListener.onRequestFailed();
    }

    @Override
    public void onAccessInfoLoaded(UserDataBean userDataBean) {
        configListener.onAccessInfoLoaded(userDataBean);
    }

    @Override
    public void onPopupsLoaded(UserDataBean userDataBean) {
        configListener.onPopupsLoaded(userDataBean);
    }
}
