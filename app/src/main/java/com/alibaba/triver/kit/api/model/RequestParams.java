/*
 * Base for request parameter objects: shared fields for the call plus toMap(), which each subclass
 * implements to build the parameter map.
 */
package com.alibaba.triver.kit.api.model;

import android.os.Bundle;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public abstract class RequestParams implements Serializable {

    /**
     * 接口名字
     */
    public String api;

    /**
     * 接口版本
     */
    public String version;

    public String appId;

    public boolean needLogin = false;

    public boolean needEncode = false;

    public Bundle extras;

    public Map<String, String> headers;

    public List<String> ignoreParams;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * The base class reads none of its own fields; each subclass decides which reach the map.
     */
    public abstract Map<String, Object> toMap();
}
