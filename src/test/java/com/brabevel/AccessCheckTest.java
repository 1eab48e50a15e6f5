/*
 * Runs three auto-logins of one stored account, changing only the access code and message the test
 * server returns. autoLoginThenHeartbeat waits for a fresh user/access report and then returns the
 * HeartbeatDialog, or null for code 1000. The test checks each dialog's layout and completes
 * real-name verification through the first dialog. At the end it counts the tokens and heartbeat
 * dialogs across all three rounds.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The access check after an auto-login (no LoginDialog exists): 1027 offers real-name
 * verification, 1000 shows nothing, another refusal offers only quitting. The quit button is never
 * clicked (System.exit).
 */
public class AccessCheckTest extends LoginTestBase {

    private HeartbeatDialog autoLoginThenHeartbeat(int code, String message) {
        server.config.accessCode = code;
        server.config.accessMessage = message;
        // Counting before login lets the helper wait for this round's access check, not one left
        // over from an earlier round in the same test.
        int accessChecks = server.reports("user/access").size();
        login();
        awaitDialog(AutoLoginDialog.class);
        runFor(5);
        await("access check", () -> server.reports("user/access").size() > accessChecks);
        // For 1000 no dialog is expected, so the helper returns null without waiting.
        return code == 1000 ? null : awaitDialog(HeartbeatDialog.class);
    }

    @Test
    public void refusalsAfterAutoLoginShowHeartbeatDialog() {
        startGame();
        storeLogin("access01");
        HeartbeatDialog realNameNeeded = autoLoginThenHeartbeat(1027, "请完成实名认证");
        assertEquals("请完成实名认证", text(realNameNeeded, "tv_heartbeat_event_message"));
        assertEquals(View.GONE, view(realNameNeeded, "rl_heartbeat_event_quit_game_layout").getVisibility());
        click(realNameNeeded, "btn_heartbeat_event_real_name");
        RealNameDialog realName = awaitDialog(RealNameDialog.class);
        verifyRealName(realName);
        await("verified", () -> !realName.isShowing() && !realNameNeeded.isShowing());
        // The idcard stored for this account shows that the verification reached the server.
        assertEquals("11010119900307123X", server.account("access01").get("idcard"));

        autoLoginThenHeartbeat(1000, "");
        HeartbeatDialog banned = autoLoginThenHeartbeat(1028, "账号已被封禁");
        assertEquals(View.VISIBLE, view(banned, "rl_heartbeat_event_quit_game_layout").getVisibility());
        assertEquals(View.GONE, view(banned, "rl_heartbeat_event_real_name_layout").getVisibility());
        // Three rounds give three tokens, so a login is completed even when the access check then
        // refuses.
        assertEquals(3, tokens.size());
        // Two heartbeat dialogs in all, one for 1027 and one for 1028; the 1000 round added none.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HeartbeatDialog).count());
    }
}
