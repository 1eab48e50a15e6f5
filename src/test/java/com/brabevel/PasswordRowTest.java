/*
 * Logs in and opens the change-password row from the float ball's centre. Mismatched passwords
 * must be refused locally. Matching ones must update both the server account and the saved local
 * account, while the user centre stays open.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;

/** The user centre's change-password row. */
public class PasswordRowTest extends UserCentreTestBase {

    @Test
    public void mismatchIsRefusedAndNewPasswordIsSaved() {
        loginAs("pass01");

        tapRow(tapBall(), "修改密码");
        Dialog dialog = latestDialog();
        type(dialog, "edit_modify_information_password", "newpass01");
        type(dialog, "edit_modify_information_password1", "newpass02");
        click(dialog, "btn_modify_information_determine");
        // The mismatch is caught before any request, so the toast is checked at once without
        // await.
        assertEquals("输入密码不一致，请重新输入密码!", latestToast());

        // Only the confirmation is retyped, to match the first field.
        type(dialog, "edit_modify_information_password1", "newpass01");
        click(dialog, "btn_modify_information_determine");
        await("password saved", () -> "密码修改成功".equals(latestToast()));
        assertEquals("newpass01", server.account("pass01").get("password"));
        assertEquals("newpass01", UserPrefs.getOptionalAccounts().get("pass01").getPassword());
        assertTrue(centre().isShowing());
    }
}
