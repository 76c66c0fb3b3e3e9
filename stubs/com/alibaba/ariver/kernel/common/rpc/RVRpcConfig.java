// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.rpc.RVRpcConfig: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.rpc;

public class RVRpcConfig {
    public String getGwUrl() { return null; }
    public Object getTimeout() { return null; }
    public android.content.Context getAppId() { return null; }
    public Object getRequestHeader() { return null; }
    public Object isCompress() { return null; }
    public Object getAppKey() { return null; }
    public Object isResetCookie() { return null; }
    public Object isBgRpc() { return null; }
    public Object isAllowRetry() { return null; }
    public Object isUrgent() { return null; }
    public Object isRpcV2() { return null; }
    public Object isAllowBgLogin() { return null; }
    public Object isAllowNonNet() { return null; }
    public Object isSwitchUserLoginRpc() { return null; }
    public Object isGetMethod() { return null; }
    public Object isEnableEncrypt() { return null; }
    public Object isDisableEncrypt() { return null; }
    public static class Builder {
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder tinyAppId(String p0) { return null; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig build() { return null; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder gwUrl(String p0) { return null; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder compress(boolean p0) { return null; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder getMethod(boolean p0) { return null; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder allowRetry(boolean p0) { return null; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder timeout(long p0) { return null; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder appKey(String p0) { return null; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder region(String p0) { return null; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder requestHeader(java.util.Map p0) { return null; }
    }
}
