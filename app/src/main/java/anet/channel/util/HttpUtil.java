/*
 * Performs blocking HTTP and HTTPS requests with HttpURLConnection and returns the status code, a
 * copy of the response headers and the body bytes in one result object. connect drives each
 * attempt: getConnection opens and configures the connection (proxy, timeouts, method, headers,
 * hostname check), postData writes the POST body, redirects are followed by rewriting the request
 * URL, and parseBody reads and un-gzips the body. Failures become negative codes in the result
 * instead of thrown exceptions. The header lookup helpers match keys regardless of case.
 */
package anet.channel.util;

import android.os.Build;
import android.text.TextUtils;

import anet.channel.Session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络请求辅助类
 *
 */
public class HttpUtil {
    private static final String TAG = "HttpHelper";
    private static final String CONTENT_ENCODING = "Content-Encoding";
    private static final String CONTENT_LENGTH = "Content-Length";

    /**
     * Total number of attempts per connect call, not extra retries; a followed redirect uses up an
     * attempt too.
     */
    private static final int MAX_RETRY = 2;

    /**
     * 建立流式连接请求
     */
    public static HttpResult connect(HttpRequest req) {
        // Result codes: -2 when there is no request or URL, -1 when the network is down, -103
        // socket timeout, -108 connect timeout, -101 any other exception; otherwise the HTTP
        // status.
        int httpCode = 0;
        int retry = 0;
        Map<String, List<String>> heads = null;
        byte[] data = null;
        // A request whose URL string failed to parse has a null url and ends here with -2.
        if (req == null || req.url == null) {
            httpCode = -2;
        } else if (!NetworkStatusHelper.isConnected()) {
            httpCode = -1;
        } else {
            // retry is incremented before each attempt and checked afterwards, so at most two
            // attempts run; if the first is a redirect and the second redirects again, the result
            // keeps the 3xx code with a null body.
            do {
                HttpURLConnection conn = null;
                try {
                    if (ALog.isPrintLog(2)) {
                        ALog.i(TAG, "http connect:" + req.url + " retry:" + retry);
                    }
                    retry++;
                    conn = getConnection(req);
                    if (conn != null) {
                        // connect runs after getConnection has set doOutput for POST, since that
                        // flag must be set before the connection opens.
                        conn.connect();
                        postData(conn, req);
                        httpCode = conn.getResponseCode();
                        // Copied so parseBody can edit the headers in the gzip case without
                        // touching the connection's own map.
                        heads = cloneMap(conn.getHeaderFields());
                        ALog.i(TAG, "heads:" + heads.toString());
                        // For example, 302 with following enabled moves to the next attempt with
                        // the new URL; 304, or following disabled, falls through to read the body.
                        if (checkNeedRedirect(httpCode) && req.isFollowRedirect) {
                            String to = conn.getHeaderField("Location");
                            String newUrl = null;
                            // Without a Location header the URL is unchanged, so the next attempt
                            // requests the same URL again.
                            if (to != null) {
                                if (to.startsWith("http")) {
                                    newUrl = to;
                                } else if (to.startsWith("//")) {
                                    // A protocol-relative Location such as "//host/path" keeps
                                    // the scheme of the current request.
                                    newUrl = req.url.getProtocol() + ":" + to;
                                }
                                // A relative Location such as "/path" is resolved against the
                                // current request URL.
                                req.url = newUrl != null ? new URL(newUrl) : new URL(req.url, to);
                            }
                            // continue jumps to the loop condition, so the redirect counts against
                            // MAX_RETRY; finally still disconnects this connection first.
                            continue;
                        }
                        // Only a non-redirect response reaches here, and it ends the loop.
                        data = parseBody(conn, heads);
                        break;
                    }
                } catch (SocketTimeoutException e) {
                    // 超时则继续重试
                    httpCode = -103;
                    // No break on timeouts, so the loop tries again if an attempt remains.
                    ALog.e(TAG, "socket timeout", e);
                } catch (ConnectTimeoutException e) {
                    httpCode = -108;
                    ALog.e(TAG, "connect timeout", e);
                } catch (Exception e) {
                    // Any other failure, including a malformed Location URL, stops at once without
                    // another attempt.
                    httpCode = -101;
                    ALog.e(TAG, "http connect exception", e);
                    break;
                } finally {
                    // Runs after every attempt, on the continue and break paths as well.
                    if (conn != null) {
                        try {
                            conn.disconnect();
                        } catch (Exception e) {
                            ALog.e(TAG, "http disconnect", e);
                        }
                    }
                }
            } while (retry < MAX_RETRY);

        }
        // header can still hold an earlier attempt's headers when a later attempt failed; out is
        // null unless a body was read.
        HttpResult result = new HttpResult();
        result.header = heads;
        result.httpCode = httpCode;
        result.out = data;

        return result;
    }

