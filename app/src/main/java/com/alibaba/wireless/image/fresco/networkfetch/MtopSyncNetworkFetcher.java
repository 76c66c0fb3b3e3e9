/*
 * Fetches image bytes with a blocking DegradableNetwork send run on a worker pool, and records
 * timings for the pipeline's extra-data map. fetch stamps submitTime and builds a request with
 * cookies off, redirects followed, fixed timeouts and an extra header. It then submits the send as
 * a task. The task stamps responseTime and either passes the whole body as an in-memory stream
 * with its exact length or reports failure. getExtraMap turns the stamps and byte count into
 * strings, and onFetchCompletion stamps fetchCompleteTime after the base handling.
 */
package com.alibaba.wireless.image.fresco.networkfetch;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * a fetcher use mtopsdk syncsend as a network framework.
 */
public class MtopSyncNetworkFetcher extends MtopNetworkFetcher {
    /**
     * Size of the default pool, used only when the caller supplies no executor. In that case at
     * most three sends run at once.
     */
    private static final int NUM_THREADS = 3;
    public static final String QUEUE_TIME = "queue_time";
    public static final String IMAGE_SIZE = "image_size";

    private ExecutorService executorService;

    public MtopSyncNetworkFetcher(Context context) {
        this(context, null);
    }

    public MtopSyncNetworkFetcher(Context context, ExecutorService executorService) {
        super(context);
        this.executorService = executorService == null ? Executors.newFixedThreadPool(NUM_THREADS) : executorService;
    }

    @Override
    public void fetch(final MtopNetworkFetchState fetchState, final NetworkFetcher.Callback callback) {
        try {
            // elapsedRealtime is monotonic, so responseTime - submitTime stays meaningful across
            // wall-clock changes.
            fetchState.submitTime = SystemClock.elapsedRealtime();
            Uri uri = fetchState.getUri();
            Request request = new RequestImpl(new URL(convertUrl(uri.toString())));
            request.setCookieEnabled(false);
            request.setFollowRedirects(true);
            request.setConnectTimeout(10000);
            request.setReadTimeout(15000);
            request.addHeader("f-refer", "picture");
            // Copied into a final local so the anonymous Callable can capture it.
            final Request r = request;
            final Future<Response> future = executorService.submit(new Callable<Response>() {
                @Override
                public Response call() {
                    Response response=null;
                    try {
                        try {
                            // costTime uses wall-clock milliseconds and only feeds the failure
                            // message. The timing map uses the elapsedRealtime stamps.
                            final long startTime = System.currentTimeMillis();
                            DegradableNetwork degradableNetwork = new DegradableNetwork(getContext());
                            response = degradableNetwork.syncSend(r, null);
                            fetchState.responseTime = SystemClock.elapsedRealtime();
                            final long costTime = System.currentTimeMillis() - startTime;
                            if(response.getStatusCode() == 200){
                                // The whole body is already in memory, so its exact length is
                                // passed, unlike the -1 of the asynchronous fetcher.
                                callback.onResponse(new ByteArrayInputStream(response.getBytedata()), response.getBytedata().length);
                            } else {
                            	String errMsg;
                            	if(response!=null && response.getError()!=null){
                            		errMsg =response.getError().getMessage();
                            	}else{
                            		errMsg ="";
                            	}
                                // Example: a 404 after 120 ms with no error object gives "mtop
                                // network fetch fail!cast time:120 status code:404 msg:".
                                Exception e = new Exception("mtop network fetch fail!cast time:"+costTime
                                        +" status code:"+response.getStatusCode()+" msg:"+ errMsg );
                                callback.onFailure(e);
                            }
                        } catch (Exception e) {
                            callback.onFailure(e);
                        }
                    } catch (Throwable t) {
                        callback.onFailure(t);
                    }
                    return response;
                }
            });


            fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
                @Override
                public void onCancellationRequested() {
                    // With false, a send already running is not interrupted. onCancellation fires
                    // only when cancel returns true.
                    if (future.cancel(false)) {
                        callback.onCancellation();
                    }
                }
            });
        } catch (final Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public Map<String, String> getExtraMap(MtopNetworkFetchState fetchState, int byteSize) {
        Map<String, String> map = new HashMap<String, String>(2);
        // Example: submitTime 1000 and responseTime 1350 give queue_time "350". Because
        // responseTime is stamped after syncSend, this covers both waiting in the pool and the
        // send itself.
        map.put(QUEUE_TIME, Long.toString(fetchState.responseTime - fetchState.submitTime));
        map.put(IMAGE_SIZE, Integer.toString(byteSize));
        return map;
    }

    @Override
    public void onFetchCompletion(MtopNetworkFetchState fetchState, int byteSize) {
        super.onFetchCompletion(fetchState, byteSize);
        // Stamped after the base completion handling has returned.
        fetchState.fetchCompleteTime = SystemClock.elapsedRealtime();
    }
}
