/*
 * String-keyed bag of values passed with events and commands, filled through chained put calls.
 */
package com.taobao.umipublish.framework;

import java.util.HashMap;
import java.util.Map;

public class OnionParam {
    private Map<String, Object> params;

    public static OnionParam instance() {
        return new OnionParam();
    }

    public OnionParam() {
        params = new HashMap<>();
    }

    public OnionParam put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public String getString(String key) {
        Object object = params.get(key);
        // A missing key gives null; a value of another type throws ClassCastException.
        return object == null ? null : (String) object;
    }
}
