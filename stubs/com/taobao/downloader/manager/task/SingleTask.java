// Stand-in for the downloader SDK class com.taobao.downloader.manager.task.SingleTask (the older task
// manager's task): one file of a download with its result.
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

public class SingleTask {
    public Item item;
    public Param param;
    public String storeDir;
    public String storeFilePath;
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public boolean foreground;

    @Override
    public String toString() {
        return "SingleTask[item=" + item + ", success=" + success + ", errorCode=" + errorCode + "]";
    }
}
