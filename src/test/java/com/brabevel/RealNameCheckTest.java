/*
 * Checks the real-name dialog that follows a fresh registration at login, under two demands set
 * through RealNameDemand. With RealNameDemand(1, 1) the dialog is forced: leaving it asks whether
 * to exit the game, cancelling keeps it open, and only verifying closes it. With RealNameDemand(1,
 * 0) it is optional, so it closes on return and no exit dialog appears. Both logins still hand a
 * token to the game.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import platform.PlatformServer.RealNameDemand;

/** The real-name demand after login, forced then optional (before pay: PayCloseTest). */
public class RealNameCheckTest extends LoginTestBase {

    /**
     * Switches the open login dialog to its register page, signs up, and waits for the real-name
     * dialog that the login brings up.
     */
    private RealNameDialog registerThenRealName(LoginDialog dialog, String name) {
        click(dialog, "tv_sign_up_now");
        signUp(dialog, name);
        return awaitDialog(RealNameDialog.class);
    }

    @Test
    public void forcedAndOptionalAtLogin() {
        server.config.realName.put("login", new RealNameDemand(1, 1));
        RealNameDialog forced = registerThenRealName(openLoginDialog(), "rnforced");
        assertEquals("进入游戏需实名", text(forced, "tv_mandatory_real_name_header"));
        click(forced, "iv_mandatory_real_name_return");
        ExitDialog exit = awaitDialog(ExitDialog.class);
        assertEquals("未实名不可进入游戏,是否退出游戏？", text(exit, "tv_exit_message"));
        assertTrue(forced.isShowing());
        click(exit, "btn_exit_cancel");
        assertFalse(exit.isShowing());
        verifyRealName(forced);
        await("verified", () -> !forced.isShowing());
        assertNotNull(server.account("rnforced").get("idcard"));

        server.config.realName.put("login", new RealNameDemand(1, 0));
        login();
        // Switching account from the auto-login dialog leads back to the login dialog, where a
        // second name can be registered.
        click(awaitDialog(AutoLoginDialog.class), "tv_switch_account");
        RealNameDialog optional = registerThenRealName(awaitDialog(LoginDialog.class), "rnoptional");
        assertEquals("实名", text(optional, "tv_mandatory_real_name_header"));
        click(optional, "iv_mandatory_real_name_return");
        assertFalse(optional.isShowing());
        assertFalse(latestDialog() instanceof ExitDialog);
        // One token is expected per account that logged in.
        assertEquals(2, tokens.size());
    }
}
