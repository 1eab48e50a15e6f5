/*
 * Receives config, access-info and popup results, which ApiResultRouter passes straight through
 * without calling onPrepare, so all three must be implemented.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Unlike the other listeners, none of these three has a default body.
 */
public interface ConfigListener extends PrepareCallback {
    void onConfigLoaded(UserDataBean userData);  // Must implement
    void onAccessInfoLoaded(UserDataBean userData);  // Must implement
    void onPopupsLoaded(UserDataBean userData);   // Must implement
}
