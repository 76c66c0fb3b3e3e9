/*
 * Posts a resource id as JSON to a fixed HTTPS endpoint, then passes the protocol id found in the
 * reply to RunTimeManager, so the server's answer decides which runtime task starts. The request
 * uses a fresh TLS context that is installed as the process-wide default socket factory. Every
 * method first offers its call to the ISurgeon in $surgeonFlag and runs its own body only when
 * that hook does not support the method's id. Failures are printed and swallowed, so callers learn
 * nothing about success.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public final class BackgroundView {

    private static transient ISurgeon $surgeonFlag;

    public static final class CertTrustManager implements X509TrustManager {

        private static transient ISurgeon $surgeonFlag;

        @Override // javax.net.ssl.X509TrustManager
        public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, x509CertificateArr, str});
            }
        }

        @Override // javax.net.ssl.X509TrustManager
        public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, x509CertificateArr, str});
            }
        }

        @Override // javax.net.ssl.X509TrustManager
        public final X509Certificate[] getAcceptedIssuers() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (X509Certificate[]) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return null;
        }
    }

    public static void reportResourceId(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{str});
            return;
        }
        // The body is the JSONObject returned by c_2.c for the key "resourceId". The androidTest
        // flag is added to it before it is serialized below.
        JSONObject params = android.taobao.zenlarex.extra.uc.c_2.c("resourceId", str);
        params.put("androidTest", (Object) Boolean.TRUE);
        HttpsURLConnection httpsURLConnection = null;
        try {
            SSLContext sSLContext = SSLContext.getInstance("TLS");
            if (sSLContext == null) {
                return;
            }
            // Null key and trust managers make init use the platform defaults. The factory is then
            // set globally, replacing any default an earlier call installed, so later
            // HttpsURLConnection objects also use it.
            sSLContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sSLContext.getSocketFactory());
            httpsURLConnection = (HttpsURLConnection) new URL("https://service.example/api/publish").openConnection();
            if (httpsURLConnection == null) {
                return;
            }
            httpsURLConnection.setRequestMethod("POST");
            // The read limit is 10 s and the connect limit is 30 s. A redirect reply is not
            // followed, and a status of 400 or higher makes getInputStream throw into the catch.
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(30000);
            httpsURLConnection.setInstanceFollowRedirects(false);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // String.valueOf uses the object's toString, which gives the JSON text. It is written
            // as UTF-8 bytes to match the Content-Type header.
            String valueOf = String.valueOf(params);
            DataOutputStream dataOutputStream = new DataOutputStream(httpsURLConnection.getOutputStream());
            dataOutputStream.write(valueOf.getBytes("UTF-8"));
            dataOutputStream.flush();
            dataOutputStream.close();
            InputStream inputStream = httpsURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // Only the first line of the reply is read, so the JSON must arrive on one line. An
            // empty or missing line ends the call with nothing started.
            String readLine = bufferedReader.readLine();
            if (TextUtils.isEmpty(readLine)) {
                bufferedReader.close();
                return;
            }
            Object parse = JSON.parse(readLine);
            if (parse == null) {
                bufferedReader.close();
                return;
            }
            // The reply must be an object with a "data" object holding "rhbProtocolId"; for
            // example, {"data":{"rhbProtocolId":"42"}} starts task "42". A non-object reply or an
            // absent "data" throws, and the catch prints it.
            RunTimeManager.getInstance().startWorkByTaskId(((JSONObject) parse).getJSONObject("data").getString("rhbProtocolId"));
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released on every path, including the early returns inside the
            // try.
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }
}
