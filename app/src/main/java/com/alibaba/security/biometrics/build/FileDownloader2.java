/*
 * Downloads a URL to a local file on a background HandlerThread and checks the file's size before
 * reporting to a DownloadCallback. download rejects null arguments on the caller's thread, starts
 * one worker looper if none exists, and posts the transfer to it. The transfer streams the
 * response in 1 KB chunks into filePath, closes both streams, then runs checkFile against
 * expectedSize. checkFile is static, can be used on its own, and returns one of the status codes
 * that onError receives.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.security.biometrics.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader2 {

    public static String TAG = "FileDownloader";

    /**
     * Status codes returned by checkFile and passed to onError.
     */
    public static int STATUS_OK = 0;
    private static int STATUS_NULL_PATH = 1;
    private static int STATUS_SIZE_MISMATCH = 2;
    private static int STATUS_NOT_FOUND = 3;

    private static int STATUS_ERROR = 9999;

    private Context context;
    private HandlerThread workerThread;
    private Handler handler;

    public FileDownloader2(Context context) {
        this.context = context;
    }

    /**
     * Every call passes back the caller's expectedSize as size, not the number of bytes written.
     * The null-argument error arrives on the caller's thread; all other results arrive on the
     * worker thread.
     */
    public interface DownloadCallback {
        void onSuccess(String url, String filePath, int size);

        void onError(int error, String url, String filePath, int size);
    }

    public void download(final String url, final String filePath, final int expectedSize, String fileName,
                         final DownloadCallback callback) {
        LogUtil.debug(TAG, "[download] start ... " + "--dowloadUrl: " + url);

        // Returns code 1 without starting the worker thread.
        if (url == null || filePath == null) {
            if (callback != null) {
                callback.onError(STATUS_NULL_PATH, url, filePath, expectedSize);
            }
            return;
        }
        // The worker is created once and reused. Later downloads queue on the same looper, so they
        // run one after another.
        if (workerThread == null || handler == null) {
            workerThread = new HandlerThread("FaceDowloader" + System.currentTimeMillis());
            workerThread.start();
            handler = new Handler(workerThread.getLooper());
        }

        // The transfer runs asynchronously, so download returns, and logs its end, before any
        // bytes are fetched.
        handler.post(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                OutputStream os = null;
                try {
                    LogUtil.debug(TAG, "... start download " + url);
                    URL dowloadUrl = new URL(url);
                    URLConnection conn = dowloadUrl.openConnection();
                    is = conn.getInputStream();
                    // The content length is only logged. It is -1 when the server does not send
                    // one, and the success check uses expectedSize instead.
                    int size = conn.getContentLength();

                    LogUtil.debug(TAG, "... contentLength: " + size);
                    LogUtil.debug(TAG, "... downloadFilePath: " + filePath);
                    // creates the missing directories; the leaf entry is removed again below
                    File directoryFile = new File(filePath);
                    if (!directoryFile.exists()) {
                        directoryFile.mkdirs();
                    }
                    // Removes the leaf directory mkdirs just made, or an earlier file, so
                    // FileOutputStream can create a regular file at this path.
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    byte[] buffer = new byte[1024];
                    int len;
                    os = new FileOutputStream(filePath);
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    // Closing before checkFile flushes the bytes to disk so the size check sees
                    // them. The second close in finally has no effect on an already closed stream.
                    os.close();
                    is.close();
                    if (callback != null) {
                        // With no callback, the size check is skipped entirely.
                        int status = checkFile(filePath, expectedSize);
                        if (status == STATUS_OK) {
                            callback.onSuccess(url, filePath, expectedSize);
                        } else {
                            callback.onError(status, url, filePath, expectedSize);
                        }
                    }

                } catch (Throwable e) {
                    LogUtil.error(TAG, e);
                    if (callback != null) {
                        callback.onError(STATUS_ERROR, url, filePath, expectedSize);
                    }
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            LogUtil.error(TAG, e);
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            LogUtil.error(TAG, e);
                        }
                    }
                }
            }
        });
        LogUtil.debug(TAG, "[download] ... " + "end");
    }

    /**
     * The checks run in order: expectedSize -1 returns OK before the path is examined, so
     * checkFile(null, -1) gives 0. Otherwise a null path gives 1, a missing file gives 3, a size
     * difference gives 2, and an exception gives 9999.
     */
    public static int checkFile(String filePath, int expectedSize) {
        LogUtil.debug(TAG, "[checkFile] start ... " + "--filePath: " + filePath + " expectSize: " + expectedSize);
        int result = STATUS_ERROR;
        if (expectedSize == -1) {
            result = STATUS_OK;// -1 skips the size check
            LogUtil.debug(TAG, "[checkFile] ... " + "end with: " + result);
            return result;
        }

        if (filePath == null) {
            result = STATUS_NULL_PATH;
            LogUtil.debug(TAG, "[checkFile] ... " + "end with: " + result);
            return result;
        }

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                result = STATUS_NOT_FOUND;
                return result;
            }

            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // On a freshly opened stream, available() gives the bytes left from position zero,
                // which is used as the file length. For example, a 2048-byte file checked against
                // 2048 returns 0, and against 2000 returns 2.
                int size = fileInputStream.available();
                LogUtil.debug(TAG, " ... size: " + size);
                if (size != expectedSize) {
                    result = STATUS_SIZE_MISMATCH;
                    LogUtil.debug(TAG, "[checkFile] ... " + "end with: " + result);
                    return result;
                }
                result = STATUS_OK;
                LogUtil.debug(TAG, "[checkFile] ... " + "end with: " + result);
                return result;
            } catch (IOException e) {
                LogUtil.error(TAG, e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        LogUtil.error(TAG, e);
                    }
                }
            }
        } catch (Throwable e) {
            result = STATUS_ERROR;
            LogUtil.error(TAG, e);
        }
        LogUtil.debug(TAG, "[checkFile] ... " + "end with: " + result);
        return result;
    }
}
