/*
 * Download task whose group id is always the constant wing_product; both constructors just pass
 * the task id and optional listener to DownloadTask.
 */
package com.alibaba.android.wing.download.wing;

import com.alibaba.android.wing.download.DownloadTask;
import com.alibaba.android.wing.download.DownloadTaskListener;

/**
 * 属于 "wing_product" 组的下载任务
 */

public class WingDownloadTask extends DownloadTask {

    public WingDownloadTask(String taskId) {
        super(taskId);
    }

    public WingDownloadTask(String taskId, DownloadTaskListener listener) {
        super(taskId, listener);
    }

    @Override
    public String getGroupId() {


        return "wing_product" ;
    }
}
