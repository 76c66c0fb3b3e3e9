/*
 * Holds two maps of observer JSON objects keyed by node ref, one for style bindings and one for
 * attribute bindings.
 */
package com.alibaba.wireless.dynamic.parser;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PropertyObserver {

    private Map<String, JSONObject> mStyleObservable = new HashMap<>();

    private Map<String, JSONObject> mAttrObservable = new HashMap<>();

    /**
     * A second add for the same ref replaces the earlier object rather than merging the two.
     */
    public void addStyleObservable(String ref, JSONObject jsonObject) {
        mStyleObservable.put(ref, jsonObject);
    }

    public void addAttrObservable(String ref, JSONObject jsonObject) {
        mAttrObservable.put(ref, jsonObject);
    }

    /**
     * Returns the live map, so changes a caller makes to it affect this observer.
     */
    public Map<String, JSONObject> getStyleObservable() {
        return mStyleObservable;
    }

    public Map<String, JSONObject> getAttrObservable() {
        return mAttrObservable;
    }
}
