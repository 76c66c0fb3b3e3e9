package com.alibaba.wireless.weex.module.stream;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An mtop request asked for by a Weex page: the api and its version, the flags of how it is sent,
 * and the data entries, in the order they were added.
 */
public class AliServerParams {

    public String api;
    public String v = "*";
    public boolean post;
    public boolean ecode;
    public boolean isSec = true;
    public boolean isHttps;
    public String ttid;
    /** Timeout of the request, in ms. */
    public int timer = 500;

    private final Map<String, String> data = new LinkedHashMap<>();

    public void addData(String key, String value) {
        if (key != null) {
            data.put(key, value);
        }
    }

    /** The data entries; the map itself, so later additions show in it. */
    public Map<String, String> getData() {
        return data;
    }
}
