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
import java.util.Map;

/** Job 4: a guest account from "try the game", its screenshot saved once storage is granted. */
public class LoginGuestTest extends LoginTestBase {

    @Test
    public void guestRegistrationSavesTheAccountScreenshotWhenStorageIsGranted() {
        PermissionsActivity permissions = tryTheGame(openLoginDialog());
        String name = UserPrefs.getName();
        Map<String, Object> account = server.account(name);
        assertEquals(account.get("password"), UserPrefs.getOptionalAccounts().get(name).getPassword());

        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        assertEquals(storage, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        permissions.onRequestPermissionsResult(100101, new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(permissions.isFinishing());
        assertEquals("账号密码已截图", latestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/" + name + "账号密码.jpg").length() > 0);
        ScreenshotDialog shown = (ScreenshotDialog) latestDialog();
        assertTrue(shown.isShowing());
        assertEquals("账号:" + name, text(shown, "tv_screenshot_show_account"));
        assertEquals("密码:" + account.get("password"), text(shown, "tv_screenshot_show_password"));
    }
}
