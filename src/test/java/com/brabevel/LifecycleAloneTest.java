/*
 * Checks that, with only the statistics route installed, the BrabeVel singleton's lifecycle calls
 * reach the statistics plugin for pause, resume and destroy alone, in call order. RecordingRoute's
 * shared call list is the only thing observed.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.yysdk.BrabeVel;

import org.junit.Test;

import java.util.Arrays;

/** The lifecycle with no other channel routed: only statistics get the lifecycle calls (the float ball: FloatBallTest). */
public class LifecycleAloneTest extends SdkTestBase {

    @Test
    public void lifecycleReachesStatisticsOnly() throws Exception {
        route(MWStatistics.class, RecordingRoute.class);
        startGame();
        register("lifeplayer");
        // The list is cleared after startGame and register so that entries those steps recorded
        // are left out of the comparison.
        RecordingRoute.calls.clear();
        BrabeVel sdk = BrabeVel.getInstance();
        sdk.onPause();
        sdk.onStop();
        sdk.onRestart();
        sdk.onStart();
        sdk.onResume();
        sdk.onNewIntent(new Intent("open.link"));
        sdk.onActivityResult(7, -1, null);
        sdk.onRequestPermissionsResult(8, new String[0], new int[0]);
        sdk.onDestroy();
        // Stop, restart, start, new intent, activity result and permission result add nothing to
        // the list.
        assertEquals(Arrays.asList("stat onPause", "stat onResume", "stat onDestroy"), RecordingRoute.calls);
    }
}
