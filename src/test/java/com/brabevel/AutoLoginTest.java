/*
 * The first login uses the token saved by storeLogin. The AutoLoginDialog names the account,
 * counts down and logs in with exactly one token for that user. The second login clicks switch
 * account during the countdown, which must close the dialog, open LoginDialog and cancel the
 * pending auto-login.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A stored token logs in by itself after the countdown; "switch account" opens the login dialog. */
public class AutoLoginTest extends LoginTestBase {

    @Test
    public void storedTokenLogsInAfterCountdownAndSwitchAccountOpensLoginDialog() {
        startGame();
        storeLogin("auto01");
        login();
        AutoLoginDialog auto = awaitDialog(AutoLoginDialog.class);
        assertEquals("账号：auto01", text(auto, "tv_automatic_user_name"));
        runFor(1);
        // One time unit after the dialog appears, the countdown reads 2s.
        assertEquals("自动登录中2s", text(auto, "tv_countdown"));
        runFor(4);
        await("token login", () -> tokens.size() == 1);
        assertEquals("auto01", server.userOfOauthToken(tokens.get(0)));
        assertFalse(auto.isShowing());

        login();
        AutoLoginDialog again = awaitDialog(AutoLoginDialog.class);
        click(again, "tv_switch_account");
        assertFalse(again.isShowing());
        assertTrue(awaitDialog(LoginDialog.class).isShowing());
        // Waiting past the full countdown proves the cancelled auto-login never fires, since the
        // token count stays at 1.
        runFor(5);
        assertEquals(1, tokens.size());
    }
}
