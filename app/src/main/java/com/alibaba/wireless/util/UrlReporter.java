/*
 * Provides HTTPS helpers built on HttpsURLConnection. requestUrl sends a GET carrying the WebView
 * cookies for the URL and ignores the reply, and getRedirectLocation returns the Location header
 * of a 3xx reply. fixUrlScheme gives scheme-relative URLs a scheme through the anet.channel
 * strategy, and enableHttpsValidation sets a switch on anet.channel.debug.NetworkDebugTool by
 * reflection. Both request methods install a fresh default TLS context as the process-wide socket
 * factory before opening their connection. Each method first offers its call to the ISurgeon in
 * $surgeonFlag and runs its own body only when that hook does not support its id.
 */
package com.alibaba.wireless.util;

import android.app.Application;
import android.webkit.CookieManager;

import anet.channel.GlobalAppRuntimeInfo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.reflect.Method;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import logging.AppLog;

public final class UrlReporter {

    private static transient ISurgeon $surgeonFlag;

    public static final class TrustAllManager implements X509TrustManager {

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

    public static void requestUrl(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{str});
            return;
        }
        HttpsURLConnection httpsURLConnection = null;
        try {
            SSLContext sSLContext = SSLContext.getInstance("TLS");
            if (sSLContext == null) {
                return;
            }
            // Default key and trust managers are used, and the factory is installed globally, so
            // every later HttpsURLConnection in the process picks it up.
            sSLContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sSLContext.getSocketFactory());
            httpsURLConnection = (HttpsURLConnection) new URL(str).openConnection();
            if (httpsURLConnection != null) {
                httpsURLConnection.setRequestMethod("GET");
                httpsURLConnection.setReadTimeout(10000);
                httpsURLConnection.setConnectTimeout(30000);
                // Sends the cookies that CookieManager holds for this exact URL. Redirects are not
                // followed, so a 3xx reply ends the exchange.
                httpsURLConnection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(str));
                httpsURLConnection.setInstanceFollowRedirects(false);
                // This call is what sends the request. The status and the body are both discarded,
                // and exceptions only get printed.
                httpsURLConnection.getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    public static String getRedirectLocation(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{str});
        }
        HttpsURLConnection httpsURLConnection = null;
        // Starts as "", so the failure paths and any status outside 3xx return an empty string.
        String str2 = "";
        try {
            SSLContext sSLContext = SSLContext.getInstance("TLS");
            if (sSLContext == null) {
                return str2;
            }
            sSLContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sSLContext.getSocketFactory());
            httpsURLConnection = (HttpsURLConnection) new URL(str).openConnection();
            if (httpsURLConnection != null) {
                httpsURLConnection.setRequestMethod("GET");
                httpsURLConnection.setReadTimeout(10000);
                httpsURLConnection.setConnectTimeout(30000);
                httpsURLConnection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(str));
                httpsURLConnection.setInstanceFollowRedirects(false);
                // Only statuses 300 through 399 are read. A 302 with a Location header returns
                // that header, and a 200 returns "". A 3xx without Location makes getHeaderField
                // return null, and that null is returned.
                if (300 <= httpsURLConnection.getResponseCode() && httpsURLConnection.getResponseCode() < 400) {
                    str2 = httpsURLConnection.getHeaderField("Location");
                }
            }
            return str2;
        } catch (Exception e) {
            e.printStackTrace();
            return str2;
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    public static void enableHttpsValidation(boolean enabled) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{Boolean.valueOf(enabled)});
            return;
        }
        // Looks up the static setHttpsValidationEnabled(boolean) by name and calls it with a null
        // receiver. If the class or method is absent, the Throwable is printed and nothing else
        // happens.
        try {
            Class<?> cls = Class.forName("anet.channel.debug.NetworkDebugTool");
            Method declaredMethod = cls.getDeclaredMethod("setHttpsValidationEnabled", boolean.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null, Boolean.valueOf(enabled));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Returns the URL with a scheme; an empty string when it cannot be fixed.
    public static String fixUrlScheme(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{str});
        }
        String trim = str.trim();
        if (!trim.startsWith("http")) {
            if (trim.startsWith("//")) {
                // A bare "//" has no host, so it is logged and rejected.
                if ("//".equals(trim)) {
                    AppLog.errorText("HttpsUtils", "invalid url format: " + trim);
                    return "";
                }
                Application application = AppUtil.getApplication();
                String appKey = AppUtil.getAppKey();
                // SessionCenter.init runs on every scheme-relative call and is locked on the
                // SessionCenter class, so concurrent calls do not initialize it at the same
                // moment.
                synchronized (anet.channel.SessionCenter.class) {
                    anet.channel.SessionCenter.init(application, appKey);
                }
                String str2 = "";
                try {
                    str2 = ((anet.channel.strategy.f) anet.channel.strategy.e.a()).getFormalizeUrl(trim);
                } catch (Throwable th) {
                    AppLog.errorThrowable("HttpsUtils", "fixUrlSchema error: ", th);
                }
                if (str2 != null) {
                    return str2;
                }
                return "http:" + trim;
            }
            AppLog.errorText("HttpsUtils", "invalid url format: " + trim);
            return "";
        }
        return trim;
    }
}
