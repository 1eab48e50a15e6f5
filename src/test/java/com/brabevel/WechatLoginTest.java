/*
 * Enables WeChat through the config, taps the WeChat icon, and then calls thirdPartyLogin as the
 * host would; the login finishes and both dialogs close.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brabevel.yysdk.BrabeVel;

import org.junit.Test;

/** The config turns the WeChat button on; the host's WeChat callback completes the login. */
public class WechatLoginTest extends LoginTestBase {

    @Test
    public void wechatButtonShownAndHostCallbackLogsIn() {
        server.config.wechatStatus = 1;
        LoginDialog dialog = openLoginDialog();
        assertEquals(View.VISIBLE, view(dialog, "iv_wx_icon").getVisibility());
        click(dialog, "rbtn_login_privacy_optional_box");
        click(dialog, "iv_wx_icon");
        assertTrue(SdkManager.getInstance().loadingDialog.isShowing());

        BrabeVel.getInstance().thirdPartyLogin("wxcode000001", "wechat_sdk_demo_test");
        await("wechat login", () -> tokens.size() == 1);
        // The test looks up tokens.get(0) as an oauth_token. The platform server names accounts
        // made by a linked login "wx" plus a uid, so the name shows the WeChat route issued it.
        assertTrue(server.userOfOauthToken(tokens.get(0)).startsWith("wx"));
        assertFalse(dialog.isShowing());
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
    }
}
