package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.EnvEnum: only what the app calls.
public enum EnvEnum {
    ONLINE, PRE, DAILY;
}
