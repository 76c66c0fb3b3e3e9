/*
 * Performs HTTP GET requests in two ways: a text fetch whose decoded body goes to the callback,
 * and a resource download kept in memory or streamed into a temporary file that is then copied to
 * a destination path. Constructors build the final URL, adding URL-encoded parameters and,
 * depending on the constructor, an appId parameter. Downloads go through internalRequestResource,
 * which reports counts and outcomes to AppMonitorWrapper, resumes from the byte offset already
 * received, and after a hostname-lookup failure makes the next attempt against an address kept in
 * DnsCache. The mIsRetried and mIsDnsFailed flags persist across attempts and across both request
 * paths of one instance, so they decide whether a failure retries or calls onError.
 */
package com.alibaba.wxlib.util.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.di.custom.IMQianniuDiWxLibHolder;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.NetworkUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.dns.DnsCache;
import com.alibaba.wxlib.util.https.CreateHttpOrHtppsUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpRequestGet extends HttpRequest {
    private static final String       TAG              = "HttpRequestGet";
    private static final String       HTTP_TIME_TAG    = "http_time";

    /**
     * In-memory body for downloads without a destination path; requestResource closes it and
     * returns its bytes.
     */
    private ByteArrayOutputStream     mResult          = new ByteArrayOutputStream();
    /**
     * Stream into the temp file; null when no destination path was given, when opening failed, or
     * after a 404 discarded the download, which makes requestBigResource return false.
     */
    private FileOutputStream          mFileResult;
    /**
     * Bytes received so far across all attempts of this instance; when above zero the next attempt
     * sends a Range header to resume from it, and progress percentages divide it by the
     * Content-Length.
     */
    private float                     mCurrentPos      = 0;
    /**
     * Kept in a field because the HostnameVerifier built in internalRequestResource reads its Host
     * header back at handshake time.
     */
    private HttpURLConnection         mConnection      = null;
    /**
     * Set when an attempt fails with a no-address exception; the next attempt then connects to the
     * cached IP.
     */
    private boolean                   mIsDnsFailed;                                     // 是否dns解析失败
    /**
     * Set in the finally of every resource attempt and just before the single retry in
     * simpleHttpRequest; once set, a later failure calls onError.
     */
    private boolean                   mIsRetried;                                       // 是否已经重试过了
    private String                    monitorPoint;                                     // 请求监控ID
    /**
     * Receives the body before it is copied to mDestFilePath; its name is the destination path
     * with "temp" appended.
     */
    private File                      mTempDestFile;
    private String                    mDestFilePath;

    static {
        // Registers the class with ReportUtil when it is loaded.
        ReportUtil.addClassCallTime(1935633653);
    }

    /**
     * With no parameter map, appId is appended unless the URL already contains "&appId".
     */
    public HttpRequestGet(String url) {
        super(null, appendAppId(url));
    }

    public HttpRequestGet(String url, IWxCallback callback) {
        super(callback, appendAppId(url));
    }

    public HttpRequestGet(String url, Map<String, String> params, IWxCallback callback) {
        super(callback, appendParams(url, params));
    }

    /**
     * With urlHasParams false the URL is used exactly as given; with true appId is appended
     * without checking for an existing one.
     */
    public HttpRequestGet(String url, boolean urlHasParams, IWxCallback callback) {
        super(callback, appendAppId(url, urlHasParams));
    }

    /**
     * Downloads built here go to a temp file beside destFilePath; if the file cannot be opened the
     * error is only logged and mFileResult stays null.
     */
    public HttpRequestGet(String url, String destFilePath, Map<String, String> params, IWxCallback callback) {
        super(callback, appendParams(url, params));
        this.mDestFilePath = destFilePath;
        if (!TextUtils.isEmpty(destFilePath)) {
            mTempDestFile = new File(destFilePath + "temp");
        }
        if (!TextUtils.isEmpty(destFilePath)) {
            StorageConstant.getFilePath();
            try {
                mFileResult = new FileOutputStream(mTempDestFile);
            } catch (FileNotFoundException e) {
                BaseLog.e("WxException", e.getMessage(), e);
            }
        }
    }

    private static String appendParams(String url, Map<String, String> params) {
        String newUrl;
        // A null map returns url untouched, without appId.
        if (params == null)
            return url;
        StringBuilder sb = new StringBuilder(url);
        int count = 0;
        boolean isv = false;
        // A non-empty "ISV" entry is removed from the caller's own map, so it never reaches the
        // query, and it suppresses the appId suffix.
        if (!TextUtils.isEmpty(params.get("ISV"))) {
            isv = true;
            params.remove("ISV");
        }
        if (params != null) {
            for (Iterator<Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
                Entry<String, String> e = it.next();
                // Entries with null or empty values are skipped without advancing count, so the
                // first kept entry still gets no '&'.
                if (!TextUtils.isEmpty(e.getValue())) {
                    if (count > 0) {
                        try {
                            sb.append("&");
                            sb.append(e.getKey());
                            sb.append("=");
                            sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
                        } catch (UnsupportedEncodingException e1) {
                            BaseLog.e("WxException", e1.getMessage(), e1);
                        }
                    } else {
                        try {
                            sb.append(e.getKey());
                            sb.append("=");
                            sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
                        } catch (UnsupportedEncodingException e1) {
                            BaseLog.e("WxException", e1.getMessage(), e1);
                        }
                    }
                    count++;
                }
            }
        }
        if (isv) {
            newUrl = sb.toString();
        } else {
            newUrl = appendAppId(sb.toString());
        }
        return newUrl;
    }

    private static String appendAppId(String url) {
        if (url == null)
            return null;
        // A URL already containing "&appId" is returned as is, without trimming.
        if (url.indexOf("&appId") >= 0) {
            return url;
        }
        String newUrl;
        if (url != null && url.indexOf("?") != -1) {
            newUrl = url.trim() + "&appId=" + sAppType;
        } else if (url != null) {
            newUrl = url.trim() + "?appId=" + sAppType;
        } else
            newUrl = url;
        return newUrl;
    }

    private static String appendAppId(String url, boolean urlHasParams) {
        String newUrl = null;
        if (urlHasParams) {
            if (url != null && url.indexOf("?") != -1) {
                newUrl = url.trim() + "&appId=" + sAppType;
            } else if (url != null) {
                newUrl = url.trim() + "?appId=" + sAppType;
            }
        } else {
            newUrl = url;
        }
        return newUrl;
    }

    /**
     * Runs the text request synchronously and always returns null; the body reaches the caller
     * only through the callback's onSuccess.
     */
    @Override
    public byte[] execute() {
        simpleHttpRequest();
        return null;
    }

    /**
     * Makes at most two attempts: the first failure sleeps one second and leaves tryTimes at 0,
     * the second sleeps again and returns null. On success returns the bytes in mResult, which are
     * empty when the instance writes to a destination file or the server answered 404.
     */
    public byte[] requestResource() {
        int tryTimes = 1;
        while(!internalRequestResource(url)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                BaseLog.e(TAG, "requestResource " + e.getMessage(), e);
            }
            // tryTimes is tested before decrementing: 1 allows the retry, 0 ends the loop.
            if (tryTimes-- <= 0) {
                return null;
            }
        }
        if (mResult == null) {
            return null;
        }
        try {
            mResult.close();
        } catch (IOException e) {
            BaseLog.e(TAG, "requestResource " + e.getMessage(), e);
            return null;
        }
        return mResult.toByteArray();
    }

    /**
     * Same two-attempt loop as requestResource, but without the sleep before giving up. Returns
     * true only while the file stream exists, so a 404, which nulls mFileResult, or an instance
     * built without a destination path yields false.
     */
    public boolean requestBigResource() {
        int tryTimes = 1;
        while(!internalRequestResource(url)) {
            if (tryTimes > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    BaseLog.e(TAG, "requestBigResource " + e.getMessage(), e);
                }
            }
            if (tryTimes-- <= 0) {
                return false;
            }
        }
        if (mFileResult == null) {
            return false;
        }
        try {
            // The stream may already be closed after the temp file was copied;
            // FileOutputStream.close on a closed stream does nothing.
            mFileResult.close();
        } catch (IOException e) {
            BaseLog.e(TAG, "requestBigResource " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Performs one download attempt. Returns true when the body was fully read or the server
     * answered 404, and false on any exception, including the IOException that getInputStream
     * throws for other error statuses; the callers' loops decide whether to try again.
     */
    private boolean internalRequestResource(String url) {
        BaseLog.v(HTTP_TIME_TAG, "internalRequestResource begin, url:" + url);

        // An empty URL fails at once, before the try, so mIsRetried is left unchanged.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 定义获取文件内容的URL
        URL myFileUrl = null;
        InputStream is = null;
        int errorCode = 0;
        String errorMsg = "";
        try {
            // 定义获取文件内容的URL
            myFileUrl = new URL(url.trim());
            int position = url.indexOf("?");
            String result = "";
            
            // 请求开始,注册一个获取资源监控点
            if (position == -1) {
                monitorPoint = url;
            } else {
                result = url.substring(0, position);
                monitorPoint = result;
            }
            monitorPoint = getMonitorUrl(monitorPoint).url;
            // 增加一次资源访问的次数
            AppMonitorWrapper.counterCommit("Core", "http", monitorPoint, 1);

            mConnection = null;
            // URLs recognised by the holder get their connection from it, and such a connection
            // skips all header, timeout and Range setup below.
            if(IMQianniuDiWxLibHolder.getInstance().isQianniuTaoPanImgUrl(url)){
                mConnection = IMQianniuDiWxLibHolder.getInstance().getHttpUrlConnectionFromQianniuTaoPanImgUrl(url);
            }

            if(mConnection == null) {
                mConnection = CreateHttpOrHtppsUtil.create(myFileUrl);
                // After an earlier attempt failed host lookup, the host in the URL is replaced by
                // the address last cached on a 200 reply and the original name goes in the Host
                // header; with no cached address the normal connection is kept.
                if (mIsDnsFailed) {
                    String ip = DnsCache.getInstance().getDnsCache(myFileUrl.getHost());
                    if (!TextUtils.isEmpty(ip)) {
                        mConnection = CreateHttpOrHtppsUtil.create(url.replaceFirst(myFileUrl.getHost(), ip));
                        mConnection.setRequestProperty("Host", myFileUrl.getHost());
                        // For HTTPS the certificate is checked against the Host header instead of
                        // the IP literal now in the URL, falling back to the URL's host if the
                        // header is absent.
                        if (mConnection instanceof HttpsURLConnection) {
                            ((HttpsURLConnection) mConnection).setHostnameVerifier(new HostnameVerifier() {

                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    String host = mConnection.getRequestProperty("Host");
                                    if (null == host) {
                                        host = mConnection.getURL().getHost();
                                    }
                                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                                }
                            });
                        }
                    }
                }

                // 设置通用的请求属性
                mConnection.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, "
                        + "application/x-shockwave-flash, application/vnd.ms-powerpoint, application/vnd.ms-excel, application/msword, */*");
                mConnection.setRequestProperty("Accept-Language", "zh-cn");
                mConnection.setRequestProperty("Content-type", "text/html");
                mConnection.setRequestProperty("User-Agent", sUserAgent);
                // Since gzip is requested here, a gzip reply is unwrapped further down according
                // to Content-Encoding.
                mConnection.setRequestProperty("Accept-Encoding", "gzip");
                mConnection.setUseCaches(false);

                mConnection.setConnectTimeout(30000);
                mConnection.setReadTimeout(30000);

                mConnection.setRequestMethod("GET");

                // Resumes a partial download: with 5000 bytes kept from a failed attempt the
                // header reads "bytes=5000-", and the new bytes are appended after the old ones.
                if (mCurrentPos > 0) {
                    mConnection.addRequestProperty("Range", "bytes=" + (long) mCurrentPos + "-");
                }
            }
            // Sends the request; connection and lookup errors surface here and go to the catch
            // with errorCode still 0.
            errorCode = mConnection.getResponseCode();
            errorMsg = mConnection.getResponseMessage();

            // 请求结束,注册失败的请求的失败原因和相关信息
            if (errorCode == 200) {
                AppMonitorWrapper.alarmCommitSuccess("Core", "http", monitorPoint);

                // The host is resolved again after every 200 response, and that address is cached
                // for the DNS fallback above when the lookup succeeds.
                try {
                    DnsCache.getInstance().saveDnsCache(myFileUrl.getHost(), InetAddress.getByName(myFileUrl.getHost()).getHostAddress());
                } catch (IOException e) {
                    BaseLog.e(TAG, "internalRequestResource " + e.getMessage(), e);
                }
                if (mIsDnsFailed) {
                    // dns解析失败，但是重试后成功
                    AppMonitorWrapper.alarmCommitSuccess("Core", "dns", monitorPoint);
                    // 在访问资源时，通过保存的dns信息访问成功
                    AppMonitorWrapper.counterCommit("Core", "dns", monitorPoint, 1);
                }
            } else {
                // A 404 ends the download without retry: the temp file is closed and deleted,
                // mFileResult is nulled, onError is called, and true is returned so the callers'
                // loops stop.
                if(errorCode == 404) {
                    if (mFileResult != null) {
                        try {
                            mFileResult.close();
                        } catch (IOException e) {
                            BaseLog.e(TAG, "internalRequestResource " + e.getMessage(), e);
                        }
                    }
                    if (mTempDestFile != null) {
                        mTempDestFile.delete();
                    }
                    mFileResult = null;
                    is = null;
                    if (jsonInterpret != null) {
                        jsonInterpret.onError(errorCode, errorMsg);
                    }
                    return true;
                }
                // Other non-200 statuses, including 206 for a ranged request, are recorded as
                // failures but reading continues; statuses of 400 and above then throw from
                // getInputStream.
                AppMonitorWrapper.alarmCommitFail("Core", "http", monitorPoint, String.valueOf(errorCode),
                        mConnection.getResponseMessage());
            }

            GZIPInputStream gunzip = null;
            // Content-Encoding is matched case-insensitively as a substring, so "gzip" and
            // "x-gzip" both select GZIPInputStream.
            if (!TextUtils.isEmpty(mConnection.getContentEncoding())) {
                String encode = mConnection.getContentEncoding().toLowerCase();
                if (!TextUtils.isEmpty(encode) && encode.indexOf("gzip") >= 0) {
                    gunzip = new GZIPInputStream(mConnection.getInputStream());
                }
            }
            if (gunzip == null) {
                is = mConnection.getInputStream();
            } else {
                is = gunzip;
            }

            /* 下面对获取到的输入流进行读取 */
            byte[] buffer = null;
            int length = 0;
            int increace = 0;
            // Content-Length, or -1 when the server sends none, which turns off progress reports.
            int totalSize = mConnection.getContentLength();
            if (jsonInterpret != null && totalSize > 0) {
                jsonInterpret.onProgress((int) (mCurrentPos / (float) totalSize * 100));
            }
            if (jsonInterpret != null) {
                buffer = new byte[256];
            } else {
                buffer = new byte[1024];
            }
            
            final double TWO_POINTS = 20.0;
            // Progress fires about every twentieth of the body: for totalSize 100000, percentSize
            // is 5000, so onProgress runs after each 5000 or more new bytes and once more when
            // mCurrentPos reaches totalSize. Below 20 bytes percentSize is 0 and every read
            // reports.
            int percentSize = (int) (totalSize / TWO_POINTS);
            while ((length = is.read(buffer)) != -1) {
                increace += length;
                // If opening the temp file failed, mFileResult is null here and the write throws
                // into the catch, failing the attempt.
                if (TextUtils.isEmpty(mDestFilePath)) {
                    mResult.write(buffer, 0, length);
                } else {
                    // 写入temp文件里
                    mFileResult.write(buffer, 0, length);
                }
                mCurrentPos += length;
                if (jsonInterpret != null && totalSize > 0) {
                    if (increace >= percentSize || mCurrentPos >= totalSize) {
                        jsonInterpret.onProgress((int) (mCurrentPos / (float) totalSize * 100));
                        increace = 0; // reset
                    }
                }
            }
            // onSuccess is called here only for a reported Content-Length of exactly 0; downloads
            // with a positive or unknown length end with progress calls and no onSuccess from this
            // method.
            if (totalSize == 0 && jsonInterpret != null) { 
                jsonInterpret.onSuccess(new String(mResult.toByteArray()));
            }
            // The destination is written only by copying the finished temp file; if the copy fails
            // the temp file stays and its stream is left for requestBigResource to close.
            if (mTempDestFile != null && mTempDestFile.exists() && mDestFilePath != null) {
                if (WXFileTools.copyFile(mTempDestFile, new File(mDestFilePath))) {
                    try {
                        if (mFileResult != null) {
                            mFileResult.close();
                        }
                        mTempDestFile.delete();
                    } catch (IOException e) {
                        BaseLog.e(TAG, "internalRequestResource " + e.getMessage(), e);
                    }
                }
            }
            BaseLog.v(HTTP_TIME_TAG, "internalRequestResource end, url:" + url);
            // 读取信息结束，无相关异常，成功退出。
            return true;
        } catch (Exception e) {
            // Lookup failure is recognised by the exception message text. The first such failure
            // only sets mIsDnsFailed so the next attempt uses the cached address; a repeat also
            // reports DNS failure counters, keyed with errorCode 0 because no response arrived.
            if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                if (mIsDnsFailed) {
                    // 已经失败过了
                    AppMonitorWrapper.alarmCommitFail("Core", "dns", String.valueOf(errorCode), e.getMessage() + " : " + url);
                    AppMonitorWrapper.counterCommit("Core", "dns", errorCode + " " + url + " " + e.getMessage(), 1);
                    if (NetworkUtil.isNetworkAvailable(SysUtil.sApp) && !NetworkUtil.isNetworkOnline()) {
                        // 如果有网络才提示是控件的dns问题
                        AppMonitorWrapper.counterCommit("Core", "dnsfailed", errorCode + " " + url + " " + e.getMessage(), 1);
                    }
                }
                mIsDnsFailed = true;
                if (NetworkUtil.isNetworkAvailable(SysUtil.sApp)) {
                    BaseLog.e(TAG, "internalRequestResource " + e.getMessage(), e);
                }
            } else {
                BaseLog.e(TAG, "internalRequestResource " + e.getMessage(), e);
            }
            // onError fires only on a failure after the first attempt, since mIsRetried is set in
            // finally; with the two-attempt callers that means the second failure.
            if (mIsRetried) {
                // 已经重试过了，直接抛出异常给调用者
                if (jsonInterpret != null) {
                    jsonInterpret.onError(errorCode, errorMsg);
                }
            }
        } finally {
            try {
                if (mConnection != null) {
                    mConnection.disconnect();
                }
            } catch (Exception e) {
                // do nothing
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, "internalRequestResource " + e.getMessage(), e);
                }
            }
            BaseLog.v(HTTP_TIME_TAG, "doHttpRequestGet end, url:" + url);

            // Set after every attempt, success included, so any later failure on this instance,
            // also in simpleHttpRequest, is treated as already retried.
            if (!mIsRetried) {
                mIsRetried = true;
            }
        }
        return false;
    }

    /**
     * Fetches a text body: reads the whole reply as lines decoded in the response charset, passes
     * the joined text to onSuccess and returns it. On a non-200 status or an exception it retries
     * once by calling itself, then reports onError.
     */
    public String simpleHttpRequest() {
        String result = null;
        SystemClock.elapsedRealtime();
        HttpURLConnection connection = null;
        StringBuilder builder = null;
        InputStream is = null;
        BufferedReader stringReader = null;
        URL myFileUrl = null;
        int errorCode = 0;
        String errorMsg = "";
        try {
            // 定义获取文件内容的URL
            myFileUrl = new URL(url);
            int position = url.indexOf("?");
            String result1 = "";
            String monitorPoint = null;
            // 请求开始,注册一个获取资源监控点
            if (position == -1) {
                monitorPoint = url;
            } else {
                result1 = url.substring(0, position);
                monitorPoint = result1;
            }
            monitorPoint = getMonitorUrl(monitorPoint).url;
            // 增加一次资源访问的次数
            AppMonitorWrapper.counterCommit("Core", "http", monitorPoint, 1);

            connection = CreateHttpOrHtppsUtil.create(myFileUrl);
            // This path has a 5 s connect timeout against 30 s for resource downloads, and the
            // same 30 s read timeout.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            builder = new StringBuilder();
            errorCode = connection.getResponseCode();
            errorMsg = connection.getResponseMessage();

            // 请求结束,注册失败的请求的失败原因和相关信息
            if (errorCode == 200) {
                AppMonitorWrapper.alarmCommitSuccess("Core", "http", monitorPoint);
            } else {
                AppMonitorWrapper.alarmCommitFail("Core", "http", monitorPoint, String.valueOf(errorCode),
                        errorMsg);
            }

            if (200 == errorCode) {
                is = connection.getInputStream();
                // GBK is used unless Content-Type carries "charset=" after its first character;
                // everything after it is taken, e.g. "text/html; charset=UTF-8" gives "UTF-8".
                String charset = "GBK";
                String contentType = connection.getContentType();
                if (!TextUtils.isEmpty(contentType)) {
                    int charsetIdx = contentType.indexOf("charset=");
                    if (charsetIdx > 0) {
                        charset = contentType.substring(charsetIdx + "charset=".length(), contentType.length());
                    }
                }
                stringReader = new BufferedReader(new InputStreamReader(is, charset));
                // readLine strips line terminators and they are not re-added, so a multi-line body
                // is joined into one line.
                for (String s = stringReader.readLine(); s != null; s = stringReader.readLine()) {
                    builder.append(s);
                }
                result = builder.toString();
                if (this.jsonInterpret != null) {
                    jsonInterpret.onSuccess(result);
                }
                return result;
            } else {
                // Non-200 replies are only logged here and fall through to the retry step below.
                BaseLog.w("HttpRequestGet", "response.getStatusLine().getStatusCode() + " + errorCode + "URL:"
                        + myFileUrl);
            }
        } catch (Exception e) {
            BaseLog.e("WxException", e.getMessage(), e);
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {

            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    BaseLog.e("WxException", e.getMessage(), e);
                }
            }
            if (stringReader != null) {
                try {
                    stringReader.close();
                } catch (IOException e) {
                    BaseLog.e("WxException", e.getMessage(), e);
                }
            }
        }

        BaseLog.v(HTTP_TIME_TAG, "doHttpRequestGet end, url:" + url);

        // Shares mIsRetried with the resource path: if that flag is already set, no retry is made
        // and onError gets the last status, 0 if no response came back.
        if (mIsRetried) {
            // 已经重试过了，直接抛出异常给调用者
            if (this.jsonInterpret != null) {
                jsonInterpret.onError(errorCode, errorMsg);
            }
        } else {
            // The retry's returned text is discarded; this call returns null and the caller sees
            // the retry's result only through onSuccess.
            mIsRetried = true;
            // 未进行重试
            simpleHttpRequest();
        }
        return null;
    }
}
