// Stand-in for the Weex SDK class com.taobao.weex.common.WXJSExceptionInfo: one JavaScript
// exception of a Weex page (instance, bundle URL, the JS function that failed, the message).
package com.taobao.weex.common;

public class WXJSExceptionInfo {
    private final String instanceId;
    private final String bundleUrl;
    private final String function;
    private final String exception;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, String function, String exception) {
        this.instanceId = instanceId;
        this.bundleUrl = bundleUrl;
        this.function = function;
        this.exception = exception;
    }

    public String getInstanceId() { return instanceId; }

    public String getBundleUrl() { return bundleUrl; }

    public String getFunction() { return function; }

    public String getException() { return exception; }

    @Override
    public String toString() {
        return "WXJSExceptionInfo{instanceId=" + instanceId + ", bundleUrl=" + bundleUrl
                + ", function=" + function + ", exception=" + exception + "}";
    }
}
