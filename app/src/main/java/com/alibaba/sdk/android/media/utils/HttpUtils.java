/*
 * Sends GET and POST requests over HttpURLConnection, first trying a connection to an address
 * resolved by HttpDNS and otherwise repeating the request through the system resolver. The public
 * get and post methods build an HttpRequest with the current User-Agent and the Config timeouts,
 * then requestBaseHttpDNS tries the HttpDNS path, reports a downgrade code when that path fails,
 * and calls requestBaseLocalDNS. httpRequest writes any POST body and wraps the connection in a
 * NetworkResponse. A socket timeout goes to checkRetry, which reopens the same URL while the
 * request still allows retries.
 */
package com.alibaba.sdk.android.media.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.media.core.Config;
import com.alibaba.sdk.android.media.httpdns.HttpDNS;
import com.alibaba.sdk.android.media.ut.UTAgent;
import com.alibaba.sdk.android.media.ut.UTData;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    //是否已经初始化
    private static AtomicBoolean initValue = new AtomicBoolean(false);
    //生成mUserAgent
    private static String mUserAgent = "ALIMEDIASDK_Android_TAE/%s (Android %s; Model %s; Net %s)";

    public static void init(Context context) {
        // Only the first caller runs the setup; later calls do nothing, even if installing the
        // cache failed.
        if (initValue.compareAndSet(false, true)) {
            //自定义http头部User-Agent
            initUserAgent();

            disableConnectionReuseIfNecessary();

            try {
                Context applicationContext = context.getApplicationContext();
                final File httpCacheDir = new File(applicationContext.getCacheDir(), "mediahttp");

                // HttpResponseCache is reached by reflection, so a platform without the class just
                // throws into the ignored catch; the cache lives under mediahttp in the app cache
                // directory, capped at 10 * 1024 * 1024 = 10485760 bytes.
                Class.forName("android.net.http.HttpResponseCache")
                        .getMethod("install", File.class, long.class)
                        .invoke(null, httpCacheDir, 10 * 1024 * 1024/*10M*/);
            } catch (final Exception httpResponseCacheNotAvailable) {
            }
        }
    }

    public static void initUserAgent() {
        try {
            // This format leaves out the network part, so the first format call fills three fields
            // and " Net %s)" is then appended as a literal placeholder for getUserAgent to fill.
            String substance = "ALIMEDIASDK_Android_TAE/%s (Android %s; Model %s;";
            String model = Build.MODEL;
            if (model == null) {
                model = "";
            } else {
                // Spaces become underscores so the model stays one token, e.g. "Nexus 5" becomes
                // "Nexus_5".
                model = model.replace(" ", "_");
            }
            String result;
            result = String.format(
                    substance,
                    Config.SDK_VERSION, Build.VERSION.RELEASE, model);
            substance = result + " Net %s)";
            mUserAgent = substance;
        } catch (Exception e) {
            // On failure the previous template is kept unchanged.
            MediaLog.printStack(e);
        }
    }

    private static void disableConnectionReuseIfNecessary() {
        // The keep-alive system property is turned off only below API level 8.
        if (Build.VERSION.SDK_INT < 8) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    private static String getUserAgent() {
        // The network state is read on every call, so each new request's header reflects the
        // current connection type.
        NetState state = NetUtils.getNetState();
        return String.format(mUserAgent, state.getFormat());
    }

    public static NetworkResponse get(String uri) throws Exception {
        return requestBaseHttpDNS(createRequest(HttpRequest.Method.GET, uri, null, null));
    }

    public static NetworkResponse get(String uri, HashMap<String, String> headeMap) throws Exception {
        return requestBaseHttpDNS(createRequest(HttpRequest.Method.GET, uri, headeMap, null));
    }

    public static NetworkResponse post(String uri) throws Exception {
        return post(uri, null, null);
    }

    public static NetworkResponse post(String uri, HashMap<String, String> headeMap) throws Exception {
        return post(uri, headeMap, null);
    }

    public static NetworkResponse post(String uri, HashMap<String, String> headeMap, ByteArrayEntity entity) throws Exception {
        return requestBaseHttpDNS(createRequest(HttpRequest.Method.POST, uri, headeMap, entity));
    }

    private static HttpRequest createRequest(HttpRequest.Method method, String url, HashMap<String, String> headers, ByteArrayEntity entity) {
        // Every request shares the Config timeouts and retry count; the User-Agent is captured
        // here, so retries of this request reuse it.
        return new HttpRequest(method, url, headers, entity,
                getUserAgent(), Config.HTTP_READ_TIMEOUT, Config.HTTP_CONNECT_TIMEOUT, Config.HTTP_RETRY_COUNTS);
    }


    private static NetworkResponse requestBaseHttpDNS(HttpRequest request) throws Exception {
        MediaLog.i(TAG, "Try to perform http request based on HttpDNS");
        HttpDNS httpdns = HttpDNS.getInstance();
        try {
            HttpURLConnection conn = connectionWithHttpDNS(request);
            // A null connection means HttpDNS was skipped (GET, HTTPS, proxy, no instance) or
            // failed, and control falls through to local DNS.
            if (httpdns != null && conn != null) {
                NetworkResponse response = httpRequest(conn, request);
                // 步骤5和6，请求后查验服务器返回的头部字段。
                if (response.isOk()) {
                    response.useHttpDNS = true;
                    return response;
                } else {
                    String body = response.getStrBody();
                    // A non-OK response whose body is JSON containing requestId still came from
                    // the server, so it is returned instead of being repeated through local DNS.
                    if (existRequestId(body)) {
                        response.useHttpDNS = true;
                        return response;
                    } else {
                        // Codes 300 to 599 report downgrade 5, any other non-OK code reports 6,
                        // and the same request is then sent again through local DNS.
                        if (response.statusCode >= 300 && response.statusCode < 600)
                            httpdns.callbackDownGrading(5);
                        else
                            httpdns.callbackDownGrading(6);
                    }
                }
            }
        } catch (Exception e) {
            String msg = new StringBuilder("[httpDNSRequest] - Exception occur: ").append(e.toString()).toString();
            MediaLog.e(TAG, msg);
            // Any exception on the HttpDNS path, including a timeout left after retries or a
            // malformed URL, reports code 4 before the fallback.
            if (httpdns != null)
                httpdns.callbackDownGrading(4);
        }
        return requestBaseLocalDNS(request);
    }

    private static NetworkResponse requestBaseLocalDNS(HttpRequest request) throws Exception {
        MediaLog.i(TAG, "Try to perform http request based on LocalDNS");
        HttpURLConnection conn = connectionWithLocalDNS(request);
        // A null result is passed straight back to the get or post caller.
        if (conn == null)
            return null;
        return httpRequest(conn, request);
    }

    private static NetworkResponse httpRequest(HttpURLConnection conn, HttpRequest request) throws Exception {
        try {
            // A body is sent only for POST with an entity; Content-Length and Content-Type must be
            // set before getOutputStream connects, because headers cannot change once the
            // connection is open.
            if (HttpRequest.Method.POST == request.mMethod && request.mEntity != null) {
                //can’t set the "Content-Length" header directly after connection opened.
                //this two parameter should be set when HttpURLConnection opened
                conn.setRequestProperty("Content-Length", String.valueOf(request.mEntity.getContentLength()));
                conn.setRequestProperty("Content-Type", request.mEntity.getContentType());

                OutputStream os = conn.getOutputStream();

                if (os != null) {
                    try {
                        request.mEntity.writeTo(os);
                    } finally {
                        os.flush();
                        os.close();
                    }
                }
            }
            return new NetworkResponse(conn);
        } catch (SocketTimeoutException e) {
            // A SocketTimeoutException from writing the body or from building the response both
            // end up here.
            return checkRetry(conn, request, e);
        }
    }

    private static HttpURLConnection connectionWithHttpDNS(HttpRequest request) throws Exception {
        HttpURLConnection connection = null;
        // GET请求方式，跳过HTTPDNS
        if (HttpRequest.Method.GET == request.mMethod) {
            return null;
        }
        HttpDNS httpdns = HttpDNS.getInstance();
        if (httpdns == null) {
            return null;
        }
        // 步骤1, 提取待请求URL中的主机名
        String url = request.mUrl;

        // 步骤2, 根据条件，判断是否需要降级
        // Case1, 检查是否HTTPS.
        if (url.startsWith("https")) {
            MediaLog.d(TAG, "Use https, downgrade to local DNS.");
            return null;
        }
        // Case2, 检查是否存在代理
        if (httpdns.isProxyExist()) {
            MediaLog.d(TAG, "Found proxy, downgrade to local DNS.");
            return null;
        }

        // A malformed URL throws here and is caught in requestBaseHttpDNS, which reports code 4.
        String hostName = new URL(url).getHost();

        // 步骤3, 解析HTTP数据
        String sessionID = UTAgent.sessionID();
        // st and et time only the resolve call; the reported duration is et - st, and the failure
        // code and message stay unless an IP comes back.
        long st = System.currentTimeMillis();
        long et = 0;
        String message = "HttpDNS fail";
        int errorCode = 20201;
        String httpDnsHostIp = null;
        try {
            httpDnsHostIp = httpdns.resolve(hostName);
            et = System.currentTimeMillis();
        } catch (Exception e) {
            // 步骤4，得到HTTPDNS解析结果
            et = System.currentTimeMillis();
            MediaLog.e(TAG, "Resolve HostName Exception, downgrade to local DNS. Message: " + e.getMessage());
        }
        // With no resolved IP the connection stays null and the caller falls back to local DNS.
        if (httpDnsHostIp != null) {
            try {
                message = "HttpDNS success";
                errorCode = 20210;
                // 步骤4，将URL中的域名post替换为HTTPDNS得到的IPpost。设置HTTP请求头Host域
                URL httpdnsUrl = new URL(url.replaceFirst(hostName, httpDnsHostIp));
                connection = (HttpURLConnection) httpdnsUrl.openConnection();
                addHttpHeaderParas(connection, request);
                //将原域名假如Host
                connection.setRequestProperty("Host", hostName);
            } catch (Exception e) {
                MediaLog.e(TAG, "HttpConnect base Httpdns IOException, downgrade to local DNS." + e.getMessage());
                httpdns.callbackDownGrading(4);
                connection = null;
            }
        }
        // A report is sent on every path that reaches here, whether resolution succeeded or not.
        UTData utData = new UTData("httpDNS");
        utData.putCommonProperties((et - st), errorCode, message, st, sessionID);
        utData.putHttpDNSProperties(hostName);
        UTAgent.report(utData);
        return connection;
    }

    @SuppressLint("NewApi")
    private static void addHttpHeaderParas(HttpURLConnection conn, HttpRequest request) throws Exception {
        conn.setDoInput(true);
        // Both DNS paths and checkRetry configure their connections through this method, so a
        // change here affects all of them.
        conn.setReadTimeout(request.mReadTimeout);
        if (HttpRequest.Method.POST == request.mMethod) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Connection","Keep-Alive");
            //API 19
            if (Build.VERSION.SDK_INT >= 19) {
                // Streaming modes must be set before connecting: API 19 and up declares the exact
                // body length (0 with no entity), older levels stream in chunks of 0x80 = 128
                // bytes.
                conn.setFixedLengthStreamingMode(request.mEntity != null ? request.mEntity.getContentLength() : 0);
            } else {
                conn.setChunkedStreamingMode(0x80);
            }
        }
        // setUseCaches(false) keeps these connections from using the installed response cache.
        conn.setUseCaches(false);
        conn.setRequestMethod(request.mMethod.format);
        conn.setConnectTimeout(request.mConnectTimeout);

        if (!TextUtils.isEmpty(request.mUserAgent)) {
            conn.setRequestProperty("User-Agent", request.mUserAgent);
        }

        // Caller headers are applied last, so they override User-Agent or Connection values with
        // the same name.
        if (request.mHeaders != null) {
            for (Map.Entry<String, String> entry : request.mHeaders.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    private static HttpURLConnection connectionWithLocalDNS(HttpRequest request) throws Exception {
        // The URL is used as given, so the system resolver looks up the host.
        URL requestUrl = new URL(request.mUrl);

        HttpURLConnection conn = (HttpURLConnection)requestUrl.openConnection();
        addHttpHeaderParas(conn, request);

        return conn;
    }

    private static boolean existRequestId(String body) {
        // Null, empty or non-JSON bodies all count as having no requestId.
        if (body == null || body.length() == 0) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("requestId")) {
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    private static NetworkResponse checkRetry(final HttpURLConnection conn, HttpRequest request, final Exception e) throws Exception {
        // Once retries are used up, the original timeout exception is rethrown. Otherwise the send
        // is repeated on a new connection to the same URL.
        if (!request.isNeedRetry()) {
            throw e;
        }

        // conn.getURL() is the IP URL on the HttpDNS path, so the retry reaches the same address,
        // and the Host header is restored whenever that host differs from the original one.
        HttpURLConnection retryConn = (HttpURLConnection) conn.getURL().openConnection();
        addHttpHeaderParas(retryConn, request);
        String hostName = new URL(request.mUrl).getHost();
        if (!hostName.equals(retryConn.getURL().getHost())) {
            retryConn.setRequestProperty("Host", hostName);
        }
        // The timed-out connection is released before the new attempt starts.
        conn.disconnect();
        // A further timeout comes back through httpRequest into checkRetry, repeating until
        // isNeedRetry returns false.
        return httpRequest(retryConn, request);
    }
}
