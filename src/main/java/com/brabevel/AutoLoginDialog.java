/*
 * Shows a non-cancelable countdown with the saved account name, and when the four-second timer
 * ends it verifies the stored token through an AccountService, receiving the outcome through its
 * own LoginCallback methods. On success it stores the new token and name, fills PopupState, hands
 * the oauth token to the SDK-level LoginCallBack captured in show, and opens the post-login views.
 * A failed check, or a tap on the switch-account view, routes to SdkManager's login dialog. show
 * must run before a login result arrives, since onLoginDone calls through loginCallBack.
 */
package com.brabevel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

public class AutoLoginDialog extends FullScreenDialog implements View.OnClickListener, LoginCallback {
    public TextView tvAccount;
    public TextView tvCountdown;
    public TextView tvSwitchAccount;
    public AccountService accountService;

    public LoginCallBack loginCallBack;

    public Activity activity;
    public CountDownTimer countDownTimer;

    public AutoLoginDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(activity, "layout", "automatic_login_layout"));
        setCancelable(false);
        bindViews();
        initDialog();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onStart() {
        super.onStart();
        tvAccount.setText("账号：" + UserPrefs.getName());
        // Runs for 4000 ms with a tick every 500 ms; each onStart creates and starts a fresh
        // timer.
        countDownTimer = new CountDownTimer(4000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 2600 ms left displays 2.
                String countdown = String.valueOf((int) (millisUntilFinished / 1000));
                tvCountdown.setText("自动登录中" + countdown + "s");
            }

            @Override
            public void onFinish() {
                // This dialog is the callback target, so onLoginDone or onTokenLoginFailed still
                // runs here after dismiss.
                accountService = new SdkMain(activity);
                accountService.verifyToken(UserPrefs.getToken(), AutoLoginDialog.this);
                dismiss();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void dismiss() {
        // super.dismiss and the float-window flag share one try, so an exception from dismissing
        // skips resetting the flag and is only printed.
        try {
            super.dismiss();
            SdkManager.getInstance().setFloatWindowShown(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned even when super.show throws.
        this.loginCallBack = SdkManager.getInstance().loginCallback;
    }

    @Override
    public void onTokenLoginFailed(int code) {
        // For codes 1101, 1102 and 1103 the saved token and random account are cleared before the
        // login dialog opens; any other code keeps them.
        if (code == 1101 || code == 1102 || code == 1103) {
            UserPrefs.setToken("");
            UserPrefs.setRandomAccount("");
        }
        SdkManager.getInstance().showLoginDialog();
    }

    @Override
    public void onLoginDone(UserDataBean userData) {
        UserPrefs.setToken(userData.getAccess_token());
        UserPrefs.setName(userData.getName());

        PopupState.cpUid = userData.getUid();
        PopupState.reportFlag = userData.getMobile();
        PopupState.loginType = userData.getIs_idcard();
        // The SDK-level callback receives the oauth token, not the access token stored above.
        loginCallBack.login(userData.getOauth_token());
        dismiss();
        SdkManager.getInstance().showLoginView();
        // The after-login list is loaded only when both the popup config and its after-login entry
        // are non-null.
        if (null != SdkManager.getInstance().popupConfig && null != SdkManager.getInstance().popupConfig.getAfter_login()) {
            SdkManager.getInstance().loadSdkList("after_login", SdkManager.getInstance().popupConfig.getAfter_login(), null);
        }
    }

    private void initDialog() {
        accountService = new SdkMain(activity);
    }

    private void bindViews() {
        tvAccount = findViewById(MappingDerUtil.getResource(activity, "id", "tv_automatic_user_name"));
        tvCountdown = findViewById(MappingDerUtil.getResource(activity, "id", "tv_countdown"));

        tvSwitchAccount = findViewById(MappingDerUtil.getResource(activity, "id", "tv_switch_account"));
        tvSwitchAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancelling first keeps onFinish, and with it the token check, from running after the
        // user has chosen to switch accounts.
        countDownTimer.cancel();
        dismiss();
        SdkManager.getInstance().showLoginDialog();
    }
}
