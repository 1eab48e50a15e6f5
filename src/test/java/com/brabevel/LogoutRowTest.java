/*
 * Sets up an account with a real name and a bound phone through SdkMain, logs it in and checks
 * that the user centre shows both. It then logs out twice, through the centre's logout row and
 * through the game's switchAccountLogin. Both must leave the same reset state, checked by
 * assertLoggedOut with the running count of switch callbacks.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.UserDataBean;

import org.junit.Test;

import java.util.List;

/** Logout from the user centre and the game's switchAccountLogin. */
public class LogoutRowTest extends UserCentreTestBase {

    @Test
    public void logoutAndSwitchAccountResetStateHideBallAndShowLoginDialog() {
        // Set once, before init, so that both logout paths end on the login dialog.
        BrabeVel.getInstance().isShowSwitchAccountLoginInterface(true);
        // An account with a real name and a bound phone, set up through SdkMain's own calls.
        startGame();
        String token = registerAccount("out01").getAccess_token();
        SdkMain api = new SdkMain(activity);
        api.submitRealName(token, "11010519491231002X", "李四", new AccountSettingsListener() {});
        // Each SdkMain call is awaited on server state before the next step uses its result.
        await("verified", () -> server.account("out01").get("idcard") != null);
        api.sendMobileCode("13700137000", "bind", (UserDataBean data) -> { });
        await("sms code", () -> server.smsCode("13700137000") != null);
        api.bindMobile(token, "13700137000", server.smsCode("13700137000"), new AccountSettingsListener() {});
        await("bound", () -> "13700137000".equals(server.account("out01").get("mobile")));
        login();
        passwordLogin("out01");
        List<String> rows = rows(tapBall());
        // Rows are label|value strings, and the failure message lists all of them.
        assertTrue(rows.toString(), rows.contains("换绑手机|13700137000") && rows.contains("实名认证|已认证"));

        tapRow(centre(), "退出登录");
        assertLoggedOut(1);

        passwordLogin("out01");
        BrabeVel.getInstance().switchAccountLogin();
        assertLoggedOut(2);
    }

    /**
     * switchCalls is cumulative: 1 after the row logout and 2 after switchAccountLogin, since
     * switches is not reset between them.
     */
    private void assertLoggedOut(int switchCalls) {
        assertEquals("", PopupState.reportFlag);
        assertEquals(0, PopupState.loginType);
        assertNull(floatBall());
        assertEquals(switchCalls, switches);
        assertTrue(latestDialog() instanceof LoginDialog && latestDialog().isShowing());
    }
}
