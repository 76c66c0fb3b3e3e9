/*
 * Contract for entities that record field changes in a key-to-value map, which callers can read or
 * replace.
 */
package com.taobao.message.tree.db.orm;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public interface IStoreChangeSenseable extends Serializable {

    void recordStoreChange(String key, Object value);

    Map<String, Object> getStoreSenseableMap();

    void setStoreSenseableMap(Map<String, Object> senseableMap);
}
