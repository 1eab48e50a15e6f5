/*
 * Two hooks let one route class add its statistics plugins and its channel plugins to a name-keyed
 * table that the caller supplies. A module that has only one kind of plugin leaves the other hook
 * empty, as SecondModule in ActionReportTest does.
 */
package com.brabevel.sdk.connector;

import java.util.HashMap;

/**
 * Implemented by the route classes of channel and statistics modules: each puts its plugin
 * instances into the table, keyed by name.
 */
public interface IRouteLoad {
    void onInitStatistics(HashMap<String, Object> routeTable);

    void onInitChannels(HashMap<String, Object> routeTable);
}
