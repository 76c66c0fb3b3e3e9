/*
 * Stores extra key/value messages per integer edit index: excute reads the index, key and value
 * from a map payload and files the value under that index, and getExtaMap exposes the whole store.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import android.util.ArrayMap;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class IEExtraMsgPlugin implements IPlugin {

    /**
     * Maps each edit index to its key/value map. An inner map is created the first time an index
     * is seen, and a repeated key for the same index replaces the earlier value.
     */
    private Map<Integer, Map<String, Object>> mExtaMap = new ArrayMap<>();

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    public void excute(Object data, PluginCallback callback) {
        Map<String, Object> map = (Map<String, Object>) data;
        Integer editIndex = (Integer)map.get("extra_msg_index");
        Map<String, Object> indexValueMap = mExtaMap.get(editIndex);

        if(indexValueMap == null){
            indexValueMap = new ArrayMap<>();
            mExtaMap.put(editIndex, indexValueMap);
        }

        String key = (String)map.get("extra_msg_key");
        Object value = map.get("extra_msg_value");
        indexValueMap.put(key, value);
    }

    public Map<Integer, Map<String, Object>>getExtaMap(){
        return mExtaMap;
    }

    @Override
    public String getName() {
        return "plugin_image_extra_msg";
    }
}
