/*
 * Downloads one task's file over HttpURLConnection into a ".download" temp file beside the target,
 * resuming from the temp file's length with a Range header when it exists, then checks md5 and
 * moves the temp file to the final name. download checks the pause and cancel flags, then
 * retryDownloadIfNetError repeats doDownloadTask while it ends with -12, building an IP form of
 * the URL on later attempts. doDownloadTask tries the final file and the temp file as caches
 * before calling downloadBy, which opens the connection and lets saveData write the bytes. The
 * outcome travels in singleTask.errorCode (10 downloaded, 11 cache hit, negatives for failures)
 * and success, and the listener then receives it through onResult. mListener, mFileStorePath and
 * the progress counter mDownloadSize are instance state set by each download call.
 */
package com.taobao.downloader.download.impl;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 对HttpURLConnection的简单包装，主要功能如下：
 * 1.断点重试
 * 2.失败重试，如果url中使用了域名，失败会用ip重试，如果都失败返回下载失败
 */
@Deprecated
public class HUCDownloader implements IDownloader {

    private static final String TAG = "Downloader";
    //临时下载文件后缀
    private static final String TEMP_SUFFIX = ".download";
    /** 缓冲区大小 */
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Per-instance settings; download overwrites maxRetryTimes whenever the task carries its own
     * retryTimes.
     */
    private Config mConfig = new Config();

    /**
     * Byte count passed to onProgress; downloadBy sets it to the bytes already on disk on a
     * non-retry attempt, and saveData adds each chunk written.
     */
    private long mDownloadSize = 0;
    private String mFileStorePath;
    private IListener mListener;

    /**
     * Volatile so cancel or pause from another thread is seen by the read loop in saveData.
     * Nothing in this class resets either flag, so once one is set, every later download on the
     * same instance ends at once with -16 or -17.
     */
    private volatile boolean mCanceled;
    private volatile boolean mPaused;

