/*
 * Drives every lifecycle call of the BrabeVel singleton with both a channel route and a statistics
 * route recording into one shared list. It checks the exact order, in which each channel entry
 * comes before the statistics entry for the same call.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.yysdk.BrabeVel;

import org.junit.Test;

import java.util.Arrays;

/** With another channel routed, the game's lifecycle calls reach it; statistics get theirs. */
public class LifecycleTest extends SdkTestBase {

    @Test
    public void lifecycleCallsReachRoutedChannelAndStatistics() throws Exception {
        route(MWChannels.class, RecordingRoute.class);
        route(MWStatistics.class, RecordingRoute.class);
        BrabeVel sdk = BrabeVel.getInstance();
        // The two onStart calls and the one onCreate call here yield a single onStart entry in the
        // expected list.
        sdk.onStart();
        startGame();
        sdk.onCreate();
        sdk.onStart();
        sdk.onResume();
        sdk.onActivityResult(7, -1, new Intent());
        sdk.onRequestPermissionsResult(8, new String[]{"android.permission.CAMERA"}, new int[]{0});
        sdk.onNewIntent(new Intent("open.link"));
        sdk.onPause();
        sdk.onStop();
        sdk.onRestart();
        sdk.onDestroy();
        // Restart is recorded under the name onReStart, and statistics see only resume, pause and
        // destroy.
        assertEquals(Arrays.asList("onStart", "onResume", "stat onResume", "onActivityResult 7 -1",
                "onRequestPermissionsResult 8", "onNewIntent open.link", "onPause", "stat onPause", "onStop",
                "onReStart", "onDestroy", "stat onDestroy"), RecordingRoute.calls);
    }
}
