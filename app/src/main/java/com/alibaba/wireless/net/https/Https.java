/*
 * Opens HTTPS connections with TLS, the platform's default key and trust managers, fixed timeouts
 * and caller headers, and can also run a whole request and pass the body or error to an
 * HttpsNetResult callback. openConnection2 only configures a connection and returns it
 * unconnected. sendRequest repeats the same setup, then reads the response and disconnects on
 * every path. Both use setRequestHeaders for headers. Each public method first asks its class's
 * $surgeonFlag handler whether it supports the method's id; if so the handler is called, and
 * except in the two certificate checks its result replaces the code below. TrustAllManager hands
 * certificate checks to the default X509 trust manager.
 */
package com.alibaba.wireless.net.https;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import util.SessionUtils;

public final class Https {

    /**
     * Handler checked at the start of each public method of Https before that method's own code
     * runs.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * APP向HOST发送HTTPS请求
     */
    public static HttpsURLConnection openConnection2(String url, Map<String, String> headers, Method nMethod) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (HttpsURLConnection)iSurgeon.surgeon$dispatch("4", new Object[]{url, headers, nMethod});
        }

        HttpsURLConnection conn = null;

        try {
            // Passing null key and trust managers to init makes the context use the platform
            // defaults, so certificates are checked as usual; this context supplies the socket
            // factory set on the connection below.
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, new SecureRandom());

            //UTL清洗
            if (url.startsWith("http://")) {
                url = url.replace("http://", "");
            }
            if (url.startsWith("https://")) {
                url = url.replace("https://", "");
            }

            url = "https://" + url;
            // openConnection does not contact the server yet; the cast relies on the https prefix
            // added just above.
            conn = (HttpsURLConnection) new URL(url).openConnection();

            // Only POST enables writing a request body; GET keeps the default of no output.
            if (nMethod.equals(Method.POST)) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
            }

            // Read timeout 10 s and connect timeout 30 s, both given in milliseconds.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(30000);
            conn.setInstanceFollowRedirects(true);

            conn.setSSLSocketFactory(ctx.getSocketFactory());
            setRequestHeaders(headers, conn);

        } catch (Exception e) {
            // 出错时不返回未配置完整的连接
            conn = null;
        }

        // Null whenever any step above threw, for example on a null or malformed url; callers must
        // check for null and must connect the connection themselves.
        return conn;
    }

    /**
     * 为HttpURLConnection对象设置请求头的信息
     */
    public static void setRequestHeaders(Map headers, HttpsURLConnection conn) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{conn, headers});
            return;
        }

        // A null map is allowed and leaves the connection unchanged.
        if (headers == null) {
            return;
        }

        // Raw map, so every key and value is cast to String and a non-String entry throws
        // ClassCastException; setRequestProperty overwrites an earlier value for the same key.
        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
    }

    /**
     * 向HOST的某HTTPS接口发送请求
     */
    public final void sendRequest(String host,
                                  HashMap headers,
                                  Method nMethod,
                                  HttpsNetResult httpsNetResult) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, host, headers, nMethod, httpsNetResult});
            return;
        }

        HttpsURLConnection conn = null;

        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, new SecureRandom());

            //UTL清洗
            if (host.startsWith("http:")) {
                host = host.replace("http:", "");
            }
            if (host.startsWith("https:")) {
                host = host.replace("https:", "");
            }

            host = "https:" + host;
            conn = (HttpsURLConnection) new URL(host).openConnection();

            if (nMethod.equals(Method.POST)) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
            }

            conn.setReadTimeout(10000);
            conn.setConnectTimeout(30000);
            conn.setInstanceFollowRedirects(true);

            conn.setSSLSocketFactory(ctx.getSocketFactory());
            setRequestHeaders(headers, conn);

            // getResponseCode sends the request and waits for the status line; any I/O failure
            // here or later goes to the catch below.
            int statusCode = conn.getResponseCode();

            // Only exactly 200 counts as success; other 2xx codes such as 204 take the error
            // branch.
            if (HttpURLConnection.HTTP_OK == statusCode) {
                boolean fromGzip = false;
                String contentEncoding = conn.getContentEncoding();
                // The match is case-sensitive, so only the exact value "gzip" wraps the stream in
                // a decompressor.
                if (contentEncoding != null && "gzip".equals(contentEncoding)) {
                    fromGzip = true;
                }

                InputStream input = conn.getInputStream();
                if (fromGzip) {
                    input = new GZIPInputStream(input);
                }
                byte[] data = SessionUtils.readBytes(input);

                String contentType = conn.getContentType();
                String charset = "UTF-8";
                // The charset is whatever follows "charset=": for "text/html; charset=GBK", index
                // + 8 skips the seven letters and the "=" to leave "GBK". Without a Content-Type
                // header getContentType returns null and this call throws into the catch.
                int index = contentType.indexOf("charset");
                if (index == -1) {
                    charset = "UTF-8";
                } else {
                    charset = contentType.substring(index + 8);
                }

                httpsNetResult.onSuccess(data, charset);

            } else {
                // On a non-200 status the body comes from the error stream and goes to onError
                // with the real status code.
                InputStream error = conn.getErrorStream();
                String errorString = SessionUtils.readString(error);
                httpsNetResult.onError(statusCode, errorString);
            }

        } catch (Exception e) {
            // Any exception, including URL, TLS and read failures, is reported as status 400 with
            // the exception's message, which may be null.
            httpsNetResult.onError(400, e.getMessage());
        } finally {
            // Runs after both callbacks and after failures; conn is still null if the failure came
            // before openConnection.
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    /**
     * 使用系统默认的证书校验。
     */
    public static final class TrustAllManager implements
            X509TrustManager {

        /**
         * Handler for the three overridden trust methods, separate from the outer class's field.
         */
        private static transient ISurgeon $surgeonFlag;

        /**
         * Builds a fresh TrustManagerFactory with the default algorithm on every call;
         * initialising it with a null KeyStore loads the platform's default trusted certificates.
         * Returns the first X509TrustManager it yields, wraps any GeneralSecurityException in a
         * CertificateException, and throws one as well when none is found.
         */
        private static X509TrustManager defaultTrustManager() throws CertificateException {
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
            throw new CertificateException("No X509TrustManager available");
        }

        @Override
        public final void checkClientTrusted(X509Certificate[] chain,
                                             String authType) throws CertificateException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, chain, authType});
            }
            // Unlike in the outer class, a supporting handler does not replace the check: the
            // default trust manager still runs, and its exception decides the outcome.
            defaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public final void checkServerTrusted(X509Certificate[] chain,
                                             String authType) throws CertificateException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, chain, authType});
            }
            // Same order as checkClientTrusted: handler first, then the default manager's verdict
            // on the server chain.
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (X509Certificate[])iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return null;
        }
    }

    /**
     * Decides whether the connection is set up for a request body: POST turns output on, GET
     * leaves it off.
     */
    public static enum Method {
        POST, GET
    }
}
