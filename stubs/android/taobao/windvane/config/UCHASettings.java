package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.UCHASettings: only what the app calls.
public class UCHASettings {
    public String appSecret;
    public String appid;
}
