/*
 * Downloads URLs one at a time through the shared network download manager and holds later
 * requests in a first-in, first-out queue until the current download succeeds or fails. add starts
 * a download at once when nothing is in flight; otherwise it appends the URL. The manager's
 * callbacks are reposted to the UI handler and checked against the id of the current download.
 * They are then forwarded by URL to the optional listener, and on success or failure the next
 * queued URL is started. mNameMap keeps the file name for every URL that is waiting or
 * downloading.
 */
package com.taobao.message.chat.component.expression.messagebox;

import androidx.annotation.NonNull;

import anetwork.channel.download.DownloadManager;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.LocalLog;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * 顺序下载队列管理器
 * 待下载的url用双向队列管理
 * 下载完成后一个一个从队列中按序取出下载
 */
public class DownloadDeque implements DownloadManager.DownloadListener {

    /**
     * Callbacks keyed by URL instead of the manager's numeric id; onSuccess, onFail and onProgress
     * are called from runnables posted to the UI handler.
     */
    public interface DownloadListener {
        void onStartDownload(String url);

        void onSuccess(String url, String filePath);

        void onFail(String url, int code, String msg);

        void onProgress(String url, long pos, long total);
    }

    private DownloadManager mDownloadManager;
    /**
     * URLs accepted while another download was running; nextTask takes them from the head in the
     * order they were added.
     */
    private Deque<String> mWaitUrlDeque;
    /**
     * URL of the download in flight; null means idle, which is what lets add enqueue directly.
     */
    private String mDownloadingUrl;
    /**
     * Id returned by enqueue for the current download; clearCurrentTask sets it to -1 when a task
     * ends.
     */
    private int mDownloadingId;
    private DownloadListener mDownloadListener;
    /**
     * Maps each waiting or downloading URL to its file name; an entry is removed only when that
     * download ends, so until then it also serves as the duplicate filter.
     */
    private Map<String, String> mNameMap;

    public void setmDownloadListener(DownloadListener mDownloadListener) {
        this.mDownloadListener = mDownloadListener;
    }

    public DownloadDeque() {
        this.mDownloadManager = DownloadManager.getInstance();
        this.mNameMap = new HashMap<>();
        this.mWaitUrlDeque = new ArrayDeque<>();
    }

    /**
     * Example: add(A,"a") while idle starts A at once; add(B,"b") queues B; add(A,"x") while A
     * runs is ignored; when A finishes, B starts with the name "b".
     */
    public void add(@NonNull String url, String fileName) {
        // A URL already waiting or downloading is skipped, and the first file name given for it is
        // kept.
        if (mNameMap.containsKey(url)) {
            if (Env.isDebug()) {
                LocalLog.d("DownloadDeque", "ignore url: " + url + " name: " + fileName);
            } else {
                LocalLog.i("DownloadDeque", "ignore url: " + url + " name: " + fileName);
            }
            return;
        }
        mNameMap.put(url, fileName);
        if (mDownloadingUrl == null) {
            if (mDownloadListener != null) {
                mDownloadListener.onStartDownload(url);
            }
            mDownloadingUrl = url;
            if (Env.isDebug()) {
                LocalLog.d("DownloadDeque", "direct download url: " + mDownloadingUrl);
            } else {
                MessageLog.i("DownloadDeque", "direct download url: " + mDownloadingUrl);
            }
            // The listener hears onStartDownload before enqueue is called, and the returned id
            // becomes the filter for later callbacks.
            mDownloadingId = mDownloadManager.enqueue(url, fileName, this);
        } else {
            if (Env.isDebug()) {
                MessageLog.d("DownloadDeque", "wait deque add url: " + mDownloadingUrl);
            } else {
                MessageLog.i("DownloadDeque", "wait deque add url: " + mDownloadingUrl);
            }
            mWaitUrlDeque.addLast(url);
        }
    }

    @Override
    public void onSuccess(final int id, final String filePath) {
        // Moving the work onto the UI handler means the shared fields are read and changed on that
        // thread for every manager callback.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Callbacks for any other id, such as a download that has already ended, are
                // dropped.
                if (id != mDownloadingId) {
                    return;
                }
                if (mDownloadListener != null) {
                    mDownloadListener.onSuccess(mDownloadingUrl, filePath);
                }
                // Clearing first removes the finished URL from the map and marks the queue idle,
                // so nextTask can install the next URL.
                clearCurrentTask();
                nextTask();
            }
        });
    }

    @Override
    public void onFail(final int id, final int errorCode, final String errorMsg) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id != mDownloadingId) {
                    return;
                }
                if (mDownloadListener != null) {
                    mDownloadListener.onFail(mDownloadingUrl, errorCode, errorMsg);
                }
                // A failure advances the queue the same way as a success, so one bad URL does not
                // stop the rest.
                clearCurrentTask();
                nextTask();
            }
        });
    }

    @Override
    public void onProgress(final int id, final long pos, final long total) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id != mDownloadingId) {
                    return;
                }
                if (mDownloadListener != null) {
                    mDownloadListener.onProgress(mDownloadingUrl, pos, total);
                }
            }
        });
    }

    /**
     * After this, a later add of the same URL is accepted again.
     */
    private void clearCurrentTask() {
        mNameMap.remove(mDownloadingUrl);
        mDownloadingUrl = null;
        mDownloadingId = -1;
    }

    /**
     * With an empty queue the object stays idle, and the next add starts its download directly.
     */
    private void nextTask() {
        if (mWaitUrlDeque.size() > 0) {
            mDownloadingUrl = mWaitUrlDeque.poll();
            if (Env.isDebug()) {
                MessageLog.d("DownloadDeque", "next download url: " + mDownloadingUrl);
            } else {
                MessageLog.i("DownloadDeque", "next download url: " + mDownloadingUrl);
            }

            if (mDownloadListener != null) {
                mDownloadListener.onStartDownload(mDownloadingUrl);
            }
            // The file name comes from mNameMap, where add stored it.
            mDownloadingId = mDownloadManager.enqueue(mDownloadingUrl, mNameMap.get(mDownloadingUrl), this);
        }
    }
}
