// Stand-in for the outside class BaseDownloadListener (com.alibaba.evo.internal.downloader, not served): the EVO experiment SDK; no experiment is active here: the members that the app calls, with plain default answers.
// It is the downloader's listener with every callback taken as nothing to do (DefaultDownloadListener), so a subclass
// overrides only the ones it needs (finish, error).
package com.alibaba.evo.internal.downloader;

import com.taobao.downloader.request.DefaultDownloadListener;

public class BaseDownloadListener extends DefaultDownloadListener {
    public BaseDownloadListener() {
    }

    // The names a subclass gives its downloads in logs and monitoring.
    public String getLogType() {
        return "";
    }

    public String getMonitorType() {
        return "";
    }
}
