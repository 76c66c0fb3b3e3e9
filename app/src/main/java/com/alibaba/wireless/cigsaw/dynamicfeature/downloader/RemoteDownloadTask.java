/*
 * Downloads one file through the shared xdownloader RequestQueue. onExecute creates and starts the
 * queue on the DownloadFactory singleton if it is missing, builds a GET Request from the task's
 * url, directory and filename, and queues it. The request's listener passes each library callback,
 * after the default handling, to the task's mListener with this task as the source. cancel marks a
 * running request as paused, cancels it and drops the reference.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.taobao.xdownloader.api.Request;
import com.taobao.xdownloader.api.RequestQueue;
import com.taobao.xdownloader.impl.DefaultEnLoaderListener;
import com.taobao.xdownloader.impl.DefaultRetryPolicy;

import logging.LogUtil2;
import download.DownloadFactory;
import logging.Navigator2;

public final class RemoteDownloadTask extends BaseDownloadItemTask {

    /**
     * Set by onExecute and cleared by cancel. It is null before execution and after cancellation,
     * so calling cancel on a task that never ran does nothing.
     */
    public Request request;

    public RemoteDownloadTask(FileDownloadInfo downloadItem) {
        super(downloadItem);
    }

    /**
     * 自定义监听器
     */
    public final DefaultEnLoaderListener listener = new DefaultEnLoaderListener() {
        // Each override first lets the default listener run, then forwards the event to mListener
        // if one is set. It passes this task, so one BaseDownloadListener can tell several tasks
        // apart. mListener is read when each event arrives, not when the request is built.
        @Override
        public void onCompleted(boolean isSuccess, long fileSize, String err) {
            super.onCompleted(isSuccess, fileSize, err);
            if (mListener != null) {
                mListener.onCompleted(RemoteDownloadTask.this, isSuccess, fileSize, err);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (mListener != null) {
                mListener.onStart(RemoteDownloadTask.this);
            }
        }

        @Override
        public void onPaused(boolean pause) {
            super.onPaused(pause);
            if (mListener != null) {
                mListener.onPaused(RemoteDownloadTask.this, pause);
            }
        }

        @Override
        public void onCanceled() {
            super.onCanceled();
            if (mListener != null) {
                mListener.onCanceled(RemoteDownloadTask.this);
            }
        }

        @Override
        public void onProgress(long totalSize, long downloadSize) {
            super.onProgress(totalSize, downloadSize);
            if (mListener != null) {
                mListener.onProgress(RemoteDownloadTask.this, totalSize, downloadSize);
            }
        }

        @Override
        public void onError(int error, String errorInfo) {
            super.onError(error, errorInfo);
            if (mListener != null) {
                mListener.onError(RemoteDownloadTask.this, error, errorInfo);
            }
        }
    };

    @Override
    public final void onExecute(BaseDownloadListener l) {
        LogUtil2.log("DownloadItemTask", "mUrl: " + getUrl() + "  mParentPath: " + getFileDir() + "  mFileName: " + getFilename());

        // 如果SDK没有初始化SDK则使用默认
        DownloadFactory factory = DownloadFactory.Holder.INSTANCE;
        // Double-checked initialization. The unlocked test skips locking once the queue exists.
        // The second test, under the factory's lock, stops two concurrent tasks from each creating
        // and starting a queue; the later one only logs a warning.
        if (factory.requestQueue == null) {
            Application application = CigsawInstaller.INSTANCE.getApplication();
            synchronized (factory) {
                if (factory.requestQueue == null) {
                    Navigator2.info("DLFactory", "init", null);
                    factory.requestQueue = new RequestQueue(application);
                    factory.requestQueue.start();
                } else {
                    Navigator2.warn("DLFactory", "init fail as already complete", null);
                }
            }
        }
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
        String url = getUrl();
        String fileDir = getFileDir();
        String filename = getFilename();
        Request newRequest = new Request();
        // Empty strings become null fields rather than empty ones; for example, a filename of ""
        // leaves name null.
        newRequest.url = TextUtils.isEmpty(url) ? null : url;
        newRequest.name = !TextUtils.isEmpty(filename) ? filename : null;
        newRequest.cachePath = TextUtils.isEmpty(fileDir) ? null : fileDir;
        newRequest.supportRange = true;
        newRequest.autoCheckSize = false;
        newRequest.useCache = true;
        newRequest.followRedirect = true;
        newRequest.method = Request.Method.GET;
        newRequest.priority = Request.Priority.HIGH;
        newRequest.network = Request.Network.NONE;
        // Each task gets its own DefaultRetryPolicy instance, and every event for this request
        // goes through listener.
        newRequest.retryPolicy = retryPolicy;
        newRequest.listener = listener;
        // Stored before the request is queued, so cancel can find it as soon as the queue may
        // start it.
        request = newRequest;

        factory.requestQueue.add(newRequest);
    }

    @Override
    public final void cancel() {
        // Status changes happen under the request's own lock. Only a STARTED request is moved to
        // PAUSED; any other status is logged as illegal and left unchanged. In every case the
        // request is still cancelled and the field is cleared.
        if (request != null) {
            Request current = request;
            // stop the running request before cancelling it
            synchronized (current) {
                if (current.status == Request.Status.STARTED) {
                    if (Navigator2.isLoggable(1)) {
                        Navigator2.debug("Request", "stop", current.getSummary());
                    }
                    current.status = Request.Status.PAUSED;
                } else {
                    Navigator2.warn("Request", "stop", current.getSummary(), "illegal status", current.status);
                }
            }
            current.cancel();
            request = null;
        }
    }

    @Override
    public final String name() {
        return "tb";
    }
}
