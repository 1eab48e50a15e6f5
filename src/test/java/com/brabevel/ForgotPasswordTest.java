/*
 * First binds a mobile to an account by calling SdkMain directly: sendMobileCode, then
 * verifyMobileCode with the code the test server recorded. The login dialog's reset page is then
 * used twice with that mobile. A wrong SMS code must show the server's message and leave the
 * dialog open with loading hidden. The right code logs in and sets the new password, which a
 * direct password login then proves.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brabevel.yysdk.bean.UserDataBean;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** The login dialog's reset page sets a new password by the bound mobile and an SMS code. */
public class ForgotPasswordTest extends LoginTestBase {
    private static final String MOBILE = "13800138000";

    @Test
    public void wrongSmsCodeShowsServerMessageThenRightCodeSetsNewPassword() {
        startGame();
        SdkMain sdkMain = new SdkMain(activity);
        AtomicReference<UserDataBean> owner = new AtomicReference<>();
        sdkMain.sendMobileCode(MOBILE, "login", owner::set);
        await("sms code for the account's mobile", () -> server.smsCode(MOBILE) != null);
        sdkMain.verifyMobileCode(MOBILE, server.smsCode(MOBILE), owner::set);
        // The callback gets the user the mobile belongs to, whose name is compared with the later
        // logins.
        await("account with a bound mobile", () -> owner.get() != null);

        login();
        LoginDialog dialog = awaitDialog(LoginDialog.class);
        click(dialog, "tv_forget_password");
        assertEquals(View.VISIBLE, view(dialog, "lin_reset_password").getVisibility());
        type(dialog, "edit_phone_number", MOBILE);
        click(dialog, "btn_registered_verification_code");
        await("reset sms code", () -> server.smsCode(MOBILE) != null);
        String code = server.smsCode(MOBILE);
        // Chooses a wrong code that cannot match the real one: if the server's code is 000000,
        // 111111 is typed instead.
        type(dialog, "edit_verification_code_input_box", code.equals("000000") ? "111111" : "000000");
        type(dialog, "edit_new_password", "newpass01");
        click(dialog, "btn_determine");
        await("refusal", () -> "验证码错误或已过期".equals(latestToast()));
        // The loading dialog must be closed after the refusal, while the reset dialog stays open
        // for another try.
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
        assertTrue(dialog.isShowing());

        // The same code is accepted after a refused attempt, so a typing mistake does not need a
        // new SMS.
        type(dialog, "edit_verification_code_input_box", code);
        click(dialog, "btn_determine");
        await("login after reset", () -> tokens.size() == 1);
        assertFalse(dialog.isShowing());
        assertEquals(owner.get().getName(), server.userOfOauthToken(tokens.get(0)));
        AtomicReference<UserDataBean> relogin = new AtomicReference<>();
        // Logging in with the mobile and the new password must reach the same account.
        sdkMain.loginWithPassword(MOBILE, "newpass01", relogin::set);
        await("login with the new password", () -> relogin.get() != null);
        assertEquals(owner.get().getName(), relogin.get().getName());
    }
}
