// Stand-in for the message SDK class com.taobao.message.kit.provider.MonitorErrorParam (outside code, not in the tree):
// one error that the SDK reports to the app's monitor (MonitorProvider.monitorError): the module and point where it
// happened, its code and text, extra values, the user and the trace. Built with its Builder; it keeps what it is given.
package com.taobao.message.kit.provider;

import java.util.HashMap;
import java.util.Map;

public class MonitorErrorParam {
    public String module;
    public String point;
    public String errorCode;
    public String errorMsg;
    public Map<String, Object> extInfo;
    public String userId;
    public String traceId;
    public long timeStamp = System.currentTimeMillis();

    @Override
    public String toString() {
        return "MonitorErrorParam{" + module + ", " + point + ", " + errorCode + ", " + errorMsg + ", " + extInfo
                + ", user=" + userId + ", trace=" + traceId + '}';
    }

    public static class Builder {
        private final MonitorErrorParam param = new MonitorErrorParam();

        public Builder() {
        }

        public Builder(String module, String point, String errorCode, String errorMsg) {
            param.module = module;
            param.point = point;
            param.errorCode = errorCode;
            param.errorMsg = errorMsg;
        }

        public Builder extInfo(Map<String, ?> extInfo) {
            param.extInfo = extInfo == null ? null : new HashMap<String, Object>(extInfo);
            return this;
        }

        public Builder userId(String userId) {
            param.userId = userId;
            return this;
        }

        public Builder traceId(String traceId) {
            param.traceId = traceId;
            return this;
        }

        public MonitorErrorParam build() {
            MonitorErrorParam built = new MonitorErrorParam();
            built.module = param.module;
            built.point = param.point;
            built.errorCode = param.errorCode;
            built.errorMsg = param.errorMsg;
            built.extInfo = param.extInfo;
            built.userId = param.userId;
            built.traceId = param.traceId;
            return built;
        }
    }
}
