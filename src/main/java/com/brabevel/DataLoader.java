package com.brabevel;

import java.util.ArrayList;

/**
 * Each lookup delivers its result through the given LoginResultListener.
 */
public interface DataLoader {
    void loadAll(LoginResultListener resultListener);
    void loadById(String appId, LoginResultListener resultListener);
    void loadByIds(String appId, ArrayList<String> id, LoginResultListener resultListener);
}
