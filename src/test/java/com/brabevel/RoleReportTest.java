/*
 * Reports a role's level, creation and login through BrabeVel and follows each report to where it
 * lands. levelLog writes the level log file, which the heartbeat uploads to report/level and then
 * deletes. After registration, creatingRole goes to report/level with type 0 and the login's
 * access token, and loginRole goes to report/role. The statistics plugins routed from
 * RecordingRoute must also have received the level and role-creation calls.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.yysdk.BrabeVel;

import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.Map;

/** CreatingRole, levelLog and loginRole reach the level log file, the server and the statistics plugins. */
public class RoleReportTest extends SdkTestBase {

    @Test
    public void roleReportsReachLevelLogServerAndStatistics() throws Exception {
        // Routed before startGame so the recording statistics plugin is already attached when the
        // reports arrive.
        route(MWStatistics.class, RecordingRoute.class);
        startGame();
        File levelLog = new File(activity.getFilesDir(), "BRABEVEL_Level_LOG.log");
        // Reported before the heartbeat's first tick (1 s after init), which uploads the file.
        BrabeVel.getInstance().levelLog("s1", "Server 1", "r7", "acc7", 12, "1700000000");
        assertTrue(levelLog.exists());
        await("level log upload", () -> server.reports("report/level").size() == 1);
        Map<String, String> tick = server.reports("report/level").get(0);
        // The level upload carries type 1, while the role-creation upload below carries type 0.
        assertEquals("1", tick.get("type"));
        assertTrue(tick.get("data"), tick.get("data").contains("\"level\":12"));
        // The file is removed once its contents have been uploaded.
        assertFalse(levelLog.exists());

        register("roleplayer");
        // The token is read after registration has logged the game in; both role reports must
        // carry this token.
        String accessToken = UserPrefs.getToken();
        BrabeVel.getInstance().creatingRole("s1", "Server 1", "r7", "acc7", 1, "1700000000");
        await("role creation upload", () -> server.reports("report/level").size() == 2);
        Map<String, String> created = server.reports("report/level").get(1);
        assertEquals("0", created.get("type"));
        assertEquals(accessToken, created.get("access_token"));
        assertTrue(created.get("data"), created.get("data").contains("\"role_id\":\"s1\""));

        BrabeVel.getInstance().loginRole("s1", "Server 1", "r7", "acc7", 12, "1700000000");
        await("role report", () -> !server.reports("report/role").isEmpty());
        Map<String, String> role = server.reports("report/role").get(0);
        assertEquals(accessToken, role.get("access_token"));
        assertEquals("12", role.get("level"));
        assertEquals("1700000000", role.get("start_server_time"));

        // The message argument prints the whole list of calls if an expected entry is missing.
        assertTrue(RecordingRoute.calls.toString(), RecordingRoute.calls.containsAll(List.of("levelLog 12", "creatingRole Server 1")));
    }
}
