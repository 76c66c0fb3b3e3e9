// Stand-in for the schedule SDK class com.taobao.android.tschedule.TSchedule: preloads HTTP data for URLs
// and hands it out. Preloading fetches the URL with java.net; fetchHttpData gives the preloaded body, or
// fetches it now, and reports onError when the URL cannot be fetched.
package com.taobao.android.tschedule;

import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class TSchedule {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, String> PRELOADED = new ConcurrentHashMap<String, String>();

    /** The body of a successful GET of the URL (java.net), in the charset the response names (UTF-8 when none); null on failure. */
    private static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            String charset = "UTF-8";
            String type = conn.getContentType();
            if (type != null) {
                for (String part : type.split(";")) {
                    part = part.trim();
                    if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                        charset = part.substring(8).replace("\"", "").trim();
                    }
                }
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), charset);
            }
        } catch (IOException | IllegalArgumentException | ClassCastException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static boolean preloadWithConfig(String bizCode, final String url, List<?> config,
                                            final ScheduleProtocolCallback callback) {
        if (url == null) {
            return false;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = get(url);
                if (body != null) {
                    PRELOADED.put(url, body);
                }
            }
        });
        return true;
    }

    public static void fetchHttpData(final String url, final TScheduleHttpCallback callback) {
        if (url == null) {
            if (callback != null) callback.onError();
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = PRELOADED.remove(url);
                if (body == null) {
                    body = get(url);
                }
                if (callback == null) {
                    return;
                }
                if (body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onError();
                }
            }
        });
    }
}
