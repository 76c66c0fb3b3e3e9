package android.taobao.windvane.config;

// Stand-in for the WindVane web container class android.taobao.windvane.config.WVAppParamsManager: keeps the app's parameters (app key, ttid, version...) that the container reads.
public class WVAppParamsManager {
    private static final WVAppParamsManager INSTANCE = new WVAppParamsManager();
    private volatile WVAppParams params;

    public static WVAppParamsManager getInstance() { return INSTANCE; }

    public boolean isParamsSet() { return params != null; }

    public WVAppParams getParams() { return params; }

    public void setParams(WVAppParams params) { this.params = params; }
}
