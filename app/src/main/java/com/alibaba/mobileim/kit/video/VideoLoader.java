/*
 * Downloads short videos by URL into the app's file storage and reports each result back to the
 * ILoadVideo that asked for it. bind() wraps the caller and URL in a VideoRequest and puts it at
 * the head of mRequests. flushRequests() then starts VideoTask instances until three are active.
 * Each task runs VideoRequest.execute on a background thread and forwards progress through
 * onProgressUpdate. When a task finishes or is cancelled, it frees its slot and calls
 * flushRequests() again, so queued requests drain in newest-first order. mActiveTaskCount,
 * mRequests and mVideoTaskList are shared by all of these steps.
 */
package com.alibaba.mobileim.kit.video;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Singleton that runs at most three downloads at a time; newer requests start before older ones.
 * Its fields are touched from AsyncTask's onPreExecute, onPostExecute and onCancelled and from
 * bind(), so callers are expected to stay on the main thread.
 */
public class VideoLoader {
    private static VideoLoader sVideoLoader = null;
    private String TAG = "VideoLoader";
    /**
     * Upper bound checked by flushRequests(); at most this many tasks count as active at once.
     */
    private final int mMaxTaskCount = 3;
    /**
     * Raised in onPreExecute and lowered in onPostExecute (non-null result) or onCancelled, so it
     * tracks started tasks that have not yet reported back.
     */
    private int mActiveTaskCount = 0;
    /**
     * Started tasks, kept so recycle() can cancel them; a task removes itself in onPostExecute
     * when its result is non-null.
     */
    private List<AsyncTask<VideoRequest, VideoRequest, VideoRequest>> mVideoTaskList = new ArrayList<AsyncTask<VideoRequest, VideoRequest, VideoRequest>>();
    /**
     * Pending requests not yet handed to a task; index 0 is the newest and is started first.
     */
    private final ArrayList<VideoRequest> mRequests = new ArrayList<VideoRequest>();

    static {
        ReportUtil.addClassCallTime(772218649);
    }

    /**
     * Created on first call and reused afterwards.
     */
    public final static VideoLoader getInstance() {
        if (null == sVideoLoader) {
            sVideoLoader = new VideoLoader();
        }
        return sVideoLoader;
    }

    private VideoLoader() {
    }

    /**
     * Takes requests from the head of the queue while slots remain. onPreExecute runs inside the
     * execute call, so mActiveTaskCount rises before the loop condition is checked again. Example:
     * with 1 active task and 4 queued, two are started and two stay queued.
     */
    private void flushRequests() {
        while (mActiveTaskCount < mMaxTaskCount && !mRequests.isEmpty()) {
            VideoRequest request = mRequests.remove(0);
            // Saved so the count can be put back if starting the task fails after onPreExecute has
            // already raised it.
            int activeCount = mActiveTaskCount;
            try {
                AsyncTask<VideoRequest, VideoRequest, VideoRequest> task = new VideoTask().executeOnThreadPool(request);
                mVideoTaskList.add(task);
            } catch (Exception e) {
                // If executeOnThreadPool throws, the same request is started with the default
                // execute instead. The loop still ends because each pass removes one request.
                mActiveTaskCount = activeCount;
                AsyncTask<VideoRequest, VideoRequest, VideoRequest> task = new VideoTask().execute(request);
                mVideoTaskList.add(task);
            }
        }
    }

    /**
     * Returns false without queuing for a null callback, id 0 or an empty URL; true only means the
     * request was queued, and the outcome arrives later through the ILoadVideo callbacks.
     */
    public boolean bind(ILoadVideo v, long id, String url) {
        if (null == v || id == 0 || TextUtils.isEmpty(url)) {
            return false;
        }
        insertRequestAtFrontOfQueue(new VideoRequest(v, id, url));
        return true;
    }

