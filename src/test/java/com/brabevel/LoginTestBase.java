package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.activity.PermissionsActivity;
import com.brabevel.yysdk.callback.LoginCallBack;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The game's side of the login jobs: init, login and the switch-account call, with the tokens it got. */
public abstract class LoginTestBase extends SdkTestBase {
    static final List<String> tokens = new ArrayList<>();
    static int switches;
    static Activity activity;

    static final LoginCallBack game = new LoginCallBack() {
        @Override
        public void login(String token) {
            tokens.add(token);
        }

        @Override
        public void switchAccount() {
            switches++;
        }
    };

    static LoginDialog openLoginDialog() {
        activity = newActivity();
        BrabeVel.getInstance().init(activity, "1000", APP_KEY, "1");
        BrabeVel.getInstance().login(activity, game);
        return awaitLoginDialog();
    }

    static LoginDialog switchAccount() {
        BrabeVel.getInstance().isShowSwitchAccountLoginInterface(true);
        BrabeVel.getInstance().switchAccountLogin();
        return awaitLoginDialog();
    }

    static LoginDialog awaitLoginDialog() {
        await("login dialog", () -> latestDialog() instanceof LoginDialog && latestDialog().isShowing());
        return (LoginDialog) latestDialog();
    }

    /** Logged in as the account the server issued the game's last token to, with the float ball shown. */
    static void awaitLoggedIn(int count, String account) {
        await("login " + count, () -> tokens.size() == count);
        assertEquals(account, server.userOfOauthToken(tokens.get(count - 1)));
        assertTrue(SdkManager.getInstance().extraHelper.isAttached);
    }

    /**
     * Agrees to the terms and tries the game: the server makes a guest account, the game is logged
     * in, and the screenshot asks for storage through PermissionsActivity, which is returned started
     * as the system would start it.
     */
    static PermissionsActivity tryTheGame(LoginDialog dialog) {
        click(dialog, "rbtn_login_privacy_optional_box");
        click(dialog, "btn_try_the_game");
        await("guest login", () -> tokens.size() == 1);
        awaitLoggedIn(1, UserPrefs.getName());
        Intent request = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
    }

    /** Switches the dialog to phone login and agrees to the terms. */
    static void usePhone(LoginDialog dialog) {
        click(dialog, "iv_phone_icon");
        click(dialog, "rbtn_login_privacy_optional_box");
    }

    /** Logs in in the dialog's phone mode with the SMS code the server sent to mobile. */
    static void phoneLogin(LoginDialog dialog, String mobile) {
        if (!dialog.phoneLoginMode) {
            usePhone(dialog);
        }
        type(dialog, "edit_phone_login", mobile);
        click(dialog, "btn_phone_login_sms_code");
        await("sms code", () -> server.smsCode(mobile) != null);
        type(dialog, "edit_login_code_input_box", server.smsCode(mobile));
        click(dialog, "btn_login");
    }
}
