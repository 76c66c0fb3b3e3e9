package android.taobao.windvane.config;

import android.app.Application;

// Stand-in for the WindVane class GlobalConfig: the container's process-wide settings, kept as the app gives them.
public class GlobalConfig {
    public static Application context;

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private WVAppParams params = new WVAppParams();
    private String injectCode;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void initParams(WVAppParams params) {
        if (params != null) {
            this.params = params;
        }
    }

    public String getAppKey() { return params.appKey; }

    public String getAppTag() { return params.appTag; }

    public String getAppVersion() { return params.appVersion; }

    public String getTtid() { return params.ttid; }

    public void setInjectCode(String injectCode) { this.injectCode = injectCode; }

    public void setInjectCode(int injectCode) { this.injectCode = String.valueOf(injectCode); }
}
