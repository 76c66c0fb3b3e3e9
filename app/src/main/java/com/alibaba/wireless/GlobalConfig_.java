package com.alibaba.wireless;

import com.alibaba.fastjson.JSONObject;

/**
 * The configuration tables built into the app, handed to GlobalConfig at start: JSON_DATA is the
 * navigation table (route rules) and JSON_CONF the built-in config by namespace, read when no
 * online config has arrived. The tree holds no built-in entries, so both tables start empty and
 * the online config fills them.
 */
public final class GlobalConfig_ {

    public static final JSONObject JSON_DATA = new JSONObject();

    public static final JSONObject JSON_CONF = new JSONObject();

    private GlobalConfig_() {
    }
}
