/*
 * Creates two saved accounts, a phone login and a registered player, then opens the saved-account
 * popup from the account field. It deletes the top entry and picks the remaining one. Picking
 * fills in the name and a masked password, and the login that follows must succeed. names() reads
 * the rows and openAccountList opens the popup.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.AccountEditText;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The saved-account list: delete an entry, pick one saved without password, which logs in by token. */
public class LoginSavedAccountTest extends LoginTestBase {

    @Test
    public void deleteOneSavedAccountAndPickTheOtherWhichLogsInByToken() {
        phoneLogin(openLoginDialog(), "13900139000");
        awaitLoggedIn(1, "13900139000");
        LoginDialog dialog = switchAccount();
        click(dialog, "tv_sign_up_now");
        signUp(dialog, "player02");
        awaitLoggedIn(2, "player02");

        dialog = switchAccount();
        RecyclerView list = openAccountList(dialog);
        // The newest entry is first in the popup, since player02 was saved after the phone
        // account.
        assertEquals(List.of("player02", "13900139000"), names(list));
        // Deleting a row removes it both from the popup and from UserPrefs' saved accounts.
        view(list.getChildAt(0), "iv_item_optional_account_delete_view").performClick();
        idle();
        assertEquals(List.of("13900139000"), names(list));
        assertEquals(List.of("13900139000"), List.copyOf(UserPrefs.getOptionalAccounts().keySet()));

        view(list.getChildAt(0), "rl_item_optional_account_layout").performClick();
        assertFalse(dialog.accountPopup.isShowing());
        // The password field shows the cipher_text string resource rather than a password, which
        // this phone account saved as empty.
        assertEquals("13900139000", text(dialog, "edit_user_name"));
        assertEquals(activity.getString(MappingDerUtil.getResource(activity, "string", "cipher_text")),
                text(dialog, "edit_password"));
        click(dialog, "btn_login");
        awaitLoggedIn(3, "13900139000");
        assertFalse(dialog.isShowing());
    }

    /**
     * Reads the user-name text of each child row the RecyclerView has laid out, top to bottom.
     * Rows that are not laid out are not included.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), "tv_item_optional_account_user_name"));
        }
        return names;
    }

    /** Taps the arrow at the right end of the focused account field and returns the list it drops down. */
    static RecyclerView openAccountList(LoginDialog dialog) {
        AccountEditText account = view(dialog, "edit_user_name");
        assertTrue(account.isOptionalAccount);
        account.requestFocus();
        // Aims at the middle of the clear button, btnSpacing in from the right edge. For example,
        // width 600, spacing 10 and button width 40 give x = 600 - 10 - 20 = 570.
        float x = account.getWidth() - account.btnSpacing - account.clearBtnWidth / 2f;
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is dispatched, so the field must react to a release in that region.
        account.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, account.getHeight() / 2f, 0));
        idle();
        PopupWindow popup = dialog.accountPopup;
        assertTrue(popup.isShowing());
        return view(popup.getContentView(), "rv_optional_account");
    }
}