    private void insertRequestAtFrontOfQueue(VideoRequest request) {
        // Scans from the tail for a queued request with the same id and drops the first one found,
        // so each id appears at most once in the queue. Example: queue [B(2), A(1)] plus a new
        // C(1) gives [C(1), B(2)]. Requests already running are not checked.
        int location = mRequests.isEmpty() ? -1 : mRequests.size() - 1;
        while (location >= 0) {
            VideoRequest oldRequest = mRequests.get(location);
            if (oldRequest.id == request.id) {
                mRequests.remove(oldRequest);
                break;
            }
            location--;
        }
        mRequests.add(0, request);
        flushRequests();
    }

    /**
     * Carries both the input (callback, id, URL) and the outcome (code, info, progress, videoPath)
     * between the background thread and the main-thread callbacks.
     */
    private class VideoRequest {
        ILoadVideo ILoadVideoImpl;
        String cacheName;
        String md5Name;
        String videoPath;
        String url;
        long id = 0;
        String info;
        int code;
        int progress = 0;

        public VideoRequest(ILoadVideo v, long id, String url) {
            this.videoPath = null;
            this.url = null;
            this.id = id;
            ILoadVideoImpl = v;
            this.url = url;
        }

        // 返回false：URL无效或下载失败
        boolean execute(IWxCallback cb) {
            WXUtil.getFileName(url);
            // The MD5 of the URL becomes the file name, so the same URL always maps to the same
            // file path.
            md5Name = WXUtil.getMD5Value(url);
            WxLog.d(TAG + "@ShortVideo", "md5Name = " + md5Name);
            logURL(url);

            // An invalid URL leaves videoPath null, so publishResult reports an error with
            // whatever code and info are set, 0 and null by default.
            if (!URLUtil.isValidUrl(url)) {
                return false;
            }
            boolean isConnect = false;

            // With no SD card, nothing is downloaded and videoPath stays null, so the caller
            // receives notifyError.
            if (WXFileTools.isSdCardAvailable()) {
                File video = new File(StorageConstant.getFilePath());
                if (!video.exists()) {
                    video.mkdirs();
                }

                String filePath = new StringBuilder(StorageConstant.getFilePath()).append(File.separator)
                        .append(md5Name).toString();
                try {
                    if (IMChannel.DEBUG)
                        WxLog.d(TAG + "@ShortVideo", "［未命中］本地缓存,网络获取，访问URL： " + url);
                    // Blocks this background thread until the download ends; cb receives progress
                    // and the success or error code along the way.
                    isConnect = HttpChannel.getInstance().downloadBigFileForISV(null, url, filePath, "ISV", cb);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    videoPath = null;
                }

                try {
                    if (isConnect) {
                        WxLog.d(TAG + "@ShortVideo", "网络下载成功，URL:  " + url);
                        // A non-null videoPath is what publishResult treats as success, not the
                        // returned boolean.
                        videoPath = filePath;
                        return isConnect;
                    } else {
                        WxLog.d(TAG + "@ShortVideo", "网络下载失败，URL:  " + url);
                        videoPath = null;
                        return isConnect;
                    }
                } catch (OutOfMemoryError e) {
                    System.gc();
                    videoPath = null;
                    return true;
                }
            }
            return true;
        }

        private void logURL(String url) {
            if (IMChannel.DEBUG)
                WxLog.d(TAG + "@ShortVideo", "正在尝试载入［视频］，URL： " + url);
        }

        public void notfiyProgress(int progress, String videoPath) {
            if (null != ILoadVideoImpl) {
                ILoadVideoImpl.notfiyProgress(progress, videoPath);
            }
        }

        /**
         * Sends exactly one outcome, onLoadImage when videoPath is set and notifyError otherwise,
         * then drops the callback. A second call therefore only logs in debug builds.
         */
        void publishResult(int code, String info) {
            if ((null == ILoadVideoImpl)) {
                if (SysUtil.isDebug()) {
                    WxLog.d(TAG + "@sv", "publishResult: ILoadVideoImpl == null");
                }
                return;
            }
            if (null != videoPath) {
                ILoadVideoImpl.onLoadImage(videoPath, cacheName);
                videoPath = null;
                ILoadVideoImpl = null;
            } else {
                ILoadVideoImpl.notifyError(code, info, url);
                videoPath = null;
                ILoadVideoImpl = null;
            }
        }
    }

