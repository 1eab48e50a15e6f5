/*
 * Requests for game configuration, token access info and popups by type and id list. Every method
 * returns void, and results arrive through ConfigCallback.
 */
package com.brabevel;

import java.util.ArrayList;

/**
 * Game configuration, access check and popup requests; results reach the ConfigCallback.
 *
 * <p>由 {@link GameApiClient} 实现。</p>
 */
public interface ConfigApi {
    void loadGameConfiguration(ConfigCallback callback);
    void loadAccessInfo(String token, ConfigCallback callback);
    void loadPopups(String type, ArrayList<String> ids, ConfigCallback callback);
}
