// Stand-in for the Weex 2 (muise) SDK class com.taobao.android.muise_sdk.MUSMonitorInfo: what a page's monitoring
// reports carry: its page name and URLs, and whether it ran a pre-built or locally replaced bundle.
package com.taobao.android.muise_sdk;

public class MUSMonitorInfo {
    private final String pageName;
    private String url;
    private String bundleUrl;
    private String scriptUrl;
    private boolean preBuild;
    private boolean localReplace;

    public MUSMonitorInfo() { this(null, null); }

    public MUSMonitorInfo(String pageName, String url) {
        this.pageName = pageName;
        this.url = url;
    }

    public String getPageName() { return pageName; }
    public String getUrl() { return url; }
    public void setBundleUrl(String bundleUrl) { this.bundleUrl = bundleUrl; }
    public String getBundleUrl() { return bundleUrl; }
    public void setScriptUrl(String scriptUrl) { this.scriptUrl = scriptUrl; }
    public String getScriptUrl() { return scriptUrl; }
    public void setPreBuild(boolean preBuild) { this.preBuild = preBuild; }
    public boolean isPreBuild() { return preBuild; }
    public void setLocalReplace(boolean localReplace) { this.localReplace = localReplace; }
    public boolean isLocalReplace() { return localReplace; }

    @Override
    public String toString() { return "page=" + pageName + " url=" + url + " bundle=" + bundleUrl + " script=" + scriptUrl; }
}
