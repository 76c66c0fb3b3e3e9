package com.taobao.message.eventengine.db.orm;

import java.io.Serializable;
import java.util.Map;

/**
 * A model that records its field changes by key (see ChangeSenseableModel).
 */
public interface IStoreChangeSenseable extends Serializable {

    void recordStoreChange(String key, Object value);

    Map<String, Object> getStoreSenseableMap();

    void setStoreSenseableMap(Map<String, Object> senseableMap);
}
