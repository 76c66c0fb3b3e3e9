package com.alibaba.wireless.trafficflow.manage;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One reported traffic intent: its key (the intention code), the scope it flows to, the data
 * reported, whether it is kept across launches, and when it was made. Two models of the same key
 * and scope are the same intent, so a newer one replaces the older in the store.
 */
public class TrafficFlowModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;
    private final String scope;
    private final JSONObject data;
    private final boolean persistent;
    private final long timestamp;

    private TrafficFlowModel(String key, JSONObject data, String scope, boolean persistent, long timestamp) {
        this.key = key;
        this.data = data;
        this.scope = scope;
        this.persistent = persistent;
        this.timestamp = timestamp;
    }

    /** A model stamped with the current time. */
    public static TrafficFlowModel create(String key, JSONObject data, String scope, boolean persistent) {
        return new TrafficFlowModel(key, data, scope, persistent, System.currentTimeMillis());
    }

    public String getKey() {
        return key;
    }

    public String getScope() {
        return scope;
    }

    public JSONObject getData() {
        return data;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * A model carries no lifetime of its own: readers judge its age from the timestamp against
     * their own valid time, so in the store it never expires.
     */
    public boolean hasExpired() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrafficFlowModel)) {
            return false;
        }
        TrafficFlowModel other = (TrafficFlowModel) o;
        return (key == null ? other.key == null : key.equals(other.key))
                && (scope == null ? other.scope == null : scope.equals(other.scope));
    }

    @Override
    public int hashCode() {
        int result = key == null ? 0 : key.hashCode();
        return 31 * result + (scope == null ? 0 : scope.hashCode());
    }
}
