package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.AccountEditText;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 6: the saved-account list: delete an entry, pick one saved without password, which logs in by token. */
public class LoginSavedAccountTest extends LoginTestBase {

    @Test
    public void deleteOneSavedAccountAndPickTheOtherWhichLogsInByToken() {
        phoneLogin(openLoginDialog(), "13900139000");
        awaitLoggedIn(1, "13900139000");
        LoginDialog dialog = switchAccount();
        click(dialog, "tv_sign_up_now");
        type(dialog, "edit_user_name_registered", "player02");
        type(dialog, "edit_password_registered", "secret02");
        click(dialog, "btn_registered");
        awaitLoggedIn(2, "player02");

        dialog = switchAccount();
        RecyclerView list = openAccountList(dialog);
        assertEquals(List.of("player02", "13900139000"), names(list));
        view(list.getChildAt(0), "iv_item_optional_account_delete_view").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("13900139000"), names(list));
        assertEquals(List.of("13900139000"), List.copyOf(UserPrefs.getOptionalAccounts().keySet()));

        view(list.getChildAt(0), "rl_item_optional_account_layout").performClick();
        assertFalse(dialog.accountPopup.isShowing());
        assertEquals("13900139000", ((TextView) view(dialog, "edit_user_name")).getText().toString());
        assertEquals(activity.getString(MappingDerUtil.getResource(activity, "string", "cipher_text")),
                ((TextView) view(dialog, "edit_password")).getText().toString());
        click(dialog, "btn_login");
        awaitLoggedIn(3, "13900139000");
        assertFalse(dialog.isShowing());
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) view(list.getChildAt(i), "tv_item_optional_account_user_name")).getText().toString());
        }
        return names;
    }

    /** Taps the arrow at the right end of the focused account field and returns the list it drops down. */
    static RecyclerView openAccountList(LoginDialog dialog) {
        AccountEditText account = view(dialog, "edit_user_name");
        assertTrue(account.isOptionalAccount);
        account.requestFocus();
        float x = account.getWidth() - account.btnSpacing - account.clearBtnWidth / 2f;
        long now = SystemClock.uptimeMillis();
        account.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, account.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = dialog.accountPopup;
        assertTrue(popup.isShowing());
        return view(popup.getContentView(), "rv_optional_account");
    }
}
