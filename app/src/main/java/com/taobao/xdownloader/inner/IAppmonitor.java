/*
 * Receives download monitoring events (stats, successes, counts and failures), each keyed by
 * module name and monitor point; the two commitFail forms differ by an error code argument.
 */
package com.taobao.xdownloader.inner;

import com.taobao.xdownloader.util.AppMonitor.DownloadStat;

public interface IAppmonitor {
    void commitStat(String moduleName, String monitorPoint, DownloadStat stat);

    void commitSuccess(String moduleName, String monitorPoint, String message);

    void commitCount(String moduleName, String monitorPoint, String message, double value);

    void commitFail(String moduleName, String monitorPoint, String args, String errorCode, String errorMsg);

    void commitFail(String moduleName, String monitorPoint, String args, String errorMsg);
}
