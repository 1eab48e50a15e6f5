/*
 * Records one level-up of a role. The constructor sets identity and level; token and time are set
 * afterwards through setters. compareTo looks only at time, so two different entries with the same
 * time compare as 0.
 */
package com.brabevel.yysdk.bean;

import java.io.Serializable;

/**
 * A role level log entry. Saved Java-serialised in the level log file and uploaded as JSON
 * (field name = JSON key). Entries sort by time, oldest first.
 */
public class LevelDataBean implements Serializable, Comparable<LevelDataBean> {
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    private int level;
    private String token;
    private String time;                            // 秒级时间戳

    public LevelDataBean(String role_id, String role_name, String server_id, String server_name, int level) {
        this.role_id = role_id;
        this.role_name = role_name;
        this.server_id = server_id;
        this.server_name = server_name;
        this.level = level;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Compares the numeric timestamps; a missing or non-numeric time counts as 0.
     */
    @Override
    public int compareTo(LevelDataBean other) {
        // Long.compare avoids the overflow that subtracting two longs could cause. For example,
        // times "1700" and "1650" give a positive result, so this entry sorts after the other.
        return Long.compare(toLong(this.time), toLong(other.time));
    }

    private static long toLong(String value) {
        try {
            // Null gives 0 before any parsing. trim lets padded text such as " 42 " parse as 42.
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            // Text such as "abc" or "" lands here and sorts as 0, ahead of every positive
            // timestamp.
            return 0L;
        }
    }
}
