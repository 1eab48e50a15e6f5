package com.brabevel;

import java.util.ArrayList;

/**
 * Each lookup delivers its result through the given ConfigListener.
 */
public interface DataLoader {
    void loadGameConfiguration(ConfigListener resultListener);
    void loadAccessInfo(String accessToken, ConfigListener resultListener);
    void loadPopups(String type, ArrayList<String> popupIds, ConfigListener resultListener);
}
