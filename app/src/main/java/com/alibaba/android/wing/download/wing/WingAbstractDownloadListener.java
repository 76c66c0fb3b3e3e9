/*
 * Base listener whose start, status and progress callbacks all return true and whose onCancel does
 * nothing, so subclasses override only what they need. It implements the raw listener type, so
 * callbacks receive plain DownloadTask. onComplete is left unimplemented, so every concrete
 * subclass must supply it.
 */
package com.alibaba.android.wing.download.wing;

import com.alibaba.android.wing.download.DownloadItem;
import com.alibaba.android.wing.download.DownloadStatus;
import com.alibaba.android.wing.download.DownloadTask;
import com.alibaba.android.wing.download.DownloadTaskListener;

/**
 * 提供回调的默认实现，子类只需重写自己关心的方法
 */

public abstract class WingAbstractDownloadListener implements DownloadTaskListener {
    @Override
    public boolean onStart(DownloadTask task) {

        return true;
    }

    @Override
    public boolean onItemStart(DownloadItem item) {

        return true;
    }

    @Override
    public boolean onItemStatusChange(DownloadItem item, DownloadStatus previousStatus, DownloadStatus currentStatus) {

        return true;
    }

    @Override
    public boolean onItemProgress(DownloadItem item, int totalSize, int downloadSize) {

        return true;
    }

    @Override
    public void onCancel(DownloadTask task) {

    }
}
