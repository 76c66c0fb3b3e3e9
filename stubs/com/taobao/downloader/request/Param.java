// Stand-in for the downloader SDK class com.taobao.downloader.request.Param: options of a download request.
package com.taobao.downloader.request;

public class Param {
    public String bizId;
    public String title;
    public String fileStorePath;
    public int network = 7;
    public int priority = 10;
    public int callbackCondition;
    public int downloadStrategy;
    public Integer retryTimes = 3;
    /** Number of retries as the download config reads it. */
    public int e = 3;
    public boolean useCache = true;
    public boolean notificationUI;
    public boolean foreground;
    /** When the network does not allow the download, ask the user instead of waiting. */
    public boolean askIfNetLimit;

    @Override
    public String toString() {
        return "Param[bizId=" + bizId + ", fileStorePath=" + fileStorePath + ", network=" + network + "]";
    }
}
