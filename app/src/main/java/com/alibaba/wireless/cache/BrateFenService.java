/*
 * Declares a service contract for preloading a batch of images and for getting and setting cache
 * entries by string key.
 */
package com.alibaba.wireless.cache;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.Service;

import java.util.Map;

public interface BrateFenService extends Service {
    void batchPreloadImage(Map<String, JSONObject> map, String str);

    void getCache(String str, String str2);

    void setCache(String str, Map<String, Object> map);
}
