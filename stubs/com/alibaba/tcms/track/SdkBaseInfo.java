// Stand-in for the IM SDK class SdkBaseInfo (com.alibaba.tcms.track.SdkBaseInfo): the fields that each push log line starts with (device, network, app), as SdkBaseInfoHelper fills them and LogParameter writes them.
package com.alibaba.tcms.track;

public class SdkBaseInfo {
    public String deviceId;
    public String ip;
    public String carrier;
    public String access;
    public String accessSubtype;
    public String appKey;
    public String appName;
    public String appVersion;
    public String ttid;
}
