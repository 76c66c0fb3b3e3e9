/*
 * Process-wide singleton that stores fatigue values by string key in a plain HashMap. Puts with an
 * empty key or a null value are dropped, and lookups with an empty key return null.
 */
package com.alibaba.wireless.zenlarex.ssr;

import android.text.TextUtils;

import java.util.HashMap;

public class SSRFatigueCenter {
    private static SSRFatigueCenter instance = new SSRFatigueCenter();
    private HashMap<String,Object> fatigueMap = new HashMap<>();

    private SSRFatigueCenter(){}

    public static SSRFatigueCenter getInstance() {
        return instance;
    }

    public void putFatigue(String key, Object value) {
        if( TextUtils.isEmpty(key) || value == null ) {
            return;
        }
        fatigueMap.put(key, value);
    }

    public Object getFatigue(String key) {
        if( TextUtils.isEmpty(key) ) return null;
        return fatigueMap.get(key);
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect every other caller.
     */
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
