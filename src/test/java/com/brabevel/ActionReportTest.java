/*
 * Routes two statistics modules, RecordingRoute and SecondModule, then calls actionReport once
 * before startGame and once after. Only the call after init must reach the plugins. RecordingRoute
 * records the action with its parameters and SecondModule records its own line, so the list holds
 * exactly two entries.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.connector.IRouteLoad;
import com.brabevel.yysdk.BrabeVel;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** The game's actionReport reaches every routed statistics plugin, once init has run. */
public class ActionReportTest extends SdkTestBase {

    /** A second statistics module's route class. */
    public static class SecondModule implements IRouteLoad {
        public void onInitChannels(HashMap<String, Object> routeTable) { }

        /**
         * The plugin goes under the key "second". Another plugin put under the same key would
         * replace it in the HashMap.
         */
        public void onInitStatistics(HashMap<String, Object> routeTable) {
            routeTable.put("second", new MWStatistics() {
                public void registered(String userId) { }
                public void pay(String orderId, String productId, String priceMode, boolean isFirstPay, int rechargeTimes) { }
                public void creatingRole(String userId) { }
                public void levelLog(int level) { }
                // Writes into RecordingRoute.calls so that both plugins' calls end up in one list
                // the test can read.
                public void action(String action, HashMap<String, Object> params) { RecordingRoute.calls.add("second " + action); }
            });
        }
    }

    @Test
    public void actionReportReachesEveryStatisticsPlugin() throws Exception {
        route(MWStatistics.class, RecordingRoute.class, SecondModule.class);
        HashMap<String, Object> params = new HashMap<>(Collections.singletonMap("stage", 3));
        BrabeVel.getInstance().actionReport("before_init", params);
        startGame();
        BrabeVel.getInstance().actionReport("tutorial_done", params);
        // Compared as a set because the order in which the two plugins are called is not fixed
        // here. The size check below then rules out duplicates and any trace of the before_init
        // call.
        assertEquals(Set.of("action tutorial_done {stage=3}", "second tutorial_done"), new HashSet<>(RecordingRoute.calls));
        assertEquals(2, RecordingRoute.calls.size());
    }
}
