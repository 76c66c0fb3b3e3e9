/*
 * A Runnable whose work is chosen by taskId. Id 0 dismisses a TelmeLia. Any other id treats target
 * as an Application and uploads each file in its report cache directory through ReportUploader.
 */
package com.alibaba.wireless.telmelia.core;

import android.app.Application;

import com.taobao.tao.log.TLog;

import java.io.File;

import report.ReportUploader;

public final class TaskRunnable implements Runnable {
    public final int taskId;
    public final Object target;

    public TaskRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // For id 0, target must be a TelmeLia, or this cast throws ClassCastException.
                TelmeLia telmeLia = (TelmeLia) target;
                telmeLia.dismiss();
                return;
            default:
                // Any id other than 0 lands here and expects an Application.
                Application application = (Application) target;
                // The Application cast sits above this try, so a wrong target type is not caught
                // or logged by the handler below.
                try {
                    // Holding ReportUploader.LOCK keeps the listing and uploads from interleaving
                    // with other code synchronized on the same lock.
                    synchronized (ReportUploader.LOCK) {
                        File file = new File(application.getCacheDir().getPath() + File.separator
                                + ReportUploader.REPORT_DIR);
                        if (file.exists()) {
                            if (file.isDirectory()) {
                                File[] listFiles = file.listFiles();
                                // listFiles() returns null on an I/O error; both null and an empty
                                // directory end without any upload.
                                if (listFiles != null && listFiles.length != 0) {
                                    for (File file2 : listFiles) {
                                        ReportUploader.uploadFile(application, file2);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception from one upload skips the remaining files, and the error is
                    // logged once.
                    TLog.loge("MetricKit.ReportUploader", "Upload Fail File Error.", e);
                }
        }
    }
}
