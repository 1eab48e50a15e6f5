/*
 * Log reports with no callback and no return value, so a caller cannot learn from these methods
 * whether an upload succeeded.
 */
package com.brabevel;

import java.util.HashMap;

public interface LogService {
    void uploadLevelLogs(int type);

    void reportUser(String accessToken);

    void reportEvent(String name, HashMap<String, String> params);

    void reportRoleLevel(String accessToken, String roleId, String roleName, String serverId, String serverName, int level, String startServerTime);

    void reportDevice(String errorMessage);

    void uploadErrorLogs();
}
