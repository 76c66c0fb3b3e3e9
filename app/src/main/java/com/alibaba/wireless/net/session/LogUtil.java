/*
 * Builds and writes info-level log lines for remote requests, putting a message before the
 * request's API name, version and optional extra text in brackets. The overloads without extra
 * text pass null to the full versions.
 */
package com.alibaba.wireless.net.session;

import mtopsdk.common.util.TBSdkLog;

public class LogUtil {
    private static final String TAG = "mtop.rb-RemoteBusiness";

    public static void logRequestInfo(final String logInfo, final RemoteBusiness remoteRequest) {
        logRequestInfo(logInfo, remoteRequest, null);
    }

    public static void logRequestInfo(final String logInfo, final RemoteBusiness remoteRequest, final String otherInfo) {
        // The string is built only when info logging is on, so disabled logging skips the
        // StringBuilder work.
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, getRequestLogInfo(logInfo, remoteRequest,otherInfo));
        }
    }

    public static String getRequestLogInfo(final String logInfo, final RemoteBusiness remoteRequest) {
        return getRequestLogInfo(logInfo,remoteRequest,null);
    }

    /**
     * Example: ("send", request with API "a.b" and version "1.0", "retry") gives "send
     * [apiName=a.b;version=1.0;retry]". A null request with null extra text gives "send []".
     */
    public static String getRequestLogInfo(final String logInfo, final RemoteBusiness remoteRequest, final String otherInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(logInfo).append(" [");
        if (remoteRequest != null) {
            sb.append("apiName=").append(remoteRequest.request.getApiName())
                    .append(";version=").append(remoteRequest.request.getVersion());
        }
        if (otherInfo != null) {
            sb.append(";").append(otherInfo);
        }
        sb.append("]");
        return sb.toString();
    }
}
