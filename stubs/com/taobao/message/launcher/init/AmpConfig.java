// Stand-in for the message SDK class com.taobao.message.launcher.init.AmpConfig (outside code, not in the tree):
// the settings of the amp channel: the mtop access key and token its requests use.
package com.taobao.message.launcher.init;

public class AmpConfig {
    private final String mtopAccessKey;
    private final String mtopAccessToken;

    public AmpConfig(String mtopAccessKey, String mtopAccessToken) {
        this.mtopAccessKey = mtopAccessKey;
        this.mtopAccessToken = mtopAccessToken;
    }

    public String getMtopAccessKey() { return mtopAccessKey; }
    public String getMtopAccessToken() { return mtopAccessToken; }
}
