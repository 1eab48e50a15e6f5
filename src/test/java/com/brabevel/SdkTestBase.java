package com.brabevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brabevel.yysdk.utils.MappingDerUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * Runs the SDK against the stand-in platform server on loopback. Retrofit hands replies to the
 * main thread only on Android's VM, so the tests present themselves as it; {@link #await} then
 * runs the main looper until the reply has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    public static final String APP_KEY = "test-app-key";
    public static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        server = new PlatformServer();
        server.config.appKey = APP_KEY;
        System.setProperty("brabevel.baseUrl", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog dialog, String idName) {
        return (T) dialog.findViewById(MappingDerUtil.getResource(dialog.getContext(), "id", idName));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        return (T) root.findViewById(MappingDerUtil.getResource(root.getContext(), "id", idName));
    }

    public static void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    public static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
