package android.taobao.windvane.config;

// Stand-in for the WindVane class WVCommonConfigData: the container's common switches, as the app sets them.
public class WVCommonConfigData {
    public boolean enableFixAPIAuthentication;
    public double ucsdk_alinetwork_rate;
    public boolean useSystemWebView;
    public boolean enablePreCreateWebView;
    public boolean enablePreStartup;
    public String ucCoreUrl;
}
