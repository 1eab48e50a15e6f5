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
    void reportRoleLevel(String list, String format, String i, String uploadType, String uploadJson, int data, String token, DataCallback callback);
    void loadDeviceLog(DataCallback callback);
    void uploadLevelLogs(ArrayList<LevelDataBean> list, int data, DataCallback callback);
    void uploadErrorLogs(ArrayList<ErrorDataBean> errors, DataCallback callback);
    void loadUserInfo(String accessToken, DataCallback callback);
    void loadUserInfoWithExtras(String accessToken, HashMap<String, String> bean, DataCallback callback);
}