    @Override
    public void cancel() {
        mCanceled = true;
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void download(SingleTask singleTask, IListener listener){
        // A null retryTimes keeps the current maxRetryTimes, 3 by default.
        if (null != singleTask.param.retryTimes) {
            mConfig.maxRetryTimes = singleTask.param.retryTimes;
        }

        mListener = listener;
        mFileStorePath = singleTask.storeDir;

        //检查是否被取消
        if (mCanceled) {
            // Cancelled before starting: no network or file work is done, and the -16 is reported
            // through callbackError.
            Utils.monitorHucDownload(singleTask.item.url,"user cancel");
            singleTask.success = false;
            singleTask.errorCode = -16;
        }
        //检查是否暂停
        else if (mPaused) {
            Utils.monitorHucDownload(singleTask.item.url,"user pause");
            singleTask.success = false;
            singleTask.errorCode = -17;
        } else {
            retryDownloadIfNetError(singleTask);
        }

        // Reflects only the last attempt made by the retry loop.
        if(singleTask.success){
            Utils.monitorHucDownload(singleTask.item.url,"success");
            callbackSuccess(singleTask);
        }else{
            Utils.monitorHucDownload(singleTask.item.url,"fail "+singleTask.errorCode);
            callbackError(singleTask);
        }
    }


    /**
     * Repeats the download while it ends with the network error -12, up to maxRetryTimes attempts
     * in total.
     */
    private void retryDownloadIfNetError(SingleTask singleTask) {
        // Also passed to replaceUrlByIp, so each retry can pick a different IP form of the URL.
        int netErrorRetryTimes = 0;
        Config retryConfig = mConfig;
        do {
            // Only the first attempt uses the URL as given; later attempts use the IP form built
            // from the retry count.
            doDownloadTask(singleTask, netErrorRetryTimes > 0, netErrorRetryTimes);
            //不是网络错误，不需要失败重试
            if (-12 != singleTask.errorCode) {
                // Errors such as -10, -11, -14 or -15 are not retried, and neither is a success.
                break;
            }
            //每次重试多等待(waitInterval * 重试次数)毫秒，再重试
            netErrorRetryTimes++;
            try {
                // Wait grows linearly: with waitInterval 2000 ms the waits are 2000, 4000, 6000
                // ms.
                long time = retryConfig.waitInterval * netErrorRetryTimes;
                Thread.sleep(time);
                Utils.monitorHucDownload(singleTask.item.url,"retry "+netErrorRetryTimes);
                Log.d(TAG, "retry download after wait " + time);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and stops retrying, leaving the -12 from the last
                // attempt.
                Thread.currentThread().interrupt();
                break;
            }
        } while (netErrorRetryTimes < retryConfig.maxRetryTimes && retryConfig.canRetry());
    }


    private void doDownloadTask(SingleTask singleTask, boolean isRetry, int netErrorRetryTimes) {
        URL url;
        try {
            // A malformed URL gives -10, which the retry loop does not repeat.
            url = new URL(isRetry ? Utils.replaceUrlByIp(singleTask.item.url, netErrorRetryTimes) : singleTask.item.url);
        } catch (Throwable e) {
            Utils.monitorHucDownload(singleTask.item.url,"exception: new url");
            Log.e(TAG, "on exception", e);
            singleTask.errorCode = -10;
            return;
        }

        String fileName;
        // Without a given name, the last segment of url.getFile() is used, query included:
        // "/a/b.apk?x=1" gives "b.apk?x=1".
        if(TextUtils.isEmpty(singleTask.item.name)){
            File file = new File(url.getFile());
            fileName = file.getName();
        }else{
            fileName = singleTask.item.name;
        }
        File destFile = new File(mFileStorePath, fileName);
        File destTmpFile = new File(mFileStorePath, fileName + TEMP_SUFFIX);
        String destFilePath = destFile.getAbsolutePath();
        // Set before any check, so the caller sees the target path even when the download fails.
        singleTask.storeFilePath = destFilePath;

        // A size of 0 means the length is unknown, so only the md5 check decides a cache hit.
        if (destFile.exists() && (0L == singleTask.item.size || singleTask.item.size == destFile.length())
                && Utils.isMd5Same(singleTask.item.md5, destFilePath)) {
            Utils.monitorHucDownload(singleTask.item.url,"hit cache");
            singleTask.success = true;
            // Code 11 marks a cache hit rather than a fresh download (10).
            singleTask.errorCode = 11;
        } else if (destTmpFile.exists()
                && (0L == singleTask.item.size || singleTask.item.size == destTmpFile.length())
                && Utils.isMd5Same(singleTask.item.md5, destTmpFile.getAbsolutePath())) {
            Utils.monitorHucDownload(singleTask.item.url,"hit tmp cache");
            if (Utils.mvFile(destTmpFile, destFile)) {
                singleTask.success = true;
                singleTask.errorCode = 11;
            } else {
                singleTask.success = false;
                singleTask.errorCode = -11;
            }
        } else {
            downloadBy(url, singleTask, destTmpFile, isRetry);
            //如果检测到文件被破坏，删除临时文件，重新下一次
            if (-14 == singleTask.errorCode) {
                destTmpFile.delete();
                singleTask.errorCode = 0;
                downloadBy(url, singleTask, destTmpFile, false);
            }
            //如果取消，把临时文件删除
            if (singleTask.errorCode == -16) {
                destTmpFile.delete();
            }
            if (singleTask.success) {
                //校验文件
                if (Utils.isMd5Same(singleTask.item.md5, destTmpFile.getAbsolutePath())) {
                    if (!Utils.mvFile(destTmpFile, destFile)) {
                        Utils.monitorHucDownload(singleTask.item.url,"rename error");
                        singleTask.success = false;
                        singleTask.errorCode = -11;
                    }
                } else {
                    Utils.monitorHucDownload(singleTask.item.url,"md5 error");
                    singleTask.success = false;
                    singleTask.errorCode = -15;
                }
            }
        }
    }

    private void downloadBy(URL url, SingleTask singleTask, File tmpFile, boolean isRetry) {
        HttpURLConnection httpUrlConnection = null;
        InputStream inputStream = null;
        RandomAccessFile tmpFileStream = null;
        long download_size;

        // Reports the current counter before connecting, which on a retry is whatever the previous
        // attempt reached.
        updateProgress();
        try {
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setConnectTimeout(mConfig.connectTimeout);
            httpUrlConnection.setReadTimeout(mConfig.readTimeout);
            httpUrlConnection.setInstanceFollowRedirects(mConfig.canRedirect);
        }catch(IOException e){
            Utils.monitorHucDownload(singleTask.item.url,"exception: open connection");
            // A failure to open the connection counts as a network error (-12), so the retry loop
            // tries again.
            singleTask.errorCode = -12;
            return;
        }
        //如果存在临时文件，说明上一次有下载的文件，尝试着去断点下载
        if (tmpFile.exists()) {
            Utils.monitorHucDownload(singleTask.item.url,"range mode");
            download_size = tmpFile.length();
            //已下载的文件超过文件标记长度(size > 0)，则删除重头开始下载
            if (0L != singleTask.item.size && download_size >= singleTask.item.size) {
                tmpFile.delete();
                download_size = 0L;
            } else {
                httpUrlConnection.addRequestProperty("Range", "bytes=" + download_size + "-");
            }
        } else {
            download_size = 0;
        }

        try {
            httpUrlConnection.connect();
            //如果不是2xx，认为是错误；如果是200，需要从头下载
            int responseCode = httpUrlConnection.getResponseCode();
            // Any code other than 200 is reported, even a 206 that will be accepted.
            if(200 != responseCode){
                Utils.monitorHucDownload(singleTask.item.url,"response code :"+responseCode);
            }
            if (responseCode < 200 || responseCode >= 300) {
                // Non-2xx responses are network errors (-12) and are retried.
                singleTask.errorCode = -12;
                return;
            } else if (200 == responseCode) {
                //忽略Accept-Ranges字段，此种情况下已有的临时文件是异常的
                if (tmpFile.exists() && tmpFile.length() > 0L) {
                    Utils.monitorHucDownload(singleTask.item.url,"range exception");
                    tmpFile.delete();
                }
                //重置range计数
                download_size = 0L;
            }
            //判断如果是文件标记长度为空，使用cdn返回的长度字段
            if (0L == singleTask.item.size) {
                String length = httpUrlConnection.getHeaderField("Content-Length");
                if (!TextUtils.isEmpty(length) && TextUtils.isDigitsOnly(length)) {
                    // On a 206 the Content-Length covers only the rest, so the bytes on disk are
                    // added: 400 already written plus 600 gives 1000. A missing or non-digit
                    // header leaves the size at 0.
                    singleTask.item.size = download_size + Long.valueOf(length);
                }
            }
            //非重试时，以已下载大小重置进度
            if (!isRetry) {
                // On a retry the counter keeps its value from the previous attempt.
                mDownloadSize = download_size;
                updateProgress();
            }
            //返回比较OK，开始进行写操作
            inputStream = httpUrlConnection.getInputStream();
            try {
                // "rw" creates the temp file if it is missing; saveData then writes from its
                // current end.
                tmpFileStream = new RandomAccessFile(tmpFile, "rw");
            } catch (FileNotFoundException e) {
                Utils.monitorHucDownload(singleTask.item.url,"exception: file");
                Log.e(TAG, "on exception", e);
                singleTask.errorCode = -11;
                return;
            }
            singleTask.errorCode = saveData(singleTask.item.url, singleTask.item.size, inputStream, tmpFileStream);

        } catch (Throwable throwable) {
            Utils.monitorHucDownload(singleTask.item.url,"exception:"+throwable.getMessage());
            Log.e(TAG, "on exception", throwable);
            singleTask.errorCode = -12;
        } finally {
            // Success is 10 only when saveData finished; every early return leaves a non-10 code
            // here.
            singleTask.success = 10 == singleTask.errorCode;
            if (!singleTask.success) {
                // The status and headers collected here become the text that callbackError
                // prefixes for -10, -11 and -12.
                singleTask.errorMsg = getHeaderInfo(httpUrlConnection);
            }
            if (null != tmpFileStream) {
                try {
                    tmpFileStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "on exception", e);
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "on exception", e);
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }


    /**
     * Appends the stream to the end of the temp file. Returns 10 when done, -17 when paused, -16
     * when cancelled, -12 on a read failure, -14 when the size is wrong, and -11 on a file error.
     */
    private int saveData(String url, long fileSize, InputStream inputStream, RandomAccessFile tmpFileStream) {
        if (null == inputStream || null == tmpFileStream) {
            return -11;
        }

        try {
            FileChannel tmpFileChannel = tmpFileStream.getChannel();
            // Starting at the current file length continues a resumed download instead of
            // overwriting it.
            tmpFileChannel.position(tmpFileStream.length());
            // Both the read buffer and the BufferedInputStream use 8 KB chunks.
            byte[] buffer = new byte[BUFFER_SIZE];
            InputStream in = new BufferedInputStream(inputStream, BUFFER_SIZE);
            int readCount;
            while (true) {
                //检查是否被被暂停
                if (mPaused) {
                    return -17;
                }
                //检查是否被取消
                if (mCanceled) {
                    return -16;
                }
                try {
                    readCount = in.read(buffer, 0, BUFFER_SIZE);
                } catch (Throwable throwable) {
                    Utils.monitorHucDownload(url,"exception: read buffer");
                    Log.e(TAG, "on exception", throwable);
                    return -12;
                }
                if (-1 == readCount) {
                    break;
                }
                tmpFileChannel.write(ByteBuffer.wrap(buffer, 0, readCount));
                // Counts bytes across resumed data, so progress includes the part written before
                // this request.
                mDownloadSize += readCount;
                //更新下载进度
                updateProgress();
            }
            //检查大小是否正确
            if (0L != fileSize && fileSize != tmpFileStream.length()) {
                return -14;
            }
        } catch (IOException e) {
            Utils.monitorHucDownload(url,"exception: save data io exception");
            Log.e(TAG, "on exception", e);
            return -11;
        }
        return 10;
    }

    private void callbackError(SingleTask singleTask) {
        //检查是否被被暂停
        if (mPaused) {
            singleTask.errorCode = -17;
            singleTask.errorMsg = "暂停";
        }
        //检查是否被取消
        else if (mCanceled) {
            singleTask.errorCode = -16;
            singleTask.errorMsg = "取消";
        }
        if (null != mListener) {
            // Only -10, -11 and -12 get a category prefix before the header info; other codes keep
            // their message, or get a default text when it is empty.
            switch (singleTask.errorCode) {
                case -10:
                    singleTask.errorMsg = "url错误 CDN HEAD INFO: " + singleTask.errorMsg;
                    break;
                case -11:
                    singleTask.errorMsg = "文件读写错误 CDN HEAD INFO: " + singleTask.errorMsg;
                    break;
                case -12:
                    singleTask.errorMsg = "网络错误 CDN HEAD INFO: " + singleTask.errorMsg;
                    break;
                default:
                    // These codes, such as -14, -15, -16 or -17, need no header details.
                    singleTask.errorMsg = TextUtils.isEmpty(singleTask.errorMsg) ? "下载失败" : singleTask.errorMsg;
                    break;
            }
            mListener.onResult(singleTask);
        }
    }

    private void callbackSuccess(SingleTask singleTask) {
        if (null != mListener) {
            mListener.onResult(singleTask);
        }
    }


    private void updateProgress() {
        if (null != mListener) {
            mListener.onProgress(mDownloadSize);
        }
    }

    private String getHeaderInfo(HttpURLConnection httpResponse) {
        // Null when the retry loop's URL or connection step gave up before a connection was kept.
        if (httpResponse == null) {
            return "HttpResponse is empty!";
        }
        int status = 0;
        StringBuilder errorMsg = new StringBuilder();
        try {
            // If reading the status throws, status stays 0, no status text is added and the
            // Location check below is skipped.
            status = httpResponse.getResponseCode();
            errorMsg.append(" statusCode-->" + status);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getHeaderField gives null for an absent header, which appends the text "null".
        errorMsg.append(" Via-->").append(httpResponse.getHeaderField("Via"));
        // Location is shown only for 301 and 302, which reach here as errors because redirects are
        // off unless canRedirect is set.
        if (HttpURLConnection.HTTP_MOVED_PERM == status || HttpURLConnection.HTTP_MOVED_TEMP == status) {
            errorMsg.append(" Location-->").append(httpResponse.getHeaderField("Location"));
        }
        return errorMsg.toString();
    }

    /**
     * Holds only primitive fields, so the copy from super.clone shares no state with the original.
     */
    public static class Config implements Cloneable {
        public long waitInterval = 2 * 1000L;//重试等待间隔(毫秒)
        public int connectTimeout = 3 * 1000;
        public int readTimeout = 10 * 1000;
        public int retryTimes;
        /**
         * Counts total attempts, the first one included, not extra retries.
         */
        public int maxRetryTimes = 3;
        /**
         * With this false, a redirect arrives as a 3xx status and fails as -12.
         */
        public boolean canRedirect = false;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return cloneConfig();
        }

        /**
         * Always true here; it is the hook the retry loop checks.
         */
        public boolean canRetry() {
            return true;
        }

        /**
         * Returns null if cloning fails.
         */
        public Config cloneConfig() {
            Config download = null;
            try {
                download = (Config) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return download;
        }
    }
}
