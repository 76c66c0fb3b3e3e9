// Stand-in for the downloader SDK class com.taobao.downloader.request.ModifyParam: a change to a running
// download (status 1 pause, 2 cancel; other fields null when unchanged).
package com.taobao.downloader.request;

public class ModifyParam {
    public Integer status;
    public Boolean foreground;
    public Integer network;
    public Integer callbackCondition;
}
