/*
 * A handler set before the class's tests plays the part of the platform's own. A thread that
 * throws then shows that CrashHandler writes the error log file and passes the throwable on to
 * that earlier handler. startGame afterwards must upload the logged stack trace under report/error
 * and delete the file.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** An uncaught exception is written to the error log, handed on, and uploaded by the next init. */
public class CrashCaptureTest extends SdkTestBase {
    /**
     * An AtomicReference carries the throwable from the dying thread to the test thread.
     */
    static final AtomicReference<Throwable> handedOn = new AtomicReference<>();

    /** The handler in place before the application starts, like the platform's own. */
    @BeforeClass
    public static void installPreviousHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.set(throwable));
    }

    @Test
    public void crashIsLoggedHandedOnAndUploadedByNextInit() throws Exception {
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boss fight broke");
        });
        game.start();
        // join makes the handler chain finish before the assertions, since the uncaught exception
        // is handled on the dying thread.
        game.join();
        assertEquals("boss fight broke", handedOn.get().getMessage());
        File errorLog = new File(RuntimeEnvironment.getApplication().getFilesDir(), "BRABEVEL_EVENT_LOG.log");
        assertTrue(errorLog.exists());

        startGame();
        await("error upload", () -> !server.reports("report/error").isEmpty());
        String uploaded = server.reports("report/error").get(0).get("data");
        assertTrue(uploaded, uploaded.contains("java.lang.IllegalStateException: boss fight broke"));
        // The test class name in the upload shows that the full stack trace was logged, not only
        // the message.
        assertTrue(uploaded, uploaded.contains("CrashCaptureTest"));
        // The file is deleted once uploaded, so the crash is not sent again.
        assertFalse(errorLog.exists());
    }
}
