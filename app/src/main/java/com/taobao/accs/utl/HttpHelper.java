/*
 * Performs blocking HTTP requests over HttpURLConnection and returns the status, response headers
 * and body bytes in one result object. connect drives the flow. getConnection builds and
 * configures each connection with the proxy reported by UtilityImpl, timeouts, gzip and caller
 * headers. postData then writes the body for POST, and parseBody reads the response and inflates
 * it when it is gzip-encoded. Redirects are followed by rewriting the request's url and looping,
 * and they share one attempt budget with timeout retries. The two header lookup helpers search a
 * returned header map ignoring case.
 */
package com.taobao.accs.utl;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * http请求工具类
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";
    /**
     * Caps the total passes in connect, counting both timeout retries and followed redirects; with
     * 3, a chain of three redirects ends with the last 3xx code and a null body.
     */
    private static final int MAX_RETRY = 3; // 最大失败重试次数
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    /**
     * http请求
     */
    public static AccsHttpResult connect(Context context, AccsHttpRequest request) {
        // Result codes are -1 when UtilityImpl reports no network and -2 when the request or its
        // url is null; otherwise the code is the last HTTP status read, or 0 if every pass failed
        // before a status was read.
        int responseCode = 0;
        int retry = 0;
        Map<String, List<String>> headers = null;
        byte[] data = null;
        HttpURLConnection connection = null;
        if (request != null && request.url != null) {
            if (!UtilityImpl.isNetworkConnected(context)) {
                responseCode = -1;
            } else {
                // Each pass counts one attempt. A timeout falls through to the next pass, and a
                // followed redirect rewrites request.url and loops. A non-redirect status or any
                // other exception ends the loop.
                do {
                    try {
                        if (ALog.isPrintLog(ALog.Level.D)) {
                            ALog.d(TAG, "http connect:" + request.url + " retry:" + retry);
                        }
                        retry ++;
                        connection = getConnection(context, request);
                        if (connection != null) {
                            connection.connect();
                            postData(connection, request);
                            responseCode = connection.getResponseCode();
                            headers = connection.getHeaderFields();
                            if (ALog.isPrintLog(ALog.Level.D)) {
                                ALog.d(TAG, "heads:" + headers.toString());
                            }
                            // A redirect without a Location header leaves url unchanged, so the
                            // same url is requested again until attempts run out.
                            if (checkNeedRedirect(responseCode) && request.isFollowRedirect) {
                                String location = connection.getHeaderField("Location");
                                if (location != null) {
                                    String url = null;
                                    // Handles absolute "http..." locations; any other location,
                                    // such as "//host/path" or "/path", is resolved against the
                                    // current request url and keeps its scheme.
                                    if (location.startsWith("http")) {
                                        url = location;
                                    } else {
                                        url = new URL(new URL(request.url), location).toString();
                                    }
                                    // The caller's request object is mutated, so after connect it
                                    // holds the last redirected url.
                                    request.url = url;
                                }
                            } else {
                                // Statuses that are not followed redirects end the loop after the
                                // body is read. These include 304, error codes, and any 3xx when
                                // isFollowRedirect is false.
                                data = parseBody(connection);
                                break;
                            }
                        }
                    } catch (SocketTimeoutException e) {
                        // Timeouts only log and let the loop try again while attempts remain;
                        // headers and code keep the values from an earlier pass, if any.
                        ALog.e( TAG,"socket timeout",e,new Object[0]);
                    } catch (ConnectTimeoutException e) {
                        ALog.e( TAG,"connect timeout",e,new Object[0]);
                    } catch (Exception e) {
                        // Any other failure, such as a malformed url or an unknown host, stops
                        // retrying at once.
                        ALog.e( TAG,"http connect exception",e,new Object[0]);
                        break;
                    } finally {
                        // The connection is released after every pass, including the last, because
                        // parseBody has already copied the body into memory.
                        if (connection != null) {
                            try {
                                connection.disconnect();
                            } catch (Exception e) {
                                ALog.e( TAG,"http disconnet",e,new Object[0]);
                            }
                        }
                    }
                } while (retry < MAX_RETRY);
            }
        } else {
            responseCode = -2;
        }
        // headers and out are null unless some pass got that far, and out stays null when a
        // followed redirect used the last attempt.
        AccsHttpResult result = new AccsHttpResult();
        result.header = headers;
        result.httpCode = responseCode;
        result.out = data;
        return result;
    }

    /**
     * 创建http连接
     */
    private static HttpURLConnection getConnection(Context context, AccsHttpRequest request) throws IOException {
        // 代理设置
        Proxy proxy = null;
        URL target = null;
        // With no proxy host the connection opens directly; otherwise it goes through an HTTP
        // proxy at that host and UtilityImpl's port.
        String proxyHost = UtilityImpl.getProxyHost(context);
        if (proxyHost != null) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, UtilityImpl.getProxyPort(context)));
        }
        target = new URL(request.url);
        HttpURLConnection connection = null;
        if (proxy != null) {
            connection = (HttpURLConnection) target.openConnection(proxy);
        } else {
            connection = (HttpURLConnection) target.openConnection();
        }

        connection.setConnectTimeout(request.connectTimeOut);
        connection.setReadTimeout(request.readTimeOut);
        connection.setAllowUserInteraction(false);
        // Because gzip is requested here, parseBody inflates the body itself when the server
        // answers with a gzip Content-Encoding.
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestMethod(request.method);
        Map<String, String> headers = request.headers;
        if (headers != null && headers.size() > 0) {
            Iterator<String> itKeys = headers.keySet().iterator();
            while (itKeys.hasNext()) {
                String key = itKeys.next();
                String value = headers.get(key);
                // Entries with an empty key or value are skipped; addRequestProperty adds rather
                // than replaces, so a caller's Accept-Encoding is sent alongside gzip.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    connection.addRequestProperty(key, value);
                }
            }
        }
        // Only POST enables output; for any other method postData writes nothing and the body is
        // ignored.
        if (METHOD_POST.equalsIgnoreCase(request.method)) {
            connection.setDoOutput(true);
            connection.setDoInput(true);
        }
        return connection;
    }

    /**
     * 发送post请求
     */
    private static void postData(HttpURLConnection conn, AccsHttpRequest request) {
        // Write failures are only logged, so connect still reads a response code for a request
        // whose body may be incomplete.
        if (METHOD_POST.equalsIgnoreCase(request.method)) {
            OutputStream os = null;
            try {
                os = conn.getOutputStream();
                os.write(request.body);
            } catch (Exception e) {
                ALog.e( TAG,"postData error",e,new Object[0]);
            } finally {
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        ALog.e( TAG,"postData",e,new Object[0]);
                    }
                }
            }
        }
    }

    /**
     * 检查是否需要重定向
     */
    private static boolean checkNeedRedirect(int responseCode) {
        // 304 is excluded because it is treated as a final answer rather than a move; e.g. 302
        // gives true, while 304 and 200 give false.
        if (responseCode >= 300 && responseCode < 400 && responseCode != 304) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解析请求结果
     */
    private static byte[] parseBody(HttpURLConnection connection) {
        byte[] result = null;
        InputStream inStr = null;
        String encode = null;
        // getInputStream throws for error statuses such as 404, so the error stream is tried to
        // still return the server's error body.
        try {
            inStr = connection.getInputStream();
        } catch (Exception e) {
            try {
                inStr = connection.getErrorStream();
            } catch (Exception e2) {
                ALog.e( TAG,"get error stream " + connection.getURL().toString(),e2,new Object[0]);
            }
            ALog.e( TAG,connection.getURL().toString(),e,new Object[0]);
        }
        // Returns null when neither stream is available.
        if (inStr == null) {
            return result;
        }
        GZIPInputStream gzis = null;
        DataInputStream dis = null;
        try {
            encode = connection.getContentEncoding();
            // Only an exact lowercase "gzip" encoding is inflated; any other value returns the
            // bytes as received.
            if (encode != null && "gzip".equals(encode)) {
                gzis = new GZIPInputStream(inStr);
                dis = new DataInputStream(gzis);
            } else {
                dis = new DataInputStream(inStr);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads in 2048-byte chunks until end of stream; a 5000-byte body takes reads of 2048,
            // 2048 and 904 bytes.
            byte[] temp = new byte[2048];
            int size = 0;
            while ((size = dis.read(temp, 0, temp.length)) != -1) {
                bos.write(temp, 0, size);
            }
            result = bos.toByteArray();
            if (result != null) {
                ALog.d( TAG,"get body len:" + result.length);
            }
        } catch (Exception e) {
            // A failure mid-read, such as corrupt gzip data, leaves result null, so any bytes
            // already read are discarded.
            ALog.e( TAG,"get body error ",e,new Object[0]);
        } finally {
            // Close errors are swallowed so they cannot replace a body that has already been read.
            try {
                if (inStr != null) {
                    inStr.close();
                }
                if (dis != null) {
                    dis.close();
                }
                if (gzis != null) {
                    gzis.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 根据头部的key值获取指定value
     */
    public static List<String> getHeaderFieldByKey(Map<String, List<String>> responseHeaders, String key) {
        // Returns null for a null or empty map or an empty key.
        if (responseHeaders == null || responseHeaders.isEmpty() || TextUtils.isEmpty(key)) {
            return null;
        }
        // Returns the first case-insensitive match in the map's iteration order; a null key, as
        // getHeaderFields can hold, never matches because equalsIgnoreCase(null) is false.
        Iterator<Map.Entry<String, List<String>>> iterator = responseHeaders.entrySet().iterator();
        Map.Entry<String, List<String>> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (key.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * 根据头部的key值获取指定value
     */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> responseHeaders, String key) {
        // Returns only the first value, or null when the header is missing or has no values; e.g.
        // key "content-type" finds a "Content-Type" entry.
        String result = null;
        List<String> values = getHeaderFieldByKey(responseHeaders, key);
        if (values != null && !values.isEmpty()) {
            result = values.get(0);
        }
        return result;
    }

    /**
     * Filled by connect: httpCode holds a status, 0, -1 or -2, and header and out may be null.
     */
    public static class AccsHttpResult {
        public int httpCode;
        public Map<String, List<String>> header;
        public byte[] out;
    }

    /**
     * Fields are package-private and read directly by HttpHelper; connect overwrites url when
     * following a redirect.
     */
    public static class AccsHttpRequest {
        String url;
        Map<String, String> headers;
        byte[] body;
        /**
         * Both timeouts are in milliseconds (10 seconds each) and go to setConnectTimeout and
         * setReadTimeout.
         */
        int connectTimeOut = 10000; // 链接超时时间
        int readTimeOut = 10000; // 请求超时时间
        String method = METHOD_GET; // 请求方式
        boolean isFollowRedirect = true; // 是否自动完成重定向跳转

        public AccsHttpRequest(String url, String method, Map<String, String> headers, byte[] body) {
            this.url = url;
            this.headers = headers;
            this.body = body;
            // The constructor replaces the GET default with whatever is passed, so a null method
            // does not fall back to GET.
            this.method = method;
        }
    }
}
