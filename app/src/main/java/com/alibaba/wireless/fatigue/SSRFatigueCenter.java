/*
 * Keeps one string-keyed map of arbitrary objects behind a single instance created when the class
 * loads, and callers store, read, test and remove entries through it. Writes with an empty key or
 * a null value are dropped, and an empty key reads as null. containsFatigueKey and removeFatigue
 * hand the key straight to the map. getFatigueAll returns the live map, so changes made through it
 * show up in later lookups.
 */
package com.alibaba.wireless.fatigue;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class SSRFatigueCenter {

    static {
        Dog.watch(108, "com.alibaba.wireless:divine_ai");
    }

    private static SSRFatigueCenter instance = new SSRFatigueCenter();

    private HashMap<String, Object> fatigueMap;

    private SSRFatigueCenter() {
        fatigueMap = new HashMap<>();
    }

    public static SSRFatigueCenter getInstance() {
        return instance;
    }

    public void putFatigue(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        fatigueMap.put(key, value);
    }

    public Object getFatigue(String key) {
        return !TextUtils.isEmpty(key) ? fatigueMap.get(key) : null;
    }

    public HashMap<String, Object> getFatigueAll() {
        return fatigueMap;
    }

    public void removeFatigueAll() {
        fatigueMap.clear();
    }

    public void removeFatigue(String key) {
        fatigueMap.remove(key);
    }

    public boolean containsFatigueKey(String key) {
        return fatigueMap.containsKey(key);
    }
}
