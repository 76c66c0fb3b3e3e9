/*
 * Downloads one remote file over HTTP or HTTPS into a local file, or into an in-memory buffer when
 * no destination path is given, and can resume a partial file. The constructor builds the request
 * URL and opens the destination. `requestBigResource` then runs `internalRequestResource` up to
 * twice, reopening the file between tries because each attempt closes its streams. Each attempt
 * sends a Range request from the current file length, streams the body while reporting progress,
 * and checks cancel, stop, file-deleted and low-space conditions on every read.
 * `DefaultTrustManager` hands certificate checks to the platform's default X.509 trust manager.
 */
package com.taobao.message.filetransfer.datasource.filetransferdetail.remote;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.filetransfer.utils.FileTransferUtils;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import http.HeaderUtils;

/**
 * 大文件下载类
 */
public class NetBigFileDownloader extends BaseHttpRequest {
    /**
     * Volatile, so another thread can call `setCancel` or `setStop`; the download loop reads both
     * flags once per buffer read.
     */
    private volatile boolean isCancel;
    private volatile boolean isStop;
    private NetRequestBigDownloaderCallback downloadCallback;

    /**
     * Buffered writer over the channel of `randomFile`; both are closed at the end of each attempt
     * and recreated by `reopenDestFile` before a retry.
     */
    private BufferedOutputStream bos = null;
    private File mDestFile;
    private String mDestFilePath;
    /**
     * Becomes true after the first attempt finishes, so exception errors reach the callback only
     * when the second attempt fails.
     */
    private boolean mIsRetried;
    private String fileName = null;
    private RandomAccessFile randomFile;

    private static final String TAG = "@ft";
    private String wxContext = null;
    private String unqId = null;
    /**
     * Receives the body only when `mDestFilePath` is empty; otherwise bytes go to `bos`.
     */
    private ByteArrayOutputStream mResult = new ByteArrayOutputStream();
    /**
     * Byte offset reached in the destination, starting from any resumed length; progress percent
     * is this value divided by the total from `parseContentLength`.
     */
    private long mCurrentPos = 0;
    private static final String HTTP_TIME_TAG = "http_time";

    /**
     * 文件被删除
     */
    public static final int ERR_FILE_NOT_EXIST_DURING_DOWNLOAD = -3;

    /**
     * 下载过程中空间不足
     */
    public static final int ERR_SPACE_NOT_ENOUGH_DURING_DOWNLOAD = -4;

    /**
     * The loop calls `onCancel` with -1 and passes `onPaused` the percent reached when the stop
     * flag was seen.
     */
    public interface NetRequestBigDownloaderCallback extends IWxCallback {
        void onProgress(NetBigFileDownloader request, int percent);

        void onCancel(NetBigFileDownloader request, int code);

        void onPaused(NetBigFileDownloader request, int percent);
    }

