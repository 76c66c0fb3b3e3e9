/*
 * A process-wide, thread-safe key-value store that hands each stored object to a single reader,
 * since the first getConfig for a key consumes it.
 */
package com.alibaba.wireless.popview.data;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class DataCenter {

    private static DataCenter instance = new DataCenter();

    private ConcurrentHashMap<String ,Object> dataMap = new ConcurrentHashMap<>();

    private DataCenter(){
    }

    public static DataCenter getInstance(){
        return instance;
    }

    /**
     * Empty keys and null objects are dropped silently, and a second put on the same key replaces
     * the earlier value.
     */
    public void putConfig(String key,Object object){
        if(!TextUtils.isEmpty(key) && object != null){
            dataMap.put(key,object);
        }
    }

    // 取出后即移除
    public Object getConfig(String key){
        if(!TextUtils.isEmpty(key)){
            return dataMap.remove(key);
        }
        return null;
    }
}
