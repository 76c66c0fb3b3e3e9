/*
 * Routes Weex HTTP requests: in a debuggable build, a URL whose host parses as a numeric address
 * is fetched directly with HttpURLConnection as a GET on the inherited threadPoolExecutor, and
 * every other request goes to the MUSHttpAdapter superclass. The direct path fills a MUSResponse
 * with headers and body bytes, or with error fields, and passes it to the listener's onHttpFinish.
 * HTTPS connections on that path use a TLS context whose trust manager defers every check to the
 * platform default. The onHttpFinish override also copies a lowercase content-type header to
 * Content-Type for responses that pass through it.
 */
package com.alibaba.wireless.weex2.ability;

import android.net.Uri;
import android.text.TextUtils;


import com.taobao.android.alimuise.MUSHttpAdapter;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.util.MUSLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class Weex2HttpAdapter extends MUSHttpAdapter {

    /**
     * Holds no state and looks up the platform X509TrustManager again on each call, so every check
     * follows the device's default trust store.
     */
    public class MyTrustManager implements X509TrustManager {
        private MyTrustManager() {
        }

        private X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the system default trust store.
                factory.init((KeyStore) null);
                // The first X509TrustManager in the factory's list is returned; if there is none,
                // control falls through to the exception below.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Lookup failures are wrapped so that callers only have to handle
                // CertificateException.
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }

        @java.lang.Override
        public void checkClientTrusted(
                X509Certificate[] chain,
                String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @java.lang.Override
        public void checkServerTrusted(
                X509Certificate[] chain,
                String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @java.lang.Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // getAcceptedIssuers cannot throw, so a failed lookup yields an empty issuer list
                // instead.
                return new X509Certificate[0];
            }
        }
    }


    @Override
    public void sendRequest(MUSRequest request, HttpRequestListener listener) {
        if(MUSEnvironment.isDebuggable() && isLocalIp(request.url)){
            if(listener == null || request == null){
                return;
            }

            listener.onHttpStart();
            MUSResponse musResponse = new MUSResponse();
            if(musResponse.extendParams == null){
                musResponse.extendParams = new HashMap<>();
            }
            if(TextUtils.isEmpty(request.url)){
                musResponse.statusCode = String.valueOf(16);
                musResponse.errorMsg = "request url is empty!";
                listener.onHttpFinish(musResponse);
                return;
            }

            // Returns at once; the listener's onHttpFinish is called later from a pool thread.
            sendRequestBySystemHttp(request, musResponse, listener);
        }else{
            super.sendRequest(request, listener);
        }
    }

    @Override
    protected void onHttpFinish(HttpRequestListener listener, final MUSResponse response) {
        // Map lookups match keys exactly, so a response that carries only content-type gets the
        // value copied under Content-Type as well, and the lowercase key stays in place.
        if (null != response && null != response.headers) {
            if ((null == response.headers.get("Content-Type"))
                    && (null != response.headers.get("content-type"))) {
                response.headers.put("Content-Type", response.headers.get("content-type"));
            }
        }
        super.onHttpFinish(listener, response);
    }

    /**
     * Reports to onHttpListener with the body on status 200, with the status and message on any
     * other code, or with code 16 and the exception message when anything throws.
     */
    private void sendRequestBySystemHttp(final MUSRequest request, final MUSResponse response, final HttpRequestListener onHttpListener){
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    MUSLog.i("[Request]", "Http request start, url: " + request.url);
                    response.statusCode = String.valueOf(16);
                    response.errorMsg = "default err";
                    // The request's timeout is replaced with 10 seconds, which applies to both the
                    // connect and the read below.
                    request.timeOutMs = 10000;
                    MUSLog.i("[Request]", "Http ele request by android http in debug, url: " + request.url);

                    URL url = new URL(request.url);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setConnectTimeout(request.timeOutMs);
                    httpURLConnection.setReadTimeout(request.timeOutMs);
                    // Each request param is sent as a request header, not as a query parameter or
                    // a body.
                    if (request.params != null) {
                        for (String key : request.params.keySet()) {
                            httpURLConnection.setRequestProperty(key, request.params.get(key));
                        }
                    }
                    // For HTTPS, certificate checks go through MyTrustManager, which delegates to
                    // the platform default.
                    if (httpURLConnection instanceof HttpsURLConnection) {
                        SSLContext sslcontext = SSLContext.getInstance("TLS");
                        sslcontext
                                .init(null, new TrustManager[]{new MyTrustManager()}, new java.security.SecureRandom());
                        ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(sslcontext.getSocketFactory());
                    }
                    // Only GET is sent, and no request body is written.
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                    int responseCode = httpURLConnection.getResponseCode();
                    if (httpURLConnection.getHeaderFields() == null) {
                        response.headers = new HashMap<>();
                    } else {
                        response.headers = httpURLConnection.getHeaderFields();
                    }

                    // Only 200 counts as success; other 2xx codes, such as 204, take the error
                    // branch, with errorCode set to the status.
                    if (responseCode == 200) {
                        //正常 获取inputstream
                        InputStream inputStream = httpURLConnection.getInputStream();
                        response.originalData = toByteArray(inputStream);
                        response.statusCode = "200";
                        onHttpListener.onHttpFinish(response);
                    } else {
                        //请求失败 获取错误信息
                        response.statusCode = responseCode + "";
                        response.errorCode = responseCode + "";
                        response.errorMsg = httpURLConnection.getResponseMessage();
                        onHttpListener.onHttpFinish(response);
                    }
                    // This line is reached only on the normal path; the catch block disconnects on
                    // failure.
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    MUSLog.e("[Request]", e);
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    // The error fields are set again here because the try block may have
                    // overwritten the preset defaults before it threw.
                    response.statusCode = String.valueOf(16);
                    response.errorCode = String.valueOf(16);
                    response.errorMsg = e.getMessage();
                    onHttpListener.onHttpFinish(response);
                }
            }
        });
    }

    // A host made only of digits, dots and colons is taken as an IP address
    private boolean isLocalIp(String url){
        // A null or empty URL is never treated as a numeric host.
        if(TextUtils.isEmpty(url)){
            return false;
        }
        Uri uri = Uri.parse(url);

        try {
            Long.parseLong(uri.getHost().replace(".", "").replace(":", ""));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the stream fully into memory; the finally block closes both streams even when the copy
     * fails.
     */
    private static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            copy(input, output);
            return output.toByteArray();
        } finally {
            output.close();
            input.close();
        }
    }

    /**
     * Returns -1 when more than Integer.MAX_VALUE bytes were copied; toByteArray ignores this
     * count.
     */
    private static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    private static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0L;
        int n;
        // read returns -1 at the end of the stream; each chunk of up to 4096 bytes is appended as
        // it arrives.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
