/*
 * Registers player01 through the sign-up form, then switches account and logs in by password,
 * first wrongly and then correctly. The shared token count shows that the refused attempt issues
 * no token. The switches count and the float ball state show that the switch took effect.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** Register with name and password, then log in with them; a wrong password is refused. */
public class LoginPasswordTest extends LoginTestBase {

    @Test
    public void registerThenLogInWithPasswordAfterAWrongOne() {
        LoginDialog dialog = openLoginDialog();
        click(dialog, "tv_sign_up_now");
        assertEquals(View.VISIBLE, view(dialog, "lin_user_name_registered").getVisibility());
        signUp(dialog, "player01");
        awaitLoggedIn(1, "player01");
        assertFalse(dialog.isShowing());
        assertEquals("secret01", server.account("player01").get("password"));

        dialog = switchAccount();
        assertEquals(1, switches);
        // After the switch the float ball stays detached until the next login attaches it.
        assertFalse(SdkManager.getInstance().floatView.isAttached);
        passwordLogin(dialog, "player01", "wrong001");
        await("refusal", () -> "密码错误".equals(latestToast()));
        // After the refusal the loading dialog must be gone while the login dialog stays open for
        // a retry.
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
        assertTrue(dialog.isShowing());
        assertEquals(1, tokens.size());

        // Only the password is retyped, and the name typed by passwordLogin stays in its field.
        type(dialog, "edit_password", "secret01");
        click(dialog, "btn_login");
        awaitLoggedIn(2, "player01");
        assertFalse(dialog.isShowing());
        assertEquals("secret01", UserPrefs.getOptionalAccounts().get("player01").getPassword());
        assertEquals("player01", UserPrefs.getName());
    }
}
