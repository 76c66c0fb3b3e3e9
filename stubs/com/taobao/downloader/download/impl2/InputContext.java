// Stand-in for the downloader SDK class com.taobao.downloader.download.impl2.InputContext: where a task's
// partial download is kept.
package com.taobao.downloader.download.impl2;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.request.task.SingleTask;

import java.io.File;

public class InputContext {
    protected final SingleTask task;
    protected File tempFile;

    public InputContext(SingleTask task) {
        this.task = task;
        String dir = Configuration.fileCacheManager != null ? Configuration.fileCacheManager.getTmpCache() : null;
        if (dir == null && task != null) {
            dir = task.storeDir;
        }
        String name = task == null || task.item == null || task.item.url == null ? "download"
                : Integer.toHexString(task.item.url.hashCode());
        this.tempFile = new File(dir == null ? System.getProperty("java.io.tmpdir") : dir, name + ".tmp");
    }

    public boolean hitTmpCache() {
        return tempFile != null && tempFile.exists() && tempFile.length() > 0;
    }
}
