/*
 * Downloads files by URL through DegradableNetwork, merging concurrent requests for the same URL
 * into one network send. addTask records each task under its URL in a shared pending map, and only
 * the first task for a URL starts a request. That request's DownloadCallback is built from the
 * first task's output directory, type and position. The callback streams bytes into a temp file
 * and reports percent progress to every task pending under the URL. On finish it checks the
 * stream, the HTTP code and the length, then removes the URL's entry and notifies each task of
 * success or failure. Every access to the pending map is synchronized on the map itself.
 */
package com.taobao.taopai.business.music.helper;

import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.taopai.business.share.imgpicker.utils.FileUtils;
import com.taobao.taopai.logging.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadTaskManager {
    private static final String TAG = "DownloadTaskManager";

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance.
     */
    private static volatile DownloadTaskManager sDownloader;

    private Context mContext;

    private final HashMap<String, List<DownloadTask>> mPendingTaskList;

    private DownloadTaskManager(Context context) {
        // Only the application context is kept, so the singleton does not hold the caller's
        // context beyond its life.
        mContext = context.getApplicationContext();
        mPendingTaskList = new HashMap<>();
    }

    /**
     * The first caller's context creates the instance; contexts passed later are ignored.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (sDownloader == null) {
            synchronized (DownloadTaskManager.class) {
                if (sDownloader == null) {
                    sDownloader = new DownloadTaskManager(context);
                }
            }
        }
        return sDownloader;
    }

    public void destroy() {
    }

    public void addTask(DownloadTask task) {
        // Rejected tasks are only logged, and their listener is never told.
        if (task == null || TextUtils.isEmpty(task.url)
                || TextUtils.isEmpty(task.outDir)) {
            Log.w(TAG, "[DownloadTaskManager addTask] skip add download task.");
            return;
        }

        synchronized (mPendingTaskList) {
            List<DownloadTask> downloadTasks = mPendingTaskList.get(task.url);
            // An empty list counts as no request in flight, so a new send is started.
            if (downloadTasks == null || downloadTasks.isEmpty()) {
                List<DownloadTask> newDownTasks = new ArrayList<>();
                newDownTasks.add(task);
                mPendingTaskList.put(task.url, newDownTasks);

                DegradableNetwork dn = new DegradableNetwork(mContext);
                // Later tasks for this URL get the same temp file, and the position passed to
                // their listeners is this first task's pos.
                dn.asyncSend(new RequestImpl(task.url), null, null,
                        new DownloadCallback(mContext, task.url, task.outDir, task.type, task.pos));
            } else if (!downloadTasks.contains(task)) {
                downloadTasks.add(task);
            }
        }
    }

    private class DownloadCallback implements NetworkCallBack.FinishListener, NetworkCallBack.ResponseCodeListener,
            NetworkCallBack.ProgressListener {

        /**
         * Stays 0 if no response code arrives, which then fails the 200 check in onFinished.
         */
        private int mRetCode;
        /**
         * 0 when the header is missing or unparsable, which turns off both progress reports and
         * the truncation check.
         */
        private long mContentLength;
        private long mBytesReceived;
        private File mFile;
        private String mUrl;
        private int mPos;
        private File mOutFileDir;
        private OutputStream mBos;
        private boolean mWriteFailed;

        public DownloadCallback(Context context, String url, String outdir, String type, int pos) {
            mUrl = url;
            mPos = pos;
            try {
                mOutFileDir = new File(outdir);
                FileUtils.createOrExistsDir(mOutFileDir);
                // The temp file name starts with "taopai" and ends with type. If this throws,
                // mFile stays null and onFinished reports an error.
                mFile = File.createTempFile("taopai", type, mOutFileDir);
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
            mBytesReceived = 0L;
        }

        @Override
        public boolean onResponseCode(int retCode, Map<String, List<String>> responseHeaders, Object channelInfo) {
            Log.v(TAG, "[onResponseCode] code:" + retCode + " header" + responseHeaders);
            mRetCode = retCode;
            mContentLength = parseContentLength(responseHeaders);
            return false;
        }

        @Override
        public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object channelInfo) {
            int dataSize;

            // The output stream is opened lazily on the first data chunk.
            if (mBos == null && mFile != null) {
                try {
                    mBos = new FileOutputStream(mFile);
                } catch (FileNotFoundException e) {
                    Log.e(TAG, e.toString());
                }
            }
            if (progressEvent != null) {
                dataSize = progressEvent.getSize();
                try {
                    if (mBos != null) {
                        mBos.write(progressEvent.getBytedata(), 0, dataSize);
                    }
                } catch (IOException e) {
                    mWriteFailed = true;
                    Log.e(TAG, e.toString());
                }
                // Bytes are counted even when the write failed. The failure is caught later
                // through mWriteFailed.
                mBytesReceived += dataSize;
                if (mContentLength > 0L) {
                    // Multiplying as long before dividing keeps the percentage exact, for example
                    // 512000 * 100 / 2048000 gives 25.
                    int progress = (int) (mBytesReceived * 100 / mContentLength);
                    synchronized (mPendingTaskList) {
                        List<DownloadTask> tasks = mPendingTaskList.get(mUrl);
                        if (tasks != null) {
                            for (DownloadTask task : tasks) {
                                if (task.listener == null) {
                                    continue;
                                }
                                task.listener.onProgress(progress);
                            }
                        }
                    }
                }
            }

        }

        @Override
        public void onFinished(NetworkEvent.FinishEvent finishEvent, Object channelInfo) {
            // The stream is closed before the checks so mFile.length() reflects every byte
            // written.
            if (mBos != null) {
                try {
                    mBos.flush();
                    mBos.close();
                    mBos = null;
                } catch (IOException e) {
                    Log.e(TAG, "[onFinished] " + e.toString());
                }
            }

            if (mFile == null || !mFile.exists()) {
                Log.e(TAG, "[onFinished] Error, Download file path " + mFile + " not exist.");
                dispatchDownLoadError();
                return;
            }

            // Any code other than 200, including 206, deletes the temp file and fails all tasks.
            if (mRetCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "[onFinished] Error, http respond code is not 200, retCode: " + mRetCode + ", delete tmp file path:" + mFile.getAbsolutePath());
                mFile.delete();
                dispatchDownLoadError();
                return;
            }

            //下载的字节数少于 content-length 时视为下载不完整
            long flength = mFile.length();
            // A file shorter than Content-Length is treated as truncated; a longer file, or a
            // missing header, is accepted unless a write failed.
            if (mWriteFailed || (mContentLength > 0L && mContentLength > flength)) {
                Log.e(TAG, "[onFinished] Error, Download file length " + flength + " does not equal content-length" + mContentLength);
                mFile.delete();
                dispatchDownLoadError();
                return;
            }

            synchronized (mPendingTaskList) {
                List<DownloadTask> tasks = mPendingTaskList.get(mUrl);
                // The entry is removed before notifying, so an addTask for this URL, even from
                // inside a listener, starts a fresh request.
                mPendingTaskList.remove(mUrl);
                if (tasks != null) {
                    for (DownloadTask task : tasks) {
                        if (task.listener == null) {
                            continue;
                        }
                        // Every listener receives the same File object and the first task's pos.
                        task.listener.onSuccess(mUrl, mFile, mPos);
                    }
                }
            }
        }

        /**
         * Removes the URL's pending tasks and calls onFailure on each one that has a listener,
         * using the first task's pos.
         */
        private void dispatchDownLoadError() {
            synchronized (mPendingTaskList) {
                List<DownloadTask> tasks = mPendingTaskList.get(mUrl);
                mPendingTaskList.remove(mUrl);
                if (tasks != null) {
                    for (DownloadTask task : tasks) {
                        if (task.listener == null) {
                            continue;
                        }
                        task.listener.onFailure(mUrl, mPos);
                    }
                }
            }
        }

        /**
         * Parses the first "Content-Length" value. A missing header, an empty list or a
         * non-numeric value gives 0.
         */
        private long parseContentLength(Map<String, List<String>> responseHeaders) {
            long contentLength = 0L;
            if (responseHeaders != null && !responseHeaders.isEmpty()) {
                List<String> list = responseHeaders.get("Content-Length");
                if (list != null && !list.isEmpty()) {
                    String contentLengthStr = list.get(0);
                    try {
                        contentLength = Long.parseLong(contentLengthStr);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }
            }
            return contentLength;
        }
    }


    public interface DownloadListener {
        void onProgress(int progress);

        void onSuccess(String url, File file, int pos);

        void onFailure(String url, int pos);

        void onDownloadStart();
    }

    /**
     * A request to download url into outDir. The file name suffix comes from type, and pos is
     * handed back to the listener untouched.
     */
    public static class DownloadTask {
        public String url;
        public String outDir;
        public DownloadListener listener;
        public String type;
        public int pos;

        public DownloadTask(String url, String dir, DownloadListener listener, String type, int pos) {
            this.url = url;
            outDir = dir;
            this.listener = listener;
            this.type = type;
            this.pos = pos;
        }
    }
}
