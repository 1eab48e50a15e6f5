/*
 * Declares one callback through which a plugin hands a named report and its string parameters on
 * to the SDK.
 */
package com.brabevel.sdk.base;

import java.util.HashMap;

/**
 * Lets a plugin send a named report with its parameters through the SDK.
 */
public interface ReportData {
    void report(String name, HashMap<String, String> params);
}
