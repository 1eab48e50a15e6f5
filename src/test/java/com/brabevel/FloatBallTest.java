/*
 * Adds a site link to the server's sdk_list, logs in, and checks that the float ball disappears on
 * onPause and returns on onResume. Tapping the ball opens the user centre. Its UID label and rows
 * must match the account: fixed rows first, the server link second to last, logout at the end.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;

import com.brabevel.yysdk.BrabeVel;

import org.junit.Test;

import java.util.List;

import platform.PlatformServer;

/** The float ball after login, its pause/resume and the user centre it opens. */
public class FloatBallTest extends UserCentreTestBase {

    @Test
    public void ballShowsAfterLoginFollowsPauseResumeAndOpensUserCentre() {
        server.config.sdkList.add(new PlatformServer.Link("官网", "/page/site", "去看看"));
        loginAs("ball01");
        assertEquals("ball01", server.userOfOauthToken(tokens.get(0)));

        BrabeVel.getInstance().onPause();
        assertNull(floatBall());
        BrabeVel.getInstance().onResume();
        assertNotNull(floatBall());

        PopupWindow centre = tapBall();
        assertTrue(centre.isShowing());
        assertEquals("UID:" + server.account("ball01").get("uid"), uid(centre));
        // Each row reads label|value, with an empty value for rows that have none. 未认证 shows
        // because the account was never verified, and 去看看 is the server Link's value.
        assertEquals(List.of("用户名|ball01", "绑定手机|", "实名认证|未认证", "修改密码|", "客服中心|", "官网|去看看", "退出登录|"),
                rows(centre));
    }
}
