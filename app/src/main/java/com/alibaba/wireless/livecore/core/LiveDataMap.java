/*
 * Process-wide store of live-room detail data keyed by topic, reached through getInstance, whose
 * object is created when the holder class is first used. Callers store data with the two set...Map
 * methods and pick the active topic with setCurrentTopic. The getters then return that topic's
 * entry, and destroy drops the topic and clears both maps.
 */
package com.alibaba.wireless.livecore.core;

import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveDataMap {
    public static class LiveDataMapHolder {
        public static LiveDataMap INSTANCE = new LiveDataMap();
    }

    public static LiveDataMap getInstance() {
        return LiveDataMapHolder.INSTANCE;
    }

    private String currentTopic = null;
    private Map<String, AliLiveDetailData> aliLiveDetailDataMap = new ConcurrentHashMap<String, AliLiveDetailData>();

    private Map<String, AliLiveNewDetailData> aliLiveNewDetailDataMap = new ConcurrentHashMap<String, AliLiveNewDetailData>();

    public void destroy() {
        currentTopic = null;
        aliLiveDetailDataMap.clear();
        aliLiveNewDetailDataMap.clear();
    }

    
    public AliLiveDetailData getAliLiveDetailData() {
        // Returns null when no topic is set or nothing is stored under the current one.
        if (currentTopic != null) {
            return aliLiveDetailDataMap.get(currentTopic);
        }
        return null;
    }
    public AliLiveNewDetailData getAliLiveNewDetailData() {
        if (currentTopic != null) {
            return aliLiveNewDetailDataMap.get(currentTopic);
        }
        return null;
    }

    public String getCurrentTopic() {
        return currentTopic;
    }

    public void setAliLiveDetailDataMap(String topic, AliLiveDetailData data)
    {
        // ConcurrentHashMap rejects null keys and values, so a null topic or data throws
        // NullPointerException here and in the method below.
        aliLiveDetailDataMap.put(topic, data);
    }
    public void setAliLiveNewDetailDataMap(String topic, AliLiveNewDetailData data)
    {
        aliLiveNewDetailDataMap.put(topic, data);
    }
    public void setCurrentTopic(String topic) {
        this.currentTopic = topic;
    }

}
