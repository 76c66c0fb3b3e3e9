/*
 * Runnable that picks its action from an int type fixed at construction: 0 starts APM frame
 * metrics, and any other value shows a long toast about the update download.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.widget.Toast;

import com.taobao.update.framework.UpdateRuntime;

public final class TaskDispatchRunnable implements Runnable {
    public final int type;

    public TaskDispatchRunnable(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                InitAPMTask.startFrameMetrics();
                return;

            case 1:
            // Type 1 and every unknown type share this branch and show the toast.
            default:
                Toast.makeText(UpdateRuntime.getContext(), "开始下载更新包，您可以在通知栏中查看下载进度", Toast.LENGTH_LONG).show();
        }
    }
}
