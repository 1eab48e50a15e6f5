/*
 * Declares the server log reports: role level with server and start time, the device, batches of
 * level and error records, the user, and named extra fields. Each call hands its result to a
 * DataCallback instead of returning it.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.ErrorDataBean;
import com.brabevel.yysdk.bean.LevelDataBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Role, device, log and user-info reports; results reach the DataCallback.
 *
 * <p>由 {@link GameApiClient} 实现。</p>
 */
public interface LogApi {
    void reportRoleLevel(String accessToken, String roleId, String roleName, String serverId, String serverName, int level, String startServerTime, DataCallback callback);
    void reportDevice(DataCallback callback);
    void uploadLevelLogs(ArrayList<LevelDataBean> levelLogs, int type, DataCallback callback);
    void uploadErrorLogs(ArrayList<ErrorDataBean> errors, DataCallback callback);
    void reportUser(String accessToken, DataCallback callback);
    void reportEvent(String accessToken, HashMap<String, String> extras, DataCallback callback);
}
