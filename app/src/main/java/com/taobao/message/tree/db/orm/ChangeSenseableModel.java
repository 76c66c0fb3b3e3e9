/*
 * Base for entities that record changed fields in a key-to-value map and replay that map through
 * the subclass's restoreSenseableData.
 */
package com.taobao.message.tree.db.orm;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ChangeSenseableModel implements IStoreChangeSenseable {

    protected Map<String,Object> mStoreSenseableMap = new HashMap<>();
    @Override
    public void recordStoreChange(String key, Object value) {
        // Null or empty keys are ignored. A repeated key overwrites the earlier value.
        if (!TextUtils.isEmpty(key)) {
            mStoreSenseableMap.put(key,value);
        }
    }

    public void restoreSenseableData() {
        restoreSenseableData(mStoreSenseableMap);
    }

    /**
     * restore this
     * @param senseableMap 存在哪些变更
     */
    public abstract void restoreSenseableData(Map<String,Object> senseableMap);


    @Override
    public Map<String, Object> getStoreSenseableMap() {
        return mStoreSenseableMap;
    }

    @Override
    public void setStoreSenseableMap(Map<String, Object> storeSenseableMap) {
        // Replaces the map by reference, so later recordStoreChange calls write into the caller's
        // map.
        mStoreSenseableMap = storeSenseableMap;
    }

}
