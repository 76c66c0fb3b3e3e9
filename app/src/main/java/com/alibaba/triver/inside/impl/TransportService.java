/*
 * Performs plain HTTP requests and resumable file downloads over java.net URL connections.
 * httpRequest copies the request's method, headers, timeout and optional POST body onto an
 * HttpURLConnection; its status stays -1 if anything fails. addDownload resolves a target path
 * that must stay inside the download directory. It then makes up to four attempts that share one
 * DownloadTask, so each attempt resumes with a Range header from the bytes already written.
 * Results go to the callback: onFinish, or onFailed with code 1 once the attempts run out and code
 * 2 for an invalid path or an unexpected error.
 */
package com.alibaba.triver.inside.impl;

import android.util.Log;

import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * http and download service based on HttpURLConnection
 */
public class TransportService implements RVTransportService {

    private static final String TAG = "AriverInt:TransportService";

    /**
     * Connect and read timeout in milliseconds, used when the request gives a non-positive value;
     * downloads always use it.
     */
    private static final int TIMEOUT = 10 * 1000;

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * Errors are logged, not thrown, so callers detect failure by status -1.
     * HttpURLConnection.getInputStream throws for error statuses such as 404, so those responses
     * also come back as -1 rather than with their real code.
     */
    @Override
    public RVHttpResponse httpRequest(RVHttpRequest httpRequest) throws InterruptedException, ExecutionException, IOException {
        RVHttpResponse httpResponse = new RVHttpResponse();
        httpResponse.setStatusCode(-1);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(httpRequest.getUrl()).openConnection();
            conn.setConnectTimeout(httpRequest.getTimeout()>0 ? httpRequest.getTimeout() : TIMEOUT);
            conn.setRequestMethod(httpRequest.getMethod());
            conn.setReadTimeout(httpRequest.getTimeout()>0 ? httpRequest.getTimeout() : TIMEOUT);

            if (httpRequest.getHeaders() != null) {
                for (Map.Entry<String, String> entry : httpRequest.getHeaders().entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Only a POST with a non-null body writes output; other methods never send the request
            // data.
            if ("POST".equals(httpRequest.getMethod()) && httpRequest.getRequestData() != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(httpRequest.getRequestData());
            }

            httpResponse.setResStream(conn.getInputStream());
            httpResponse.setStatusCode(conn.getResponseCode());
            httpResponse.setHeaders(conn.getHeaderFields());
        } catch (Throwable e) {
            RVLogger.e(TAG, "download app exception." + e);
        }
        return httpResponse;
    }


    @Override
    public void addDownload(RVDownloadRequest downloadRequest, RVDownloadCallback callback) {
        try {
            String downloadUrl = downloadRequest.getDownloadUrl();
            String fileName = downloadRequest.getDownloadFileName();
            // The file part always starts with a slash. A non-blank file name gets one prepended;
            // otherwise the URL tail from its last slash is used, so .../pkg/app.zip gives
            // /app.zip. A URL with no slash makes substring(-1) throw, which the outer catch
            // reports as code 2 with a null path.
            String filePieceName = fileName!=null && !"".equals(fileName.trim()) ? "/"+fileName : downloadRequest.getDownloadUrl().substring(downloadRequest.getDownloadUrl().lastIndexOf("/"));
            String path = FileUtils.combinePath(downloadRequest.getDownloadDir(), filePieceName);
            // A name such as ../x that resolves outside the directory is rejected with code 2
            // before anything is opened or written.
            if (!isInsideDownloadDir(downloadRequest.getDownloadDir(), filePieceName, path)) {
                RVLogger.e(TAG, "download path outside download dir: " + path);
                callback.onFailed(path, 2, "invalid download path");
                return;
            }
            // The counter runs down from 3 while it is at least 0, which gives four attempts.
            int retry = 3;
            DownloadTask task = new DownloadTask();
            while (retry >= 0) {
                InputStream is = null;
                byte[] buf = null;
                RandomAccessFile raf = null;
                try {
                    // Re-syncs the offset with the disk before each attempt. If 500 bytes were
                    // written before the stream failed and the file is 500 bytes long, the offset
                    // stays 500 and the next request asks for bytes=500-.
                    task.downloadedSize = checkDownloadedSize(path, task.downloadedSize);
                    File file = new File(path);
                    // This early finish needs a positive known size; a length of -1 from
                    // getContentLength never matches.
                    if (file.exists() && task.fullSize > 0 && file.length() == task.fullSize) {
                        // download complete
                        callback.onFinish(path);
                        return;
                    }

                    URL url = new URL(downloadUrl);
                    URLConnection conn = url.openConnection();
                    conn.setRequestProperty("Range", "bytes=" + task.downloadedSize + "-");
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    is = conn.getInputStream();
                    // A server that ignores the range sends the full body, so writing restarts at 0.
                    if (task.downloadedSize > 0 && conn instanceof HttpURLConnection
                            && ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        task.downloadedSize = 0;
                    }
                    if (task.fullSize <= 0) {
                        task.fullSize = conn.getContentLength();
                    }

                    RVLogger.d(TAG, "path:" + path);
                    // If the file cannot be created, the attempt ends without a callback and uses
                    // up one retry. The rwd mode writes each chunk's content synchronously to the
                    // device.
                    if (FileUtils.create(path)) {
                        raf = new RandomAccessFile(file, "rwd");
                        raf.seek(task.downloadedSize);
                        int currentLen = -1;
                        buf = IOUtils.getBuf(1024);
                        while ((currentLen = is.read(buf)) != -1) {
                            raf.write(buf, 0, currentLen);
                            task.downloadedSize += currentLen;
                        }
                        callback.onFinish(path);
                        return;
                    }
                } catch (Throwable e) {
                    // Any error in an attempt is logged and the loop tries again; the finally
                    // block also runs on the return paths above.
                    RVLogger.w(Log.getStackTraceString(e));
                } finally {
                    // close connection.
                    IOUtils.returnBuf(buf);
                    IOUtils.closeQuietly(is);
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                retry--;
            }
            callback.onFailed(path, 1, "download fail");
        } catch (Throwable e) {
            RVLogger.e(TAG, "download app exception." + e);
            callback.onFailed(null, 2, e.getMessage());
        }
    }

    /**
     * Mutable state shared across attempts. fullSize stays at or below 0 until a connection
     * reports a length, so each later attempt asks for it again.
     */
    private static class DownloadTask {
        long fullSize;
        long downloadedSize;

        static {
            Dog.watch(2, "com.taobao.android:triver_inside");
        }
    }

    /**
     * With no directory, only the relative piece is checked, and any '..' segment split on either
     * slash is rejected. Otherwise both paths are canonicalized and the target must start with the
     * base plus a separator, so base /data/dl accepts /data/dl/a.zip but rejects /data/dl2/a.zip.
     */
    private static boolean isInsideDownloadDir(String dir, String piece, String path) throws IOException {
        if (dir == null || dir.trim().isEmpty()) {
            for (String segment : piece.split("[/\\\\]")) {
                if ("..".equals(segment)) {
                    return false;
                }
            }
            return true;
        }
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Returns 0 when no file exists. A positive recorded size that differs from the file length
     * deletes the file and resets to 0: a recorded 500 with a 320-byte file gives 0. A recorded 0
     * leaves an existing file in place.
     */
    private long checkDownloadedSize(String path, long downloadSize) {
        RVLogger.d("checkDownloadedSize -- path " + path + " downloaded " + downloadSize);
        File file = new File(path);
        if(!file.exists()){
            return 0;
        }
        if (downloadSize > 0) {
            if (file.length() != downloadSize) {
                boolean delete = file.delete();
                RVLogger.e("checkDownloadedSize -- delete old " + delete);
                downloadSize = 0;
            }
        }
        return downloadSize;
    }
}
