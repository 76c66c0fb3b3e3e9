// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.rpc.RVRpcConfig: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.rpc;

public class RVRpcConfig {
    public Object getGwUrl() { return null; }
    public boolean getTimeout() { return false; }
    public String getAppId() { return null; }
    public boolean getRequestHeader() { return false; }
    public boolean isCompress() { return false; }
    public boolean getAppKey() { return false; }
    public boolean isResetCookie() { return false; }
    public boolean isBgRpc() { return false; }
    public boolean isAllowRetry() { return false; }
    public boolean isUrgent() { return false; }
    public boolean isRpcV2() { return false; }
    public boolean isAllowBgLogin() { return false; }
    public boolean isAllowNonNet() { return false; }
    public boolean isSwitchUserLoginRpc() { return false; }
    public boolean isGetMethod() { return false; }
    public boolean isEnableEncrypt() { return false; }
    public boolean isDisableEncrypt() { return false; }
    public static class Builder {
    }
}
