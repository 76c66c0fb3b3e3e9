// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.base.BaseMaterialParams: what
// every material request carries (business line and scene from MaterialCenter.init, client version, timeout,
// cache use); keeps what it is given.
package com.taobao.taopai.material.request.base;

public class BaseMaterialParams {
    private String bizLine = com.taobao.taopai.material.MaterialCenter.getBizLine();
    private String bizScene = com.taobao.taopai.material.MaterialCenter.getBizScene();
    private long clientVersion;
    private int requestOutTimeMs = 10000;
    private boolean useCache = true;
    private int cacheTime;

    public BaseMaterialParams() { }

    public String getBizLine() { return bizLine; }
    public void setBizLine(String bizLine) { this.bizLine = bizLine; }
    public String getBizScene() { return bizScene; }
    public void setBizScene(String bizScene) { this.bizScene = bizScene; }
    public long getClientVersion() { return clientVersion; }
    public void setClientVersion(long clientVersion) { this.clientVersion = clientVersion; }
    public int getRequestOutTimeMs() { return requestOutTimeMs; }
    public void setRequestOutTimeMs(int ms) { this.requestOutTimeMs = ms; }
    public boolean isUseCache() { return useCache; }
    public void setUseCache(boolean useCache) { this.useCache = useCache; }
    public int getCacheTime() { return cacheTime; }
    public void setCacheTime(int cacheTime) { this.cacheTime = cacheTime; }
}
