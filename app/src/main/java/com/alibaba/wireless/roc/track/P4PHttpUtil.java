/*
 * Sends a tracking GET request to a given URL away from the calling thread and reports the result
 * as custom DataTrack events. Both connectP4PUrl overloads capture the current page name on the
 * caller's thread. They then queue a Runnable on TaskExecutor2 that runs connectUrl. connectUrl
 * logs p4p_start, rewrites the URL to https with the device id appended, sends the cookies for its
 * host, and logs p4p_success, p4p_error or p4p_exception. Every method first defers to the
 * $surgeonFlag hook when it supports that method's id.
 */
package com.alibaba.wireless.roc.track;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

import params.JsonParams;
import device.DeviceIdProvider;
import logging.TaskExecutor2;

public class P4PHttpUtil {
    private static transient ISurgeon $surgeonFlag;

    public static void connectP4PUrl(String offerId, final String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            // The page name is read before the task is queued, so the events name the page shown
            // at call time, not the page shown when the task runs.
            final String trackPageName = PageUtil.getPageName();
            // The anonymous Runnable has its own hook field; when that hook supports id "1", run
            // is forwarded together with the runnable itself.
            TaskExecutor2.execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon innerSurgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(innerSurgeon, "1")) {
                        P4PHttpUtil.connectUrl(trackPageName, offerId, url);
                    } else {
                        innerSurgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                }
            });
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{offerId, url});
    }

    public static class MyTrustManager implements X509TrustManager {
        private static transient ISurgeon $surgeonFlag;

        private MyTrustManager() {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, chain, authType});
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, chain, authType});
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "3") ? (X509Certificate[]) surgeon.surgeon$dispatch("3", new Object[]{this}) : null;
        }
    }

    private static void connectUrl(String trackPageName, String offerId, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{trackPageName, offerId, url});
            return;
        }
        HttpsURLConnection conn = null;
        // The event map starts with url and gains offerId only when it is non-empty. The same map
        // is used for the start, success and error events, so the error event also carries
        // responseCode.
        HashMap<String, String> hashMap = JsonParams.newMap(1, "url", url);
        if (!TextUtils.isEmpty(offerId)) {
            hashMap.put("offerId", offerId);
        }
        DataTrack.getInstance().customEvent(trackPageName, "p4p_start", hashMap);
        try {
            String device_id = DeviceIdProvider.getInstance().getDeviceId(AppUtil.getApplication());
            if (url.startsWith("http:")) {
                url = url.substring("http:".length());
            }
            if (url.startsWith("https:")) {
                url = url.substring("https:".length());
            }
            conn = (HttpsURLConnection) new URL("https:" + url + "&device_id=" + device_id).openConnection();
            conn.setRequestMethod("GET");
            // The host for the cookie lookup is parsed from url after its scheme was stripped.
            conn.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(Uri.parse(url).getHost()));
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(30000);
            // Redirects are not followed, so a 302 from the tracking endpoint is itself counted as
            // success below.
            conn.setInstanceFollowRedirects(false);
            int responseCode = conn.getResponseCode();
            // Only 200 and 302 count as success. Any other status is logged as p4p_error with its
            // code as text, for example "404".
            if (responseCode == 302 || responseCode == 200) {
                DataTrack.getInstance().customEvent(trackPageName, "p4p_success", hashMap);
            } else {
                hashMap.put("responseCode", String.valueOf(responseCode));
                DataTrack.getInstance().customEvent(trackPageName, "p4p_error", hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> errMap = new HashMap<>(2);
            errMap.put("url", url);
            errMap.put("exception", e.getMessage());
            DataTrack.getInstance().customEvent(trackPageName, "p4p_exception", errMap);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Walks header indexes from 0 up to the size of the header map and writes one "key:value" line
     * for each. A null key is appended as the text "null".
     */
    private static String getResponseHeader(HttpURLConnection conn) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{conn});
        }
        int size = conn.getHeaderFields().size();
        StringBuilder sResult = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String key = conn.getHeaderFieldKey(i);
            String val = conn.getHeaderField(i);
            sResult.append(key);
            sResult.append(":");
            sResult.append(val);
            sResult.append("\n");
        }
        return sResult.toString();
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. It then closes the input and
     * converts the collected bytes with the platform default charset.
     */
    private static String getStringFromInputStream(InputStream is) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{is});
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int len = is.read(buffer);
            if (len == -1) {
                is.close();
                String state = outputStream.toString();
                outputStream.close();
                return state;
            }
            outputStream.write(buffer, 0, len);
        }
    }

    /**
     * This overload passes "" as the offerId, so its events carry no offerId key. Here the hook is
     * checked before the page name is read.
     */
    public static void connectP4PUrl(final String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{url});
            return;
        }
        final String trackPageName = PageUtil.getPageName();
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (!InstrumentAPI.support(innerSurgeon, "1")) {
                    P4PHttpUtil.connectUrl(trackPageName, "", url);
                } else {
                    innerSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
            }
        });
    }
}