    /**
     * Copies one level deep, a new map with a new list per key, so later edits do not reach the
     * source; null gives null and an empty source gives a shared immutable empty map.
     */
    private static Map<String, List<String>> cloneMap(Map<String, List<String>> from) {
        if (from == null) {
            return null;
        }
        if (from.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, List<String>> ret = new HashMap<String, List<String>>(from.size());
        for (Map.Entry<String, List<String>> entry : from.entrySet()) {
            ret.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
        }

        return ret;
    }

    /**
     * 获取基本的HttpConnection
     *
     * @throws IOException
     */
    private static HttpURLConnection getConnection(HttpRequest req) throws IOException {
        // When a proxy host is set, connections go through an HTTP proxy at that host and
        // Utils.getProxyPort(); otherwise they are direct.
        final String proxyHost = Utils.getProxyIp();
        // 配置代理
        Proxy proxy = null;
        if (!TextUtils.isEmpty(proxyHost)) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, Utils.getProxyPort()));
        }
        URL url = req.url;
        HttpURLConnection urlConnection = null;
        if (proxy != null) {
            urlConnection = (HttpURLConnection) url.openConnection(proxy);
        } else {
            urlConnection = (HttpURLConnection) url.openConnection();
        }

        urlConnection.setConnectTimeout(req.connectTimeOut);
        urlConnection.setReadTimeout(req.readTimeOut);
        urlConnection.setAllowUserInteraction(false);

        urlConnection.setRequestMethod(req.method.httpMethod);
        urlConnection.setRequestProperty("Accept-Encoding", "gzip");
        // A host set on the request overrides the URL's host in both Host and X-Online-Host, so a
        // URL addressed by IP can still carry the host name.
        String host = null;
        if (req.host != null) {
            host = req.host;
        } else {
            host = req.url.getHost();
        }
        urlConnection.setRequestProperty("Host", host);
        urlConnection.setRequestProperty("X-Online-Host", host);

        // 设置http headbody
        if (req.headers != null) {
            // addRequestProperty appends, so a caller header with the same name as one set above
            // adds a value rather than replacing it.
            for (Map.Entry<String, String> entry : req.headers.entrySet()) {
                urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // post得到写流
        if ("POST".equalsIgnoreCase(req.method.httpMethod)) {
            // Must be set before connect(); postData relies on it to obtain the output stream.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
        }

        if (req.url.getProtocol().equalsIgnoreCase("https")) {
            supportHttps(urlConnection, req);
        }

        return urlConnection;
    }

    /**
     * 打开https的连接
     */
    private static void supportHttps(HttpURLConnection urlConnection, final HttpRequest req) {
        // Build.VERSION.SDK is the API level as a string; below 8 this only logs and leaves the
        // default verifier in place.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            ALog.e("supportHttps", "[supportHttps]Froyo 以下版本不支持https");
        } else {
            HttpsURLConnection https = (HttpsURLConnection) urlConnection;
            https.setHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Checks the session against the request URL's host rather than the hostname
                    // argument.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(req.url.getHost(), session);
                }
            });
        }
    }

    /**
     * post数据
     */
    private static void postData(HttpURLConnection urlConnection, HttpRequest req) {
        // post得到写流
        if ("POST".equalsIgnoreCase(req.method.httpMethod)) {
            OutputStream out = null;
            try {
                // Write errors are logged and swallowed, so connect goes on to read the response
                // even if the body was not sent.
                out = urlConnection.getOutputStream();
                out.write(req.body);
            } catch (Exception e) {
                ALog.e(TAG, "postData error", e);
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        ALog.e(TAG, "postData", e);
                    }
                }
            }
        }
    }

    private static boolean checkNeedRedirect(int httpCode) {
        // True for 300 to 399 except 304 Not Modified; for example 301 and 307 give true, 304 and
        // 200 give false.
        if ((300 <= httpCode) && (400 > httpCode) && (304 != httpCode)) {
            return true;
        }

        return false;
    }

    /**
     * 这里处理gzip
     */
    private static byte[] parseBody(HttpURLConnection urlConnection, Map<String, List<String>> headers) {
        InputStream in = null;
        // 获得流错误流都可能获取
        try {
            in = urlConnection.getInputStream();
        } catch (Exception ex) {
            // HttpURLConnection throws from getInputStream on error statuses such as 404, so the
            // error stream is tried to still return the server's body.
            try {
                in = urlConnection.getErrorStream();
            } catch (Exception ex1) {
                ALog.e(TAG, "get error stream " + urlConnection.getURL().toString(), ex1);
            }
            ALog.e(TAG, urlConnection.getURL().toString(), ex);
        }
        // Null when neither stream is available, for example a response with no body.
        if (in == null) {
            return null;
        }
        boolean needClose = false;
        GZIPInputStream gzipInputStream = null;
        byte[] out = null;
        ByteArrayOutputStream bout = null;
        try {
            String encode = urlConnection.getContentEncoding();
            // Only an encoding of exactly gzip, in any letter case, is decoded.
            if ((encode != null) && "gzip".equalsIgnoreCase(encode)) {
                needClose = true;
            }
            if (needClose) {
                in = gzipInputStream = new GZIPInputStream(in);
            }

            bout = new ByteArrayOutputStream();
            byte[] tmp = new byte[2048];
            int n;
            // Copies in 2048-byte chunks until the end of the stream.
            while ((n = in.read(tmp, 0, tmp.length)) != -1) {
                bout.write(tmp, 0, n);
            }
            out = bout.toByteArray();
            if (out != null) {
                ALog.d(TAG, null, "get body len:", out.length);
            }

            // After decoding, the headers describe the plain bytes: 600 compressed bytes expanding
            // to 4000 leave Content-Length "4000" and no Content-Encoding.
            if (needClose) {
                // 去掉content encode
                headers.remove(CONTENT_ENCODING);
                // 添加content length
                List<String> lens = new ArrayList<String>();
                lens.add(String.valueOf(out.length));
                headers.put(CONTENT_LENGTH, lens);
            }
            return out;
        } catch (Exception e) {
            // On a read failure out stays null and is returned below.
            ALog.e(TAG + "get body error", null, e);
        } finally {
            // in is the gzip wrapper when decoding, so closing it also closes the connection's
            // stream.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
            // gzipInputStream is the same object as in here, so this is a second close of it.
            if (needClose && gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (IOException ignore) {
                }
            }
        }

        return out;
    }

    /**
     * 根据主键key获得头的域
     */
    public static List<String> getHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        // Null for a null or empty map or an empty key.
        if (headers == null || headers.isEmpty() || TextUtils.isEmpty(key)) {
            return null;
        }
        // Linear scan ignoring case; the first matching entry in the map's iteration order wins.
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }

        return null;
    }

    /**
     * 根据主键key获得头的域
     */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        List<String> all = getHeaderFieldByKey(headers, key);
        if (all == null || all.isEmpty()) {
            return null;
        } else {
            // Only the first value of a repeated header is returned.
            return all.get(0);
        }
    }

    // 公用数据结构
    public static class HttpResult {
        public Map<String, List<String>> header;
        public int httpCode;
        public byte[] out;
    }

    /**
     * Defaults are GET, 10-second connect and read timeouts and redirect following on; the fields
     * are package-private, so only this package can change them after construction.
     */
    public static class HttpRequest {
        URL url;
        // body
        byte[] body;
        // header
        Map<String, String> headers;
        // method
        Session.Method method = Session.Method.GET;

        // 连接超时设置
        int connectTimeOut = 10 * 1000;
        // 读超时设置
        int readTimeOut = 10 * 1000;
        // 是否自动处理重定向
        boolean isFollowRedirect = true;
        // host域
        String host;

        public HttpRequest(String url, Session.Method method, Map<String, String> headers, byte[] body) {
            try {
                // A malformed URL is logged and leaves url null, which makes connect return -2.
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                ALog.e("URL invalid.", null, "url", url);
            }
            this.headers = headers;
            this.body = body;
            // The method passed here replaces the GET default, even when it is null.
            this.method = method;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }

}
