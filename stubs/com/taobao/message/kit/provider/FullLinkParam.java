// Stand-in for the message SDK class com.taobao.message.kit.provider.FullLinkParam (outside code, not in the tree):
// one step of a traced message link, as the app's files build and read it.
package com.taobao.message.kit.provider;

import java.util.Map;

public class FullLinkParam {
    public int typeId;
    public String userId;
    public String traceId;
    public String serverId;
    public String traceType;
    public String subTraceType;
    public String stepId;
    public String parentStepId;
    public String code;
    public Integer direction;
    public String sdkVersion;
    public String deviceId;
    public String appKey;
    public String appVersion;
    public long timeStamp;
    public Map<String, String> ext;
    public Map<String, Object> tileExt;
    public boolean needPersistence = true;
    public boolean needLocalMonitor;

    @Override
    public String toString() {
        return "FullLinkParam{typeId=" + typeId + ", traceId=" + traceId + ", traceType=" + traceType
                + ", subTraceType=" + subTraceType + ", stepId=" + stepId + ", parentStepId=" + parentStepId
                + ", code=" + code + ", direction=" + direction + ", timeStamp=" + timeStamp + "}";
    }

    public static class Builder {
        private final FullLinkParam param = new FullLinkParam();

        public Builder(int typeId, String traceId, String traceType, String subTraceType, String stepId,
                       String parentStepId, String code, int direction) {
            param.typeId = typeId;
            param.traceId = traceId;
            param.traceType = traceType;
            param.subTraceType = subTraceType;
            param.stepId = stepId;
            param.parentStepId = parentStepId;
            param.code = code;
            param.direction = direction;
        }

        public Builder userId(String userId) { param.userId = userId; return this; }
        public Builder traceId(String traceId) { param.traceId = traceId; return this; }
        public Builder serverId(String serverId) { param.serverId = serverId; return this; }
        public Builder deviceId(String deviceId) { param.deviceId = deviceId; return this; }
        public Builder appKey(String appKey) { param.appKey = appKey; return this; }
        public Builder appVersion(String appVersion) { param.appVersion = appVersion; return this; }
        public Builder sdkVersion(String sdkVersion) { param.sdkVersion = sdkVersion; return this; }
        public Builder ext(Map<String, String> ext) { param.ext = ext; return this; }
        public Builder tileExt(Map<String, Object> tileExt) { param.tileExt = tileExt; return this; }
        public Builder needPersistence(boolean needPersistence) { param.needPersistence = needPersistence; return this; }
        public Builder needLocalMonitor(boolean needLocalMonitor) { param.needLocalMonitor = needLocalMonitor; return this; }

        /** Stamps the step with the time it is built. */
        public FullLinkParam build() {
            param.timeStamp = System.currentTimeMillis();
            return param;
        }
    }
}
