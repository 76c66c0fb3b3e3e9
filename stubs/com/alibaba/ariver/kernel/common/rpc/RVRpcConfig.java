// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.rpc.RVRpcConfig: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.rpc;

public class RVRpcConfig {
    private String gwUrl;
    private Long timeout;
    private String appId;
    private java.util.Map<String, String> requestHeader;
    private Boolean compress;
    private String appKey;
    private Boolean resetCookie;
    private Boolean bgRpc;
    private Boolean allowRetry;
    private Boolean urgent;
    private Boolean rpcV2;
    private Boolean allowBgLogin;
    private Boolean allowNonNet;
    private Boolean switchUserLoginRpc;
    private Boolean getMethod;
    private Boolean enableEncrypt;
    private Boolean disableEncrypt;
    private String region;

    /** Each value is null when the builder was not given it. */
    public String getGwUrl() { return gwUrl; }
    public Long getTimeout() { return timeout; }
    public String getAppId() { return appId; }
    public java.util.Map<String, String> getRequestHeader() { return requestHeader; }
    public Boolean isCompress() { return compress; }
    public String getAppKey() { return appKey; }
    public Boolean isResetCookie() { return resetCookie; }
    public Boolean isBgRpc() { return bgRpc; }
    public Boolean isAllowRetry() { return allowRetry; }
    public Boolean isUrgent() { return urgent; }
    public Boolean isRpcV2() { return rpcV2; }
    public Boolean isAllowBgLogin() { return allowBgLogin; }
    public Boolean isAllowNonNet() { return allowNonNet; }
    public Boolean isSwitchUserLoginRpc() { return switchUserLoginRpc; }
    public Boolean isGetMethod() { return getMethod; }
    public Boolean isEnableEncrypt() { return enableEncrypt; }
    public Boolean isDisableEncrypt() { return disableEncrypt; }
    public String getRegion() { return region; }

    /** Collects the values given and builds the config with them. */
    public static class Builder {
        private final RVRpcConfig config = new RVRpcConfig();
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder tinyAppId(String p0) { config.appId = p0; return this; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig build() { return config; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder gwUrl(String p0) { config.gwUrl = p0; return this; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder compress(boolean p0) { config.compress = p0; return this; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder getMethod(boolean p0) { config.getMethod = p0; return this; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder allowRetry(boolean p0) { config.allowRetry = p0; return this; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder timeout(long p0) { config.timeout = p0; return this; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder appKey(String p0) { config.appKey = p0; return this; }
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder region(String p0) { config.region = p0; return this; }
        @SuppressWarnings("unchecked")
        public com.alibaba.ariver.kernel.common.rpc.RVRpcConfig.Builder requestHeader(java.util.Map p0) { config.requestHeader = p0; return this; }
    }
}
