/*
 * Uses phone mode in the login dialog. A ten-digit number must be refused locally with no SMS
 * sent, then an eleven-digit number's server-sent code must complete the login. The send button's
 * clickable state and countdown text show whether a code request went out.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** Log in with a phone number and the SMS code the server sent; a malformed number is refused. */
public class LoginPhoneTest extends LoginTestBase {

    @Test
    public void phoneAndSmsCodeLogIn() {
        LoginDialog dialog = openLoginDialog();
        usePhone(dialog);
        assertEquals(View.VISIBLE, view(dialog, "lin_phone_login_box").getVisibility());
        TextView send = view(dialog, "btn_phone_login_sms_code");

        // Ten digits are refused before any request, so the button stays clickable and the server
        // holds no code.
        type(dialog, "edit_phone_login", "1380013800");
        click(dialog, "btn_phone_login_sms_code");
        assertEquals("手机格式错误，请重新输入", latestToast());
        assertTrue(send.isClickable());
        assertNull(server.smsCode("1380013800"));

        phoneLogin(dialog, "13800138000");
        assertFalse(send.isClickable());
        // While the countdown runs, the button reads a number of seconds followed by s.
        assertTrue(send.getText().toString().matches("\\d+s"));
        awaitLoggedIn(1, "13800138000");
        assertFalse(dialog.isShowing());
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
        // A phone login saves the account with an empty password.
        assertEquals("", UserPrefs.getOptionalAccounts().get("13800138000").getPassword());
    }
}
