/*
 * Holds one monitored link's data: its name, a count record, an error record, a free-form
 * key/value map, a trace id and a state string, all set and read through plain accessors with no
 * validation.
 */
package com.taobao.taobao.message.pelviren.module;

import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PelviRenInfo {

    private String mLinkName;


    private CountInfo mCountInfo;


    private MonitorErrorInfo mMonitorErrorInfo;

    /**
     * Starts as a ConcurrentHashMap, so concurrent puts work and null keys or values throw
     * NullPointerException; setLinkMap can swap in any Map type.
     */
    private Map<String,Object> mLinkMap=new ConcurrentHashMap<>();

    public String getLinkName() {
        return mLinkName;
    }

    public void setLinkName(String mLinkName) {
        this.mLinkName = mLinkName;
    }

    public CountInfo getCountInfo() {
        return mCountInfo;
    }

    public void setCountInfo(CountInfo mCountInfo) {
        this.mCountInfo = mCountInfo;
    }

    public MonitorErrorInfo getMonitorErrorInfo() {
        return mMonitorErrorInfo;
    }

    public void setMonitorErrorInfo(MonitorErrorInfo mMonitorErrorInfo) {
        this.mMonitorErrorInfo = mMonitorErrorInfo;
    }

    /**
     * Returns the live map, so callers' changes show up in this object.
     */
    public Map<String, Object> getLinkMap() {
        return mLinkMap;
    }

    /**
     * Stores the given reference without copying, so this object and the caller share one map
     * afterwards.
     */
    public void setLinkMap(Map<String, Object> mLinkMap) {
        this.mLinkMap = mLinkMap;
    }

    private String traceId;

    private String state;


    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    @Override
    public String toString() {
        // The link map is not part of this text.
        return "PelviRenInfo{" +
                "mLinkName='" + mLinkName + '\'' +
                ", mCountInfo=" + mCountInfo +
                ", mMonitorErrorInfo=" + mMonitorErrorInfo +
                ", traceId='" + traceId + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
