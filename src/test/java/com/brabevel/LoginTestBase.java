/*
 * Gives login tests shared steps built on SdkTestBase: opening the login dialog after init,
 * switching account, storing a session, and filling the guest, phone and real-name forms. Each
 * step ends by awaiting a dialog, a token count or a server state, so steps can be chained.
 * awaitLoggedIn relies on tokens growing by one per login.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.activity.PermissionsActivity;

import org.robolectric.Robolectric;

/** The login jobs: the login dialog, switching account, and a session stored as the SDK stores it. */
public abstract class LoginTestBase extends SdkTestBase {

    /**
     * startGame must run before login, and the dialog is awaited rather than read at once.
     */
    static LoginDialog openLoginDialog() {
        startGame();
        login();
        return awaitDialog(LoginDialog.class);
    }

    static LoginDialog switchAccount() {
        // The flag is set before switchAccountLogin so that the call ends on the login dialog.
        BrabeVel.getInstance().isShowSwitchAccountLoginInterface(true);
        BrabeVel.getInstance().switchAccountLogin();
        return awaitDialog(LoginDialog.class);
    }

    /** Registers name through SdkMain and stores its token as the SDK does after a login. */
    static void storeLogin(String name) {
        // Storing the token and the name together makes UserPrefs look as it does after a real
        // login.
        UserPrefs.setToken(registerAccount(name).getAccess_token());
        UserPrefs.setName(name);
    }

    /** Logged in as the account the server issued the game's last token to, with the float ball shown. */
    static void awaitLoggedIn(int count, String account) {
        await("login " + count, () -> tokens.size() == count);
        // count is 1-based: the count-th issued token is tokens.get(count - 1), and the server
        // must map it to account.
        assertEquals(account, server.userOfOauthToken(tokens.get(count - 1)));
        assertTrue(SdkManager.getInstance().floatView.isAttached);
    }

    /**
     * Agrees to the terms and tries the game: the server makes a guest account, the game is logged
     * in, and the screenshot asks for storage through PermissionsActivity, which is returned started
     * as the system would start it.
     */
    static PermissionsActivity tryTheGame(LoginDialog dialog) {
        click(dialog, "rbtn_login_privacy_optional_box");
        click(dialog, "btn_try_the_game");
        // Awaits the first token, so this must run before any other login in the test.
        await("guest login", () -> tokens.size() == 1);
        awaitLoggedIn(1, UserPrefs.getName());
        // The next started activity is taken to be the permission request; any other start queued
        // before it would be returned instead.
        Intent request = shadowOf(activity).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so it is live when
        // onRequestPermissionsResult is called on it.
        return Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
    }

    /** Submits a valid real name and ID number (11010119900307123X) in the real-name dialog. */
    static void verifyRealName(RealNameDialog dialog) {
        type(dialog, "edit_mandatory_real_name", "张三");
        type(dialog, "edit_mandatory_real_name_identification_number", "11010119900307123X");
        click(dialog, "btn_mandatory_real_name_determine");
    }

    /** Switches the dialog to phone login and agrees to the terms. */
    static void usePhone(LoginDialog dialog) {
        click(dialog, "iv_phone_icon");
        click(dialog, "rbtn_login_privacy_optional_box");
    }

    /** Logs in in the dialog's phone mode with the SMS code the server sent to mobile. */
    static void phoneLogin(LoginDialog dialog, String mobile) {
        // usePhone also clicks the terms box, so running it again in phone mode would click the
        // box a second time.
        if (!dialog.phoneLoginMode) {
            usePhone(dialog);
        }
        type(dialog, "edit_phone_login", mobile);
        click(dialog, "btn_phone_login_sms_code");
        // The code is read from the fake server only once it holds one for this number.
        await("sms code", () -> server.smsCode(mobile) != null);
        type(dialog, "edit_login_code_input_box", server.smsCode(mobile));
        click(dialog, "btn_login");
    }
}
