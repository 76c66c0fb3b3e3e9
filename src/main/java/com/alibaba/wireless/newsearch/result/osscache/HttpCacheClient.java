package com.alibaba.wireless.newsearch.result.osscache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpCacheClient {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Lazily created singleton. It is volatile so that the double-checked locking in getInstance
     * publishes a fully built client.
     */
    @Nullable
    public static volatile HttpCacheClient instance;

    @NotNull
    public static final Companion companion = new Companion();

    @NotNull
    public final OkHttpClient client;

    public static final class Companion {
        private static transient ISurgeon $surgeonFlag;

        public Companion() {
        }

        @NotNull
        public final HttpCacheClient getInstance() {
            ISurgeon iSurgeon = this.$surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (HttpCacheClient) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            HttpCacheClient httpCacheClient = HttpCacheClient.instance;
            if (httpCacheClient == null) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a client.
                synchronized (this) {
                    httpCacheClient = HttpCacheClient.instance;
                    if (httpCacheClient == null) {
                        httpCacheClient = new HttpCacheClient();
                        HttpCacheClient.instance = httpCacheClient;
                    }
                }
            }
            return httpCacheClient;
        }
    }

    public HttpCacheClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Sets the three builder timeouts to 10, 15 and 15 seconds. The other builder settings
        // keep their defaults.
        builder.w = okhttp3.internal.c_2.d("timeout", (long) 10, TimeUnit.SECONDS);
        builder.x = okhttp3.internal.c_2.d("timeout", (long) 15, TimeUnit.SECONDS);
        builder.y = okhttp3.internal.c_2.d("timeout", (long) 15, TimeUnit.SECONDS);
        this.client = new OkHttpClient(builder);
    }

    /**
     * Asynchronous: the request is queued and the call returns at once, and the result reaches
     * listener through OssFetchCallback on an OkHttp thread.
     */
    public final void fetch(@NotNull String url, @NotNull OSSCacheManager$fetchOSSCache$1 listener) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, url, listener});
            return;
        }
        okhttp3.Request.a_2 requestBuilder = new okhttp3.Request.a_2();
        // Builds a plain GET for the URL. A malformed URL throws here, in the caller's thread,
        // before anything is queued.
        requestBuilder.e(url);
        Request request = requestBuilder.a();
        this.client.newCall(request).enqueue(new OssFetchCallback(listener));
    }
}
