/*
 * Follows the guest path up to the storage permission request, then answers it as denied. The
 * permission activity must finish, and the same no-permission text must show both as a toast and
 * in the screenshot dialog's message view. No screenshot file may exist under Pictures.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brabevel.yysdk.activity.PermissionsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A guest whose storage permission is denied is told the screenshot was not saved. */
public class LoginGuestDeniedTest extends LoginTestBase {

    @Test
    public void deniedStorageLeavesNoScreenshotAndSaysSo() {
        PermissionsActivity permissions = tryTheGame(openLoginDialog());
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Denying the permission in the shadow application keeps the runtime check consistent with
        // the denied result passed below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        // The same request code and answer shape are used in LoginGuestTest, differing only in the
        // grant result.
        permissions.onRequestPermissionsResult(100101, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(permissions.isFinishing());
        assertEquals("无权限，未能截图账号密码", latestToast());
        assertEquals("无权限，未能截图账号密码", text(latestDialog(), "tv_screenshot_message"));
        // The file name is the guest's stored name followed by the suffix that the granted case
        // finds written.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Pictures/" + UserPrefs.getName() + "账号密码.jpg").exists());
    }
}
