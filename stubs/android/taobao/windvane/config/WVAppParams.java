package android.taobao.windvane.config;

// Stand-in for the WindVane class WVAppParams: the app's identity and options that the container is started with.
public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
    public String[] ucsdkappkeySec;
    public boolean open4GDownload;
    public boolean open5GDownload;
    public UCHASettings ucHASettings;
}
