/*
 * Holds the mutable result of one download; it is filled in as the download runs and cleared by
 * reset for reuse, and its public fields are unsynchronized.
 */
package com.taobao.xdownloader.impl;

public class Response {
    public String md5;
    public long totalSize;//下载总字节数（成功结束）
    public long finishingSize;//下载结束字节数（失败、取消、结束）
    public long downloadSize;//当前下载字节数
    public boolean fromCache;
    public int errorCode;
    public String errorMsg;

    /**
     * Restores the starting values: fromCache goes back to true and errorMsg to an empty string
     * rather than null.
     */
    public void reset() {
        errorCode = 0;
        errorMsg = "";
        md5 = null;
        totalSize = 0;
        finishingSize = 0;
        downloadSize = 0;
        fromCache = true;
    }

    @Override
    public String toString() {
        // The error code and message are not included in this string.
        return "Response{" +
                "md5='" + md5 + '\'' +
                ", totalSize=" + totalSize +
                ", finishingSize=" + finishingSize +
                ", downloadSize=" + downloadSize +
                ", fromCache=" + fromCache +
                '}';
    }
}
