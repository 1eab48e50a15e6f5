/*
 * Runs under Robolectric with the application named by the manifest. With no setup of its own, the
 * test checks what that application's start-up left behind: the default uncaught-exception
 * handler, three DeviceInfo values and the application held by YYSDK.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brabevel.sdk.YYSDK;
import com.brabevel.yysdk.BrabeVelApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The application named by the manifest starts the SDK's process-wide parts. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void manifestApplicationInstallsCrashHandlerReadsConfigAndInitsPlugins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BrabeVelApplication);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals("10001", DeviceInfo.getInstance().getStatisticsAppId());
        assertEquals("brabevel", DeviceInfo.getInstance().getStatisticsAppName());
        assertEquals("1", DeviceInfo.getInstance().getVId());
        // Reads a private field by reflection, so renaming YYSDK's application field makes
        // getDeclaredField throw NoSuchFieldException.
        Field application = YYSDK.class.getDeclaredField("application");
        application.setAccessible(true);
        // assertSame checks identity: the SDK must hold this very Application object.
        assertSame(app, application.get(YYSDK.getInstance()));
    }
}
