// Stand-in for the outside class MUSTemplateManager (com.taobao.android.alimuise, not served): the members that the app calls; it keeps the local template replacements and has no template cache or download.
package com.taobao.android.alimuise;

public class MUSTemplateManager {
    public MUSTemplateManager() {
    }

    private static MUSTemplateManager sharedInstance;

    /** Template URLs replaced by local ones (the developer tools set them). */
    private final java.util.Map<String, String> localReplace = new java.util.concurrent.ConcurrentHashMap<>();

    public void clearLocalReplace() {
        localReplace.clear();
    }

    public static MUSTemplateManager getInstance() {
        synchronized (MUSTemplateManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new MUSTemplateManager();
            }
            return sharedInstance;
        }
    }

    public Object getLocalReplaceSnapshot() {
        return new java.util.HashMap<>(localReplace);
    }

    public void setForceDownload(boolean a0) {
    }

    public void setLocalReplace(String a0, Object a1) {
    }

    public void setLocalReplace(String templateUrl, String localUrl) {
        if (templateUrl == null) return;
        if (localUrl == null) localReplace.remove(templateUrl); else localReplace.put(templateUrl, localUrl);
    }

    /** Whether the page of this monitor info runs a locally replaced template. */
    public boolean isLocalReplace(com.taobao.android.muise_sdk.MUSMonitorInfo monitorInfo) {
        if (monitorInfo == null) return false;
        if (monitorInfo.isLocalReplace()) return true;
        String scriptUrl = monitorInfo.getScriptUrl();
        return scriptUrl != null && localReplace.containsKey(scriptUrl);
    }

    /**
     * Loads a page's template: there is no template cache here and no download leaves the machine, so the callback
     * hears the failure.
     */
    public void downloadOrLoadCache(String url, String tItemType, String md5, boolean skipMD5Check,
            com.taobao.android.muise_sdk.MUSMonitorInfo monitorInfo,
            com.taobao.android.muise_sdk.downloader.IMUSTemplateManager.DownloadCallback callback) {
        if (callback != null) {
            callback.onFailed("template " + url + " is not cached and templates are not downloaded");
        }
    }

    public void setSkipCheckMd5(boolean a0) {
    }
}
