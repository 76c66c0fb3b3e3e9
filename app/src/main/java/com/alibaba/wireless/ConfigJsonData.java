package com.alibaba.wireless;

import com.alibaba.fastjson.JSONObject;

/**
 * The configuration documents built into the app, handed to GlobalConfig at start: the navigation
 * rules and the map from config space to its origin namespace. None are built in here; both start
 * empty and the remote configuration fills them at run time.
 */
public final class ConfigJsonData {

    public static final JSONObject navJsonData = new JSONObject();

    public static final JSONObject spaceToOriginJsonData = new JSONObject();

    private ConfigJsonData() {
    }
}
