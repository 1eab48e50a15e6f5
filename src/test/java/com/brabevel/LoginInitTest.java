/*
 * Fills the fake server's game config and leaves a crash log on disk, then runs the game's init
 * once. It checks what init does with them: the update dialog and its download intent, the
 * settings copied into SdkManager and PopupState, the report flag, the crash log and device
 * uploads, the heartbeat and the plugin init. Background work is awaited rather than asserted at
 * once.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.ErrorDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import platform.PlatformServer;

/** The game's init loads the game config, prompts the update, reports and starts the timers. */
public class LoginInitTest extends SdkTestBase {

    @Test
    public void initLoadsConfigPromptsUpdateUploadsCrashLogAndStartsHeartbeat() {
        server.config.wechatStatus = 1;
        server.config.popupConfig.put("after_login", List.of("7"));
        server.config.sdkList.add(new PlatformServer.Link("礼包", "/page/gift", "gift"));
        // With the report result set to "0", sdk.reportEnabled is asserted false below.
        server.config.reportResult = "0";
        server.config.isUpdate = 1;
        server.config.updateMessage = "发现新版本";
        server.config.updateUrl = "https://download.example/game.apk";
        // A crash log left by the previous run.
        ErrorDataBean crash = new ErrorDataBean();
        crash.setError("java.lang.IllegalStateException: boom");
        EventLog<ErrorDataBean> log = new EventLog<>();
        log.add(crash);
        FileHelper.write(RuntimeEnvironment.getApplication(), "BRABEVEL_EVENT_LOG.log", log);

        startGame();

        UpdateDownloadDialog update = awaitDialog(UpdateDownloadDialog.class);
        assertEquals("发现新版本", text(update, "tv_update_message"));
        click(update, "btn_update_download");
        // The download button's intent is taken from the shadow's queue of started activities and
        // must view the config's update URL.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example/game.apk", download.getDataString());

        SdkManager sdk = SdkManager.getInstance();
        assertEquals(1, PopupState.wechatStatus);
        assertEquals("wx00standin00appid", BrabeVel.getInstance().getWXId());
        assertEquals(List.of("7"), sdk.popupConfig.getAfter_login());
        // Index 1: the config's link shows after one entry ahead of it in the float window list.
        assertEquals("礼包", sdk.getFloatWindowList().get(1).getName());
        assertFalse(sdk.reportEnabled);
        await("crash log upload", () -> !server.reports("report/error").isEmpty());
        assertTrue(server.reports("report/error").get(0).get("data").contains("boom"));
        await("device report", () -> !server.reports("report/device").isEmpty());
        await("heartbeat tick", () -> sdk.heartbeatCount > 0);
        await("plugin init", () -> sdk.sdkInitStarted);
    }
}
