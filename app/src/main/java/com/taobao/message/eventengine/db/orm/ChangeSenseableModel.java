/*
 * Base for models that record key/value changes in a map, which a subclass later applies back to
 * itself through restoreSenseableData. The whole map can be replaced through setStoreSenseableMap.
 */
package com.taobao.message.eventengine.db.orm;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ChangeSenseableModel implements IStoreChangeSenseable {

    protected Map<String,Object> mStoreSenseableMap = new HashMap<>();

    @Override
    public void recordStoreChange(String key, Object value) {
        // Null or empty keys are dropped silently; null values are still stored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mStoreSenseableMap.put(key,value);
    }

    @Override
    public Map<String, Object> getStoreSenseableMap() {
        return mStoreSenseableMap;
    }

    @Override
    public void setStoreSenseableMap(Map<String, Object> senseableMap) {
        mStoreSenseableMap = senseableMap;
    }

    public void restoreSenseableData(){
        restoreSenseableData(mStoreSenseableMap);
    }

    public abstract void restoreSenseableData(Map<String,Object> senseableMap);
}
