// Stand-in for the message SDK class com.taobao.message.launcher.init.PaasConfig (outside code, not in the tree):
// the settings of the bc (paas) channel: its paas app key, the yw app id and app key, and the mtop access key and
// token the channel's requests use (none unless set).
package com.taobao.message.launcher.init;

public class PaasConfig {
    private String paasAppKey;
    private int ywAppId = -1;
    private String ywAppKey;
    private String mtopAccessKey;
    private String mtopAccessToken;

    public PaasConfig() {
    }

    public PaasConfig(String paasAppKey, int ywAppId, String ywAppKey) {
        this.paasAppKey = paasAppKey;
        this.ywAppId = ywAppId;
        this.ywAppKey = ywAppKey;
    }

    public String getPaasAppKey() { return paasAppKey; }
    public int getYwAppId() { return ywAppId; }
    public String getYwAppKey() { return ywAppKey; }
    public String getMtopAccessKey() { return mtopAccessKey; }
    public String getMtopAccessToken() { return mtopAccessToken; }
}
