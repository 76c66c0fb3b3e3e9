/*
 * Downloads one resource file over HTTP per request on a fixed pool of three worker threads.
 * `init` creates the pool and must run before `startDownload`, which checks the item, makes the
 * target folder, builds a `DownloadTaskImpl` and submits it; `destroy` shuts the pool down. Each
 * task writes to a temporary ".downloading" file, reports progress, checks an MD5 if one is given,
 * then renames the file to its final name. The caller's thread (via `cancel`) and the worker
 * thread share each task's `status` value and volatile cancel flag.
 */
package com.alipay.mobile.security.bio.runtime.download.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.security.bio.runtime.download.BioDownloadItem;
import com.alipay.mobile.security.bio.runtime.download.BioResDownloader;
import com.alipay.mobile.security.bio.utils.FileMD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BioResDownloaderTaobaoImpl implements BioResDownloader {

    private static final String TAG = "BioResDownloader";
    /**
     * Timeouts are in milliseconds and passed straight to `HttpURLConnection`, so the connect
     * timeout is 30000 ms and the read timeout is 60000 ms.
     */
    private static final int CONNECT_TIMEOUT = 30 * 1000; // 30 秒
    private static final int READ_TIMEOUT = 60 * 1000;    // 60 秒
    /**
     * 8192 bytes per read; `onProgress` fires at most once per read call.
     */
    private static final int BUFFER_SIZE = 8 * 1024;      // 8KB

    private Context context;
    
    // Callback 空实现
    private static final Callback sDummyDownloadCallback = new Callback() {
        @Override
        public void onStart(BioDownloadTask task) {
        }
        
        @Override
        public void onProgress(BioDownloadTask task, long progress, long total) {
        }
        
        @Override
        public void onComplete(BioDownloadTask task) {
        }
        
        @Override
        public void onError(BioDownloadTask task, int resultCode, String resultMessage) {
        }
    };

    private ExecutorService executorService;

    /**
     * 确保下载目录存在
     */
    private static boolean ensureTargetFolderExists(BioDownloadItem downloadItem) {
        // True if the path is already a directory or `mkdirs` creates it; false if the path exists
        // as a plain file or creation fails.
        File dir = new File(downloadItem.getSavePath());
        return dir.isDirectory() || dir.mkdirs();
    }

    @Override
    public void destroy() {
        // `shutdown` lets tasks already submitted finish but accepts no new ones; nulling the
        // field makes a second `destroy` do nothing.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
            executorService = null;
        }
    }

    @Override
    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so the stored reference can
        // outlive a short-lived component.
        this.context = context.getApplicationContext();
        // 创建线程池（3个线程）
        executorService = Executors.newFixedThreadPool(3);
    }

    @Override
    public BioDownloadTask startDownload(Context ctx, BioDownloadItem downloadItem, Callback callback) {
        // Returns null without calling the callback, so callers must check the return value.
        if (downloadItem == null || TextUtils.isEmpty(downloadItem.getUrl())) {
            Log.e(TAG, "Invalid download item or URL");
            return null;
        }
        
        // 确保下载目录存在
        if (!ensureTargetFolderExists(downloadItem)) {
            Log.e(TAG, "Failed to create target folder: " + downloadItem.getSavePath());
            return null;
        }
        
        // 创建下载任务
        final DownloadTaskImpl task = createDownloadTask(downloadItem, callback);
        
        // 提交到线程池执行
        executorService.submit(task);
        
        downloadItem.getFileName();
        // The task may already be running when returned, so `getStatus` can read 0 or 1 here.
        return task;
    }
    
    /**
     * 创建下载任务
     */
    private DownloadTaskImpl createDownloadTask(BioDownloadItem downloadItem, Callback callback) {
        return new DownloadTaskImpl(downloadItem, callback);
    }
    
    /**
     * 下载任务实现
     */
    public class DownloadTaskImpl implements BioDownloadTask, Runnable {
        private BioDownloadItem item;
        private Callback callback;
        private String tempFilePath;
        private String finalFilePath;
        // 状态：0 等待，1 下载中，2 完成，3 已取消，-1 失败
        private AtomicInteger status = new AtomicInteger(0);
        /**
         * Volatile so the worker loop sees a `cancel()` made on another thread; `status` holds the
         * value readers see through `getStatus`.
         */
        private volatile boolean isCancelled = false;
        
        public DownloadTaskImpl(BioDownloadItem downloadItem, Callback cb) {
            this.item = downloadItem;
            this.callback = cb != null ? cb : sDummyDownloadCallback;
            String fileName = downloadItem.getFileName();
            
            // 处理临时文件名
            if (fileName.contains(".")) {
                // Splits at the last dot, so "model.zip" gives "model.downloading.zip" and
                // "a.b.tar" gives "a.b.downloading.tar"; a name without a dot, such as "data",
                // gives "data.downloading".
                String _start = fileName.substring(0, fileName.lastIndexOf("."));
                String _end = fileName.substring(fileName.lastIndexOf("."));
                tempFilePath = downloadItem.getSavePath() + File.separator + _start + ".downloading" + _end;
                finalFilePath = downloadItem.getSavePath() + File.separator + fileName;
            } else {
                tempFilePath = downloadItem.getSavePath() + File.separator + fileName + ".downloading";
                finalFilePath = downloadItem.getSavePath() + File.separator + fileName;
            }
        }
        
        @Override
        public BioDownloadItem getDownloadItem() {
            return item;
        }
        
        @Override
        public int getStatus() {
            return status.get();
        }
        
        @Override
        public void cancel() {
            // `cancel` reports the cancellation itself via `onError` code 3 on the calling thread;
            // the worker then returns at its next check without reporting anything.
            isCancelled = true;
            status.set(3);
            
            // 删除临时文件
            File tempFile = new File(tempFilePath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            
            item.getFileName();
            callback.onError(this, 3, "Download cancelled");
        }
        
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            // 下载过程中可能会修改 isCancelled，因此释放资源前再检查一次
            
            try {
                // A task cancelled while still queued exits here before opening any connection.
                if (isCancelled) {
                    return;
                }
                
                // 创建 URL 连接
                URL url = new URL(item.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setRequestMethod("GET");
                conn.connect();
                
                // 检查响应码
                int responseCode = conn.getResponseCode();
                // Any status other than 200 is thrown and handled in the catch block, which
                // reports code 10000.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP error: " + responseCode);
                }
                
                // 获取文件大小
                long totalSize = conn.getContentLength();
                if (totalSize <= 0) {
                    Log.w(TAG, "Unknown content length for: " + item.getFileName());
                }
                
                // 准备下载
                is = conn.getInputStream();
                fos = new FileOutputStream(tempFilePath);
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                long downloadedSize = 0;
                
                // Status 1 and `onStart` come only after a 200 response and after the temp file is
                // opened, and they run on the pool thread.
                status.set(1);
                callback.onStart(this);
                
                // 读取并写入文件
                while ((len = is.read(buffer)) != -1) {
                    // Returning here skips the catch block, so no error is reported; the finally
                    // block still closes the streams.
                    if (isCancelled) {
                        // 下载被取消
                        return;
                    }
                    
                    fos.write(buffer, 0, len);
                    downloadedSize += len;
                    
                    // 更新进度
                    if (totalSize > 0) {
                        callback.onProgress(this, downloadedSize, totalSize);
                    }
                }
                
                // Closed before the MD5 check and rename so all data is on disk; closing again in
                // finally has no further effect on these streams.
                fos.flush();
                fos.close();
                is.close();
                
                if (isCancelled) {
                    return;
                }
                
                // 校验 MD5
                if (!TextUtils.isEmpty(item.getMd5())) {
                    item.getFileName();
                    boolean md5Valid = FileMD5Util.verifyFileMD5(tempFilePath, item.getMd5());
                    if (!md5Valid) {
                        throw new Exception("MD5 verification failed");
                    }
                }
                
                // 重命名临时文件为最终文件
                File tempFile = new File(tempFilePath);
                File finalFile = new File(finalFilePath);
                // The old final file is removed first because `renameTo` can fail when the target
                // already exists.
                if (finalFile.exists()) {
                    finalFile.delete();
                }
                // The only place status becomes 2 and `onComplete` fires.
                if (tempFile.renameTo(finalFile)) {
                    status.set(2);
                    callback.onComplete(this);
                    item.getFileName();
                } else {
                    Log.e(TAG, "Failed to rename temp file to final file");
                    throw new Exception("Failed to finalize download file");
                }
                
            } catch (Exception e) {
                Log.e(TAG, "Download error for: " + item.getFileName(), e);
                // Skipped when cancelled, because `cancel` has already deleted the temp file and
                // reported code 3.
                if (!isCancelled && status.get() != 3) {
                    status.set(-1);
                    // 删除临时文件
                    File tempFile = new File(tempFilePath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    callback.onError(this, 10000, e.getMessage() != null ? e.getMessage() : "Unknown error");
                }
            } finally {
                // 清理资源
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error closing streams", e);
                }
                // Runs on every path, including the early returns on cancel.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
