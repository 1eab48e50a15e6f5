package com.brabevel;

import java.util.ArrayList;

/**
 * Each lookup delivers its result through the given LoginResultListener.
 */
public interface DataLoader {
    void loadGameConfiguration(LoginResultListener resultListener);
    void loadAccessInfo(String accessToken, LoginResultListener resultListener);
    void loadPopups(String type, ArrayList<String> popupIds, LoginResultListener resultListener);
}
