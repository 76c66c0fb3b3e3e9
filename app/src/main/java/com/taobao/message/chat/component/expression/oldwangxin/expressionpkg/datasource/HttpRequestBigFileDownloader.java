/*
 * Downloads a resource with HTTP GET, either into memory or into a temporary file that is copied
 * to the destination path once complete. The constructor appends query parameters and opens the
 * temp file stream. execute() runs requestBigResource, which calls internalRequestResource up to
 * twice. If the first attempt breaks off midway, the second resumes from mCurrentPos with a Range
 * header. Progress, errors and success go to the IWxCallback, and each attempt also reports a
 * count and a status to the app monitor.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.WXFileTools;
import com.taobao.message.datasdk.ext.wx.config.StorageConfig;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.util.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

public class HttpRequestBigFileDownloader extends HttpRequest {
    /**
     * Set in the finally block after the first attempt, so the catch block sends onError only when
     * the second attempt fails.
     */
    private boolean mIsRetried;
    private ByteArrayOutputStream mResult = new ByteArrayOutputStream();
    private FileOutputStream mFileResult;
    /**
     * Bytes received so far across attempts; it drives both the Range offset on retry and the
     * progress percentage.
     */
    private float mCurrentPos = 0.0F;
    private String mDestFilePath;
    private File mTempDestFile;

    public HttpRequestBigFileDownloader(String url, String destFilePath, Map<String, String> params, IWxCallback wxCallback) {
        super(wxCallback, appendParams(url, params));
        this.mDestFilePath = destFilePath;
        if(!TextUtils.isEmpty(destFilePath)) {
            // The download lands in "<dest>temp" first; the destination itself is written only by
            // the copy after the stream ends.
            this.mTempDestFile = new File(destFilePath + "temp");
        }

        if(!TextUtils.isEmpty(destFilePath)) {
            StorageConfig.getFilePath();

            try {
                // Opening the stream creates or empties the temp file at construction time. If
                // that fails, the error is logged and mFileResult stays null.
                this.mFileResult = new FileOutputStream(this.mTempDestFile);
            } catch (FileNotFoundException e) {
                LocalLog.e("WxException", e.getMessage(), e);
            }
        }

    }

    /**
     * Each entry with a non-empty value is appended as "&key=value", with the value URL-encoded as
     * UTF-8 and the key left as is. Entries with a null or empty value are skipped, and null
     * params return the URL unchanged. For example, a URL ending in "?a=1" with {b: "x y"} becomes
     * "...?a=1&b=x+y". The separator is always "&", so the base URL must already carry its "?".
     */
    private static String appendParams(String url, Map<String, String> params) {
        if(params == null) return url;
        StringBuilder sb = new StringBuilder(url);
        if(params != null) {
            Iterator<Entry<String, String>> iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry<String, String> item = iterator.next();
                String value;
                if(!TextUtils.isEmpty(item.getValue())) {
                    try {
                        sb.append("&");
                        sb.append(item.getKey());
                        sb.append("=");
                        value = URLEncoder.encode(item.getValue(), "UTF-8");
                        sb.append(value);
                    } catch (UnsupportedEncodingException e) {
                        WxLog.e("WxException", e.getMessage(), e);
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * Always returns null; results reach the caller only through the callback or the destination
     * file.
     */
    public byte[] execute() {
        this.requestBigResource();
        return null;
    }

    /**
     * Allows two attempts with a one-second sleep between them. retryCount starts at 1; the first
     * failure sleeps and drops it to 0, and the second failure closes the file stream and returns
     * false. The result is true only when an attempt succeeds and the file stream exists and
     * closes, so a download with no destination path returns false here.
     */
    public boolean requestBigResource() {
        int retryCount = 1;

        while(!this.internalRequestResource(this.url)) {
            if(retryCount > 0) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }

            if(retryCount <= 0) {
                if(this.mFileResult != null) {
                    try {
                        this.mFileResult.close();
                    } catch (IOException e) {
                        WxLog.e("WxException", e.getMessage(), e);
                    }
                }
                return false;
            }
            --retryCount;
        }

        if(this.mFileResult == null) {
            return false;
        } else {
            try {
                this.mFileResult.close();
                return true;
            } catch (IOException e) {
                WxLog.e("WxException", e.getMessage(), e);
                return false;
            }
        }
    }

    private boolean internalRequestResource(String url) {
        LocalLog.v("http_time", "internalRequestResource begin, url:" + url);
        if(TextUtils.isEmpty(url)) {
            return false;
        } else {
            HttpURLConnection con = null;
            InputStream is = null;
            String errDesc = "";
            int errCode = 0;
            SystemClock.elapsedRealtime();

            try {
                URL requestUrl = new URL(url.trim());
                // The query string is cut off before building the monitoring key, so different
                // parameters on the same path count under one key.
                int pos = url.indexOf("?");
                String monitorUrl;
                if(pos == -1) {
                    monitorUrl = url;
                } else {
                    monitorUrl = url.substring(0, pos);
                }

                HttpRequest.URLResult urlResult = this.getMonitorUrl(monitorUrl);
                AppMonitorWrapper.counterCommit("Core", "http", urlResult.url, 1.0D);
                if(requestUrl.getProtocol().startsWith("https")) {
                    con = (HttpsURLConnection)requestUrl.openConnection();
                } else {
                    con = (HttpURLConnection)requestUrl.openConnection();
                }

                con.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-powerpoint, application/vnd.ms-excel, application/msword, */*");
                con.setRequestProperty("Accept-Language", "zh-cn");
                con.setRequestProperty("Content-type", "text/html");
                con.setRequestProperty("User-Agent", sUserAgent);
                con.setRequestProperty("Accept-Encoding", "gzip");
                con.setUseCaches(false);
                con.setConnectTimeout(TIMEOUT);
                con.setReadTimeout(TIMEOUT);
                con.setRequestMethod("GET");
                // Example: if the first attempt wrote 4000 bytes and then threw, the retry sends
                // "Range: bytes=4000-" and appends to what is already stored.
                if(this.mCurrentPos > 0.0F) {
                    // resume from the bytes already received
                    con.addRequestProperty("Range", "bytes=" + (long) this.mCurrentPos + "-");
                }

                url.length();
                errCode = con.getResponseCode();
                errDesc = con.getResponseMessage();
                if(errCode == 200) {
                    // A 200 here means the server sent the whole body despite the Range header, so
                    // the stored bytes and the offset are discarded.
                    if(this.mCurrentPos > 0.0F) {
                        // the full body is sent again, so start over from the beginning
                        this.mCurrentPos = 0.0F;
                        this.mResult.reset();
                        if(this.mFileResult != null) {
                            this.mFileResult.getChannel().truncate(0);
                        }
                    }
                    AppMonitorWrapper.alarmCommitSuccess("Core", "http", urlResult.url);
                } else if(errCode == 404) {
                    if(this.mFileResult != null) {
                        try {
                            this.mFileResult.close();
                        } catch (IOException e) {
                            LocalLog.e("WxException", e.getMessage(), e);
                        }
                    }
                    this.mFileResult = null;
                    if(null != this.jsonInterpret) {
                        this.jsonInterpret.onError(errCode, errDesc);
                    }

                    return true;
                } else {
                    // Any other status, such as 206 for a ranged reply, is recorded with the
                    // monitor as a failure, but its body is still read below.
                    AppMonitorWrapper.alarmCommitFail("Core", "http", urlResult.url, String.valueOf(errCode), con.getResponseMessage());
                }

                String encode = "";
                GZIPInputStream gzipStream = null;
                // Accept-Encoding is set by hand above, so the body is unwrapped here when
                // Content-Encoding contains gzip.
                if(!TextUtils.isEmpty(con.getContentEncoding()) && !TextUtils.isEmpty(encode = con.getContentEncoding().toLowerCase()) && encode.indexOf("gzip") >= 0) {
                    gzipStream = new GZIPInputStream(con.getInputStream());
                }

                if(gzipStream != null) {
                    is = gzipStream;
                } else {
                    is = con.getInputStream();
                }

                // getContentLength returns -1 when the length is unknown, and then no percentages
                // are sent.
                int c = con.getContentLength();
                if(this.jsonInterpret != null && c > 0) {
                    this.jsonInterpret.onProgress((int)(this.mCurrentPos / (float)c * 100.0F));
                }

                byte[] bytes;
                if(this.jsonInterpret != null) {
                    bytes = new byte[256];
                } else {
                    bytes = new byte[1024];
                }

                int len = 0;
                // Progress goes out about every 5 percent. For c = 200000 the step is 10000 bytes,
                // and one more update is sent when mCurrentPos reaches c.
                int progress_step = (int)((double)c / 20.0D);
                int bytesSinceProgress = 0;

                while((len = is.read(bytes)) != -1) {
                    // With no destination path the bytes collect in mResult; otherwise they go to
                    // the temp file.
                    if(TextUtils.isEmpty(this.mDestFilePath)) {
                        this.mResult.write(bytes, 0, len);
                    } else {
                        this.mFileResult.write(bytes, 0, len);
                    }

                    this.mCurrentPos += (float)len;
                    if(this.jsonInterpret != null && c > 0) {
                        bytesSinceProgress += len;
                        if(bytesSinceProgress >= progress_step || this.mCurrentPos >= (float)c) {
                            this.jsonInterpret.onProgress((int)(this.mCurrentPos / (float)c * 100.0F));
                            bytesSinceProgress = 0;
                        }
                    }
                }

                // Only when the length is unknown is the in-memory body handed over as a String,
                // decoded with the platform default charset.
                if(c <= 0 && this.jsonInterpret != null) {
                    this.jsonInterpret.onSuccess(new String(this.mResult.toByteArray()));
                }

                // After a complete read, the temp file is copied to the destination and deleted.
                // onSuccess() is called only if the copy succeeds.
                if(this.mTempDestFile != null && this.mTempDestFile.exists() && this.mDestFilePath != null) {
                    File destFile = new File(this.mDestFilePath);
                    if(WXFileTools.copyFile(this.mTempDestFile, destFile)) {
                        this.mTempDestFile.delete();
                        if(this.jsonInterpret != null) {
                            this.jsonInterpret.onSuccess();
                        }
                    }
                }

                LocalLog.v("http_time", "internalRequestResource end, url:" + url);
                return true;
            } catch (Exception e) {
                LocalLog.e("WxException", e.getMessage(), e);
                if(this.mIsRetried && this.jsonInterpret != null) {
                    this.jsonInterpret.onError(errCode, errDesc);
                }

                return false;
            } finally {
                // The connection and stream are released on every exit, including the early 404
                // return.
                if(con != null) {
                    try {
                        con.disconnect();
                    } catch (Exception ignored) {
                    }
                }

                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LocalLog.e("WxException", e.getMessage(), e);
                    }
                }

                LocalLog.v("http_time", "doHttpRequestGet end, url:" + url);
                if(!this.mIsRetried) {
                    this.mIsRetried = true;
                }

            }
        }
    }

    public static class DefaultTrustManager implements X509TrustManager {
        public DefaultTrustManager() {
        }

        public void checkClientTrusted(X509Certificate[] certificates, String authType) {
        }

        public void checkServerTrusted(X509Certificate[] certificates, String authType) {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }
}
