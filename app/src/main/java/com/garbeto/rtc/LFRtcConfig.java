/*
 * Bundles one join request: role, interactive and loop flags, log level, JSON parameter strings,
 * and broadcaster and audience settings, which the constructor creates so neither starts out null.
 */
package com.garbeto.rtc;

public class LFRtcConfig {
    public int role = 2;
    public Boolean interactive = false;
    public LFRtcBroadcasterConfiguration broadcasterConfig;
    public LFRtcAudienceConfiguration audienceConfig;
    public int logLevel = 0;
    public String LiveCtrlToken = "";
    public String extensionParamsJson = "";
    public Boolean isLoop = false;
    public String jSonStringTBAVParams = "";

    public LFRtcConfig() {
        broadcasterConfig = new LFRtcBroadcasterConfiguration();
        audienceConfig = new LFRtcAudienceConfiguration();
    }
}
