/*
 * Runs three guest scenarios in order on shared state. First, the try-the-game guest with storage
 * granted, its saved screenshot and its dialog. Second, a retry after a registered player, which
 * reuses the guest by token and reorders the saved accounts. Third, a retry after the token is
 * revoked while Pictures cannot be written. Logins are counted through tokens, so the counts 1 to
 * 4 hold only in this order.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brabevel.yysdk.activity.PermissionsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * A guest account from "try the game", its screenshot saved once storage is granted; the
 * guest again by its token, then a new guest once that token is revoked.
 */
public class LoginGuestTest extends LoginTestBase {

    @Test
    public void guestRegistrationSavesTheAccountScreenshotWhenStorageIsGranted() throws Exception {
        PermissionsActivity permissions = tryTheGame(openLoginDialog());
        String name = UserPrefs.getName();
        Map<String, Object> account = server.account(name);
        // The password saved locally for the guest must equal the one the server generated for it.
        assertEquals(account.get("password"), UserPrefs.getOptionalAccounts().get(name).getPassword());

        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The screenshot's permission request must be for external storage before it is answered.
        assertEquals(storage, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Granting the permission both in the shadow and in the result array lets the screenshot
        // be written.
        permissions.onRequestPermissionsResult(100101, new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(permissions.isFinishing());
        assertEquals("账号密码已截图", latestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/" + name + "账号密码.jpg").length() > 0);
        ScreenshotDialog shown = (ScreenshotDialog) latestDialog();
        assertTrue(shown.isShowing());
        assertEquals("账号:" + name, text(shown, "tv_screenshot_show_account"));
        assertEquals("密码:" + account.get("password"), text(shown, "tv_screenshot_show_password"));
        shown.dismiss();

        // Trying the game again logs the saved guest in by its token and makes its record the newest.
        LoginDialog dialog = switchAccount();
        click(dialog, "tv_sign_up_now");
        // A registered second account gives the saved list another entry, so the next guest login
        // can visibly move the guest's record.
        signUp(dialog, "player02");
        awaitLoggedIn(2, "player02");
        dialog = switchAccount();
        click(dialog, "rbtn_login_privacy_optional_box");
        click(dialog, "btn_try_the_game");
        awaitLoggedIn(3, name);
        // The newest record is last: the guest, logged in third, follows player02.
        assertEquals(List.of("player02", name), List.copyOf(UserPrefs.getOptionalAccounts().keySet()));

        // With the guest's token no longer valid a new guest is made; a screenshot that cannot be
        // written is not reported as saved.
        server.revokeToken(UserPrefs.getRandomAccount());
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        for (File f : pictures.listFiles()) f.delete();
        // Replacing the Pictures directory with a plain file of the same name makes the next
        // screenshot write fail.
        assertTrue(pictures.delete() && pictures.createNewFile());
        dialog = switchAccount();
        click(dialog, "rbtn_login_privacy_optional_box");
        click(dialog, "btn_try_the_game");
        // The fourth token counts guest, player02, guest by token, then the new guest.
        await("new guest", () -> tokens.size() == 4);
        assertEquals("未能截图账号密码", latestToast());
    }
}
