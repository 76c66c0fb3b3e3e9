/*
 * Shares one OkHttpClient with fixed timeouts across the process and offers fetch, which sends a
 * GET for a URL without blocking. create() and Companion.getInstance() build the instance lazily
 * under a lock and return that same instance afterwards. fetch enqueues the call and hands the
 * result to the listener through an OssFetchCallback.
 */
package com.alibaba.wireless.newsearch.result.osscache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpCacheClient {
    private static transient ISurgeon $surgeonFlag;

    /**
     * volatile, so a thread that reads a non-null instance outside the lock also sees its fully
     * built client.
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
                synchronized (this) {
                    // Read again inside the lock, so two threads that both saw null do not each
                    // build a client.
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

    // The shared client, as the repositories build their OSS cache manager with it.
    @NotNull
    public static HttpCacheClient create() {
        return companion.getInstance();
    }

    public HttpCacheClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Allows 10 s to connect and 15 s for each read or write; exceeding them fails the call
        // with an IOException.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        this.client = builder.build();
    }

    public final void fetch(@NotNull String url, @NotNull Function2<? super Response, ? super IOException, Unit> listener) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, url, listener});
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        // enqueue returns at once; the outcome arrives later on an OkHttp worker thread, not on
        // the caller's thread.
        this.client.newCall(request).enqueue(new OssFetchCallback(listener));
    }
}
