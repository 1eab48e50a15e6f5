package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.yysdk.BrabeVel;

import org.junit.Test;

import java.util.Arrays;

/** Job 18 with no other channel routed: statistics get their calls; the float ball leaves on pause and returns on resume. */
public class LifecycleAloneTest extends GameTestBase {

    @Test
    public void lifecycleReachesStatisticsAndFloatBall() throws Exception {
        RecordingRoute.route(MWStatistics.class);
        register(startGame(), "lifeplayer");
        RecordingRoute.calls.clear();
        BrabeVel sdk = BrabeVel.getInstance();
        FloatView ball = SdkManager.getInstance().extraHelper;
        assertNotNull(ball.getParent());
        sdk.onPause();
        assertNull(ball.getParent());
        sdk.onStop();
        sdk.onRestart();
        sdk.onStart();
        sdk.onResume();
        assertNotNull(ball.getParent());
        sdk.onNewIntent(new Intent("open.link"));
        sdk.onActivityResult(7, -1, null);
        sdk.onRequestPermissionsResult(8, new String[0], new int[0]);
        sdk.onDestroy();
        assertEquals(Arrays.asList("stat onPause", "stat onResume", "stat onDestroy"), RecordingRoute.calls);
    }
}
