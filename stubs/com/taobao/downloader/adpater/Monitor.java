// Stand-in for the downloader SDK interface com.taobao.downloader.adpater.Monitor: statistics of downloads.
package com.taobao.downloader.adpater;

import com.taobao.downloader.util.MonitorUtil;

public interface Monitor {
    void monitorCount(String module, String point, String measureName, int units);

    void monitorSuccess(String module, String point, String args);

    void monitorFail(String module, String point, String args, String errorCode, String errorMsg);

    void stat(MonitorUtil.DownloadStat downloadStat, String args);
}
