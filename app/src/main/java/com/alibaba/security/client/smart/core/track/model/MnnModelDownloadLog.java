/*
 * Device tracking record for a model download, holding a status code and a message, which are
 * written under downloadStatus and msg.
 */
package com.alibaba.security.client.smart.core.track.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MnnModelDownloadLog extends DeviceTrackLog {

    /**
     * These are assigned in the static block rather than declared final, so they are not
     * compile-time constants and cannot be used as switch case labels.
     */
    public static int DOWNLOAD_SUCCESS;
    public static int DOWNLOADING;
    public static int DOWNLOAD_ERROR;

    /**
     * The default 0 equals DOWNLOADING, so a record whose status was never set reports a download
     * in progress.
     */
    @JSONField(name = "downloadStatus")
    private int downloadStatus;

    @JSONField(name = "msg")
    private String msg;

    static {
        ReportUtil.addClassCallTime(-1173582942);
        DOWNLOAD_SUCCESS = 1;
        DOWNLOADING = 0;
        DOWNLOAD_ERROR = -1;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
