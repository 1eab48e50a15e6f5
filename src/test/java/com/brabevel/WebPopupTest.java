/*
 * Configures popup ids and one popup answer on the platform server, then checks that the
 * after_activate popup loads its page and that the login dialog appears only after the popup
 * closes. The exit check relies on before_exit having no entry in config.popups, so the server
 * answers is_open false.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.callback.ExitCallBack;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import platform.PlatformServer;

/** A configured web popup shows before its flow goes on; with no popup open the flow goes on at once. */
public class WebPopupTest extends SdkTestBase {

    @Test
    public void popupShowsAndClosesIntoFlowAndClosedPopupLetsFlowGoOn() {
        server.config.popupConfig.put("after_activate", List.of("3", "4"));
        server.config.popups.put("after_activate", new PlatformServer.Popup(true, false, "/page/popup/news"));
        server.config.popupConfig.put("before_exit", List.of("5"));
        startGame();
        login();
        Dialog popup = awaitDialog(WebPopupDialog.class);
        Map<String, String> asked = server.reports("game/popup").get(0);
        assertEquals("after_activate", asked.get("type"));
        // The server stores a repeated popup_id form field as the list's toString, so ids 3 and 4
        // read back as "[3, 4]".
        assertEquals("[3, 4]", asked.get("popup_id"));
        WebView page = view(popup, "wv_popup_view");
        // The server resolves an openUrl starting with "/" against its root, so the expected URL
        // is the API base with "api/mobile/v1/" replaced by the page path.
        assertEquals(server.baseUrl().replace("api/mobile/v1/", "page/popup/news"), shadowOf(page).getLastLoadedUrl());
        assertFalse(latestDialog() instanceof LoginDialog);
        click(popup, "iv_popup_close");
        assertFalse(popup.isShowing());
        assertTrue(latestDialog() instanceof LoginDialog && latestDialog().isShowing());

        // before_exit has popup ids, but the server opens none: the exit dialog follows at once.
        BrabeVel.getInstance().exit(new ExitCallBack() {
            public void exit() { }
        });
        ExitDialog exit = awaitDialog(ExitDialog.class);
        // Index 1 is the second game/popup request; index 0 was the after_activate query.
        assertEquals("before_exit", server.reports("game/popup").get(1).get("type"));
        click(exit, "btn_exit_cancel");
    }
}