    /**
     * `filePath` becomes the request URL after `appendParams`. Opening the path with "rwd" creates
     * the file if it is missing and writes each update straight to storage. A failed open is only
     * logged, leaving `randomFile` and `bos` null.
     */
    public NetBigFileDownloader(String wxContext, String baseUrl, String unqId, String filePath, String destFilePath, Map<String, String> params, NetRequestBigDownloaderCallback callback) {
        super(callback, appendParams(filePath, params));
        this.downloadCallback = callback;
        this.mDestFilePath = destFilePath;
        mDestFile = new File(mDestFilePath);
        this.wxContext = wxContext;
        this.unqId = unqId;
        if (!TextUtils.isEmpty(destFilePath)) {
            try {
                randomFile = new RandomAccessFile(destFilePath, "rwd");
                FileChannel fileChanel = randomFile.getChannel();
                OutputStream os = Channels.newOutputStream(fileChanel);
                bos = new BufferedOutputStream(os);
            } catch (FileNotFoundException ex) {
                MessageLog.e("WxException", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Joins each non-empty value as "&key=value", encoding only the value as UTF-8. For example
     * {"n": "a b"} adds "&n=a+b"; pairs with empty values are skipped.
     */
    private static String appendParams(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }

        StringBuilder sb = new StringBuilder(url);

        for (Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            if (!TextUtils.isEmpty(val)) {
                try {
                    sb.append("&").append(key).append("=").append(URLEncoder.encode(val, "UTF-8"));
                } catch (UnsupportedEncodingException ex) {
                    MessageLog.e("WxException", ex.getMessage(), ex);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns true when the outcome is final (finished, 404, cancelled, paused, file lost, low
     * space) and false only when an exception escapes. A false result makes `requestBigResource`
     * retry.
     */
    private boolean internalRequestResource(String url) {
        MessageLog.v(HTTP_TIME_TAG, "internalRequestResource begin, url:" + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        URL destUrl;
        HttpURLConnection conn = null;
        InputStream in = null;

        int code = 0;
        SystemClock.elapsedRealtime();

        try {
            destUrl = new URL(url.trim());
            // The query string is cut off before building the monitoring key, so requests that
            // differ only in their parameters are counted under one point.
            int index = url.indexOf("?");
            String monitorPoint = url;
            if (index != -1) {
                monitorPoint = url.substring(0, index);
            }
            String mpUrl = getMonitorUrl(monitorPoint).url;
            AppMonitorWrapper.counterCommit("Core", "http", mpUrl, 1.0);

            if (destUrl.getProtocol().startsWith("https")) {
                conn = (HttpsURLConnection)destUrl.openConnection();
            } else {
                conn = (HttpURLConnection)destUrl.openConnection();
            }

            conn.setRequestProperty("Content-Disposition", "filename=\"" + fileName + "\"");
            conn.setConnectTimeout(30000); // 30s Connect timeout
            conn.setReadTimeout(30000); // 30s Read timeout
            conn.setRequestMethod("GET");
            // The file usually exists, because the constructor's open creates it. A fresh download
            // therefore sends "bytes=0-", and a 4000-byte partial file sends "bytes=4000-" and
            // resumes at offset 4000.
            if (mDestFile != null && mDestFile.exists()) {
                conn.addRequestProperty("Range", "bytes=" + mDestFile.length() + "-");
                mCurrentPos = mDestFile.length();
            }
            code = conn.getResponseCode();
            String _message = conn.getResponseMessage();

            if (code == HttpURLConnection.HTTP_OK) {
                AppMonitorWrapper.alarmCommitSuccess("Core", "http", mpUrl);
            } else if (code == HttpURLConnection.HTTP_PARTIAL) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "is partial");
                }
            } else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                // Dropping the file handle makes `requestBigResource` return false after this
                // attempt, even though true is returned here and no retry happens.
                this.randomFile = null;
                if (downloadCallback != null) {
                    downloadCallback.onError(code, _message);
                }

                return true;
            } else {
                AppMonitorWrapper.alarmCommitFail("Core", "http", mpUrl, String.valueOf(code),
                    conn.getResponseMessage());
            }

            // Any Content-Encoding containing "gzip" wraps the stream in a decompressor; otherwise
            // the raw stream is opened further down.
            if (!TextUtils.isEmpty(conn.getContentEncoding())) {
                String encoding = conn.getContentEncoding().toLowerCase();
                if (!TextUtils.isEmpty(encoding) && encoding.indexOf("gzip") >= 0) {
                    in = new GZIPInputStream(conn.getInputStream());
                }
            }
            int length = conn.getContentLength();
            if (downloadCallback != null) {
                long freeSize = StorageUtil.getFreeSize();
                // The content length is converted to megabytes before being compared with the free
                // size. A result of -1 from `StorageUtil` skips the check.
                if (freeSize != -1 && freeSize + 1 < length / 1024 / 1024) {
                    downloadCallback.onError(ERR_SPACE_NOT_ENOUGH_DURING_DOWNLOAD,
                        Env.getApplication().getString(R.string.ft_space_not_enough_clear_and_re_download));
                    return true;
                }
            }

            long destFileLength = randomFile.length();
            if (code == HttpURLConnection.HTTP_OK && destFileLength > 0) {
                // A 200 reply carries the whole body, so the file is rewritten from byte 0.
                randomFile.setLength(0);
                destFileLength = 0;
                mCurrentPos = 0;
            }
            // The float total drives the progress percent and the size of the progress step below.
            // When it is 0 (unknown), no progress is reported until a pause.
            float _length = parseContentLength(code, conn.getHeaderFields(), destFileLength);
            // Seeks to the resume offset, or to 0 after the truncation above, so new bytes follow
            // the kept ones.
            randomFile.seek(destFileLength);
            int count = 0;

            // `delta` is how many bytes are read between progress calls. On a bad network it is 20
            // KB. Bodies under 4,096,000 bytes get a twentieth of the total, so 1,000,000 bytes
            // reports about every 50,000 bytes, roughly every 5%. Larger bodies get 200 KB.
            int delta = 20480;
            if (NetworkUtil.isBadNetworkStatus()) {
                delta = 1024 * 20;
            } else {
                if (_length < 4096000.0f) {
                    delta = (int)(_length / 20.0);
                } else {
                    delta = 1024 * 200;
                }
            }

            byte[] buffer = null;

            if (in == null) {
                in = conn.getInputStream();
            }
            if (downloadCallback != null && _length > 0) {
                // An initial progress call reports the resumed share, e.g. 4000 of 16000 bytes
                // gives 25.
                downloadCallback.onProgress(this, (int)(((mCurrentPos * 1.0f) / _length) * 100));
            }

            // A larger buffer is used when a callback is present.
            if (downloadCallback != null) {
                buffer = new byte[8192];
            } else {
                buffer = new byte[1024];
            }
            int c;

            while ((c = in.read(buffer)) != -1) {
                // Cancellation discards the partial file, so the next request starts from byte 0.
                if (isCancel && downloadCallback != null) {
                    mCurrentPos = 0l;
                    if (mDestFile != null && mDestFile.exists()) {
                        mDestFile.delete();
                    }
                    downloadCallback.onCancel(this, -1);
                    return true;
                }

                //文件被删除
                if (!mDestFile.exists() && downloadCallback != null) {
                    mCurrentPos = 0l;
                    if (mDestFile != null && mDestFile.exists()) {
                        mDestFile.delete();
                    }
                    downloadCallback.onError(ERR_FILE_NOT_EXIST_DURING_DOWNLOAD,
                        Env.getApplication().getString(R.string.ft_file_lost_and_re_download));

                    return true;
                }
                long freeSize = StorageUtil.getFreeSize();
                // Stops as soon as the free size reported by `StorageUtil` falls below 2. Bytes
                // already written stay in the file.
                if (freeSize >= 0 && freeSize < 2) {
                    downloadCallback.onError(ERR_SPACE_NOT_ENOUGH_DURING_DOWNLOAD,
                        Env.getApplication().getString(R.string.ft_space_not_enough_clear_and_re_download));
                    return true;
                }
                count += c;
                if (TextUtils.isEmpty(mDestFilePath)) {
                    mResult.write(buffer, 0, c);
                } else {
                    bos.write(buffer, 0, c);
                }
                mCurrentPos += c;
                // Progress fires after each `delta` bytes or once the total is reached, so the
                // last report is 100.
                if (downloadCallback != null && _length > 0 && (count >= delta || mCurrentPos >= _length)) {
                    downloadCallback.onProgress(this, (int)(((mCurrentPos * 1.0f) / _length) * 100));
                    count = 0;
                }

                // A pause leaves the written bytes in place. Closing `bos` in finally flushes
                // them, and the next request resumes from the file length via Range.
                if (isStop && downloadCallback != null) {
                    downloadCallback.onPaused(this, (int)(((mCurrentPos * 1.0f) / _length) * 100));
                    return true;
                }

            }

            // `onSuccess` fires only when the body is complete and the destination still exists. A
            // marker file derived from the destination path is then written to record the
            // completed download.
            bos.flush();
            if (mDestFile != null && mDestFile.exists() && mDestFilePath != null) {
                mCurrentPos = 0l;
                downloadCallback.onSuccess(this, "success");
                FileUtil.writeFile(FileTransferUtils.getDestFileDownloadSuccessTagFile(mDestFilePath), "a".getBytes());
            }

            MessageLog.v(HTTP_TIME_TAG, "internalRequestResource end, url:" + url);
            return true;
        } catch (Exception e) {
            MessageLog.e("WxException", e.getMessage(), e);
            // The first failed attempt stays silent so that `requestBigResource` can retry; only
            // the second failure reports the error.
            if (mIsRetried && downloadCallback != null) {
                downloadCallback.onError(code, e.getMessage());
            }
            return false;
        } finally {
            // Every attempt closes the writer, the file and the connection, whatever the outcome.
            // This is why a retry must reopen the destination first.
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }

            try {
                if (randomFile != null) {
                    randomFile.close();
                }
            } catch (Exception e) {
            }

            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                MessageLog.e("WxException", ex.getMessage(), ex);
            }
            MessageLog.v(HTTP_TIME_TAG, "doHttpRequestGet end, url:" + url);
            if (!mIsRetried) {
                mIsRetried = true;
            }
        }

    }

    /**
     * For 200 it returns Content-Length. For 206 it takes the number after the last "/" in
     * Content-Range: "bytes 4000-9999/10000" gives 10000. If that yields 0, it uses resumed length
     * plus Content-Length instead. Other codes, or unparsable headers, give 0.
     */
    private long parseContentLength(int httpCode, Map<String,List<String>> headers,
                                   long destFileLength) {
        long _length = 0;
        try {
            if (httpCode == HttpURLConnection.HTTP_OK) {
                _length = Long.parseLong(HeaderUtils.getHeader(headers, "Content-Length"));
            } else if (httpCode == HttpURLConnection.HTTP_PARTIAL) {
                String contentRange = HeaderUtils.getHeader(headers, "Content-Range");
                int lastIndex = -1;
                if (contentRange != null && (lastIndex = contentRange.lastIndexOf('/')) != -1) {
                    String total = contentRange.substring(lastIndex + 1);
                    _length = Long.parseLong(total);
                } else {
                    _length = 0;
                }
                if (_length == 0) {
                    try {
                        _length = destFileLength + Long.parseLong(HeaderUtils.getHeader(headers, "Content-Length"));
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return _length;
    }

    /**
     * Allows one retry one second after a failed attempt. It returns false when both attempts
     * throw, or when `randomFile` was cleared by a 404. Cancel, pause and error results that the
     * attempt reports as final count as success here.
     */
    public boolean requestBigResource() {
        int retryTimes = 1;
        boolean isSuccess = internalRequestResource(url);
        while (!isSuccess) {
            if (retryTimes > 0) {
                try {
                    Thread.sleep(1000);//重试之间间隔1秒
                } catch (InterruptedException ex) {
                    MessageLog.e("WxException", ex.getMessage(), ex);
                }
            }
            if (retryTimes-- > 0) {
                // Reopening is needed because the previous attempt's finally block closed
                // `randomFile` and `bos`.
                if (!TextUtils.isEmpty(mDestFilePath)) {
                    reopenDestFile();
                }
                isSuccess = internalRequestResource(url);
            } else {
                return false;
            }
        }

        if (randomFile == null) {
            return false;
        }

        try {
            randomFile.close();
        } catch (IOException ex) {
            MessageLog.e("WxException", ex.getMessage(), ex);
            return false;
        }

        return true;
    }

    /**
     * Reopens the destination without truncating it, so the retry's Range request continues after
     * the bytes already written.
     */
    private void reopenDestFile() {
        try {
            randomFile = new RandomAccessFile(mDestFilePath, "rwd");
            bos = new BufferedOutputStream(Channels.newOutputStream(randomFile.getChannel()));
        } catch (FileNotFoundException ex) {
            MessageLog.e("WxException", ex.getMessage(), ex);
        }
    }

    /**
     * The download runs on the calling thread until it finishes; callers learn the outcome only
     * through the callback, and the return value is always null.
     */
    @Override
    public byte[] execute() {
        requestBigResource();//ignored result
        return null;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * Takes effect at the next buffer read of a running download and deletes the partial file.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * Takes effect at the next buffer read and keeps the partial file for resuming.
     */
    public void setStop(boolean stop) {
        isStop = stop;
    }

    /**
     * Each check builds a fresh default trust manager from a TrustManagerFactory initialised with
     * a null KeyStore, which selects the platform's installed trust anchors, then delegates the
     * call to it.
     */
    public static class DefaultTrustManager implements X509TrustManager {

        /**
         * Returns the first X509TrustManager the factory supplies. Factory failures are wrapped in
         * CertificateException, and so is the case where the factory has no X.509 manager.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("no X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
            platformTrustManager().checkServerTrusted(arg0, arg1);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }

    }
}