    /**
     * One download per task; its lifecycle callbacks maintain the loader's slot count and task
     * list.
     */
    private class VideoTask extends AsyncTask<VideoRequest, VideoRequest, VideoRequest> {
        public final AsyncTask<VideoRequest, VideoRequest, VideoRequest> executeOnThreadPool(
                VideoRequest... params) {
            // Below API 11 the plain execute is used.
            if (Build.VERSION.SDK_INT < 4) {
                return execute(params);
            } else if (Build.VERSION.SDK_INT < 11) {
                return execute(params);
            }
            try {
                // On API 11 and above, executeOnExecutor with THREAD_POOL_EXECUTOR is called
                // through reflection so tasks run in parallel rather than one at a time.
                Method executeOnExecutorMethod = AsyncTask.class.getMethod("executeOnExecutor",
                        Executor.class, Object[].class);
                Field threadPoolExecutorField = AsyncTask.class.getField("THREAD_POOL_EXECUTOR");
                Object threadPoolExecutor = threadPoolExecutorField.get(null);
                executeOnExecutorMethod.invoke(this, threadPoolExecutor, params);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Unexpected NoSuchMethodException", e);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException("Unexpected NoSuchFieldException", e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Unexpected IllegalAccessException", e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Unexpected InvocationTargetException", e);
            }
            // Returned so the caller can store the task in mVideoTaskList just as it does after
            // execute.
            return this;
        }

        @Override
        protected VideoRequest doInBackground(VideoRequest... params) {

            // Only a single request is handled; any other argument count yields null.
            if ((null != params) && ((1 == params.length))) {
                final VideoRequest request = params[0];
                request.execute(new IWxCallback() {

                    @Override
                    public void onSuccess(Object... arg0) {
                        // The code is recorded on the request and later handed to publishResult.
                        request.code = 200;
                    }

                    @Override
                    public void onProgress(int progress) {
                        request.progress = progress;
                        // Sends the request to onProgressUpdate on the main thread, which passes
                        // the progress and the URL to the caller.
                        publishProgress(request);

                    }
                    @Override
                    public void onError(int code, String info) {
                        request.code = code;
                        request.info = info;

                    }
                });
                // The request is returned whatever the outcome; publishResult decides between
                // success and error by videoPath.
                return request;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            mActiveTaskCount++;
        }

        @Override
        protected void onPostExecute(VideoRequest result) {
            if (result != null) {
                result.publishResult(result.code, result.info);
                mVideoTaskList.remove(this);
                // Frees the slot and starts the next queued request, if any.
                mActiveTaskCount--;
                flushRequests();
            } else {
                if (SysUtil.isDebug()) {
                    WxLog.d(TAG + "@sv", "onPostExecute: result == null");
                }
            }
        }

        @Override
        protected void onProgressUpdate(VideoRequest... values) {
            if ((null != values) && ((1 == values.length))) {
                final VideoRequest request = values[0];
                request.notfiyProgress(request.progress, request.url);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task skips onPostExecute, so its slot is freed here instead.
            mActiveTaskCount--;
            flushRequests();
        }

    }

    public void recycle() {
        if (!mVideoTaskList.isEmpty()) {
            for (AsyncTask<VideoRequest, VideoRequest, VideoRequest> t : mVideoTaskList) {
                // Tasks not yet cancelled are cancelled, so they publish no result and free their
                // slot in onCancelled instead of onPostExecute.
                if (!t.isCancelled()) {
                    t.cancel(true);
                }
            }
        }
        // Only started tasks are dropped; requests still in mRequests stay queued and start once
        // slots are freed.
        mVideoTaskList.clear();
    }
}
