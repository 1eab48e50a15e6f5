/*
 * Sets up the server to show a before_exit popup, routes a recording statistics plugin and waits
 * for the game config. The first exit closes the popup and then cancels the exit dialog, which
 * must reach the game only as cancelExit. The second exit shows a new popup and confirms. A
 * SecurityManager turns System.exit into an exception, so the test survives and can read the exit
 * status. Last, the game gets exit, statistics get one exitGame call, and the activity finishes.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.callback.ExitCallBack;

import org.junit.Test;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import platform.PlatformServer;

/** Exit shows the before_exit popup, then the exit dialog; cancel and confirm reach the game. */
public class ExitTest extends SdkTestBase {

    @Test
    public void exitShowsPopupThenDialogAndReportsCancelAndConfirm() throws Exception {
        server.config.popupConfig.put("before_exit", List.of("7"));
        server.config.popups.put("before_exit", new PlatformServer.Popup(true, false, null));
        route(MWStatistics.class, RecordingRoute.class);
        startGame();
        // Waits for popupConfig, so that exit runs with the before_exit setting already loaded.
        await("game config", () -> SdkManager.getInstance().popupConfig != null);
        List<String> game = new CopyOnWriteArrayList<>();
        ExitCallBack callBack = new ExitCallBack() {
            public void exit() { game.add("exit"); }
            public void cancelExit() { game.add("cancelExit"); }
        };

        BrabeVel.getInstance().exit(callBack);
        Dialog popup = awaitDialog(WebPopupDialog.class);
        WebView page = view(popup, "wv_popup_view");
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/popup/before_exit"));
        click(popup, "iv_popup_close");
        assertFalse(popup.isShowing());
        // The dialog shown next after the popup must be the exit dialog.
        Dialog exitDialog = latestDialog();
        assertTrue(exitDialog instanceof ExitDialog && exitDialog.isShowing());
        click(exitDialog, "btn_exit_cancel");
        assertFalse(exitDialog.isShowing());
        assertEquals(List.of("cancelExit"), game);

        BrabeVel.getInstance().exit(callBack);
        // The check against popup makes sure a new popup instance is on screen, not the one closed
        // earlier.
        await("before_exit popup again", () -> latestDialog() != popup && latestDialog() instanceof WebPopupDialog);
        click(latestDialog(), "iv_popup_close");
        // Every permission is allowed except exit, which becomes a SecurityException carrying the
        // status.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) { }
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            click(latestDialog(), "btn_exit_confirm");
            fail("System.exit expected");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally, so a failed assertion cannot leave exits blocked for later
            // tests.
            System.setSecurityManager(null);
        }
        // exit comes after cancelExit and is recorded before System.exit, which the exception
        // stops.
        assertEquals(Arrays.asList("cancelExit", "exit"), game);
        // There is only one statistics call: the cancel reported nothing and the confirmed exit
        // reported exitGame.
        assertEquals(List.of("stat exitGame"), RecordingRoute.calls);
        assertTrue(activity.isFinishing());
    }
}
