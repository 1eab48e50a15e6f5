/*
 * Builds and caches route tables keyed by a route type class. loadRoutes loads each given class
 * name and instantiates those that implement IRouteLoad. Each instance fills a shared table
 * through the hook that matches the route type. getPlugins then returns the table's values for a
 * type, or null when the type has none.
 */
package com.brabevel;

import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.connector.IRouteLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RouteLoader {
    /**
     * Each route type maps to a table of named plugin objects; a later loadRoutes for the same
     * type replaces its earlier table.
     */
    public static HashMap<Class, HashMap<String, Object>> routeCache = new HashMap<>();

    /**
     * 加载路由，此方法是sdk内部使用逻辑
     *
     * @param clz      路由类型
     * @param rawNames 路由类名
     */
    public static void loadRoutes(Class clz, Set<String> rawNames) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // Null input leaves the cache untouched.
        if (clz == null || rawNames == null) {
            return;
        }
        HashMap<String, Object> routeTable = new HashMap<>();
        for (String name : rawNames) {
            // A name that cannot be loaded throws out of the method, and nothing is cached for
            // this type.
            Class<?> tmp = Class.forName(name);
            if (!IRouteLoad.class.isAssignableFrom(tmp)) {
                continue;
            }
            // Needs a public no-argument constructor; otherwise the reflection exceptions
            // propagate.
            IRouteLoad iRouteLoad = (IRouteLoad) tmp.newInstance();
            // A type that is neither a statistics nor a channels type calls no hook, so an empty
            // table is cached for it.
            if (MWStatistics.class.isAssignableFrom(clz)) {
                iRouteLoad.onInitStatistics(routeTable);
            } else if (MWChannels.class.isAssignableFrom(clz)) {
                iRouteLoad.onInitChannels(routeTable);
            }
        }
        routeCache.put(clz, routeTable);
    }

    /**
     * 根据路由表获取路由
     *
     * @param routeType 路由表类型
     * @return 路由表对应类型的路由
     */
    @SuppressWarnings("unchecked")
    public static <Plugin> List<Plugin> getPlugins(Class<Plugin> routeType) {
        HashMap<String, Plugin> routeTable;
        // An absent or empty table both give null. Otherwise the result is a new list in HashMap
        // iteration order, so callers should not rely on its order.
        return ((routeTable = (HashMap<String, Plugin>) routeCache.get(routeType)) == null || routeTable.isEmpty()) ? null : valuesToList(routeTable);
    }

    public static <Plugin> List<Plugin> valuesToList(HashMap<String, Plugin> routeTable) {
        return new ArrayList<>(routeTable.values());
    }

}
