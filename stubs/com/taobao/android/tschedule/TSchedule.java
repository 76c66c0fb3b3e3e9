// Stand-in for the schedule SDK class com.taobao.android.tschedule.TSchedule: preloads HTTP data for URLs
// and hands it out. Preloading fetches the URL with okhttp; fetchHttpData gives the preloaded body, or
// fetches it now, and reports onError when the URL cannot be fetched.
package com.taobao.android.tschedule;

import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TSchedule {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, String> PRELOADED = new ConcurrentHashMap<String, String>();

    private static String get(String url) {
        try (Response r = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return r.isSuccessful() && r.body() != null ? r.body().string() : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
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
