/*
 * gson creates items with the no-argument constructor and sets the fields by reflection. The
 * three-argument constructor serves code that builds items itself. A field whose key is missing
 * stays null.
 */
package com.brabevel.yysdk.bean;

/**
 * One float-window menu item: a label, an optional page url and a value shown beside the label.
 * The server's sdk_list items are parsed into it by gson.
 */
public class FloatWindowDataBean {
    private String name;
    private String url;
    private String value;

    public FloatWindowDataBean() {
    }

    public FloatWindowDataBean(String name, String url, String value) {
        this.name = name;
        this.url = url;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }
}
