/*
 * Wraps a Lottie network fetch. In release builds, an IllegalArgumentException from fetchSync
 * becomes a failed LottieResult rather than reaching the caller.
 */
package com.alibaba.wireless.watcher.lottie;

import android.content.Context;
import android.util.Log;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;

public class NetworkFetcher {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "NetworkFetcher";

    public static LottieResult<LottieComposition> fixFetchSync(com.airbnb.lottie.network.NetworkFetcher fetcher, Context context, String url, String cacheKey) {
        ISurgeon surgeon = $surgeonFlag;
        // When the instrumentation hook is set and supports this dispatch key, it supplies the
        // result, and none of the logic below runs.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LottieResult) surgeon.surgeon$dispatch("1", new Object[]{fetcher, context, url, cacheKey});
        }
        // Debug builds call fetchSync unguarded, so any exception propagates to the caller.
        if (Global.isDebug()) {
            return fetcher.fetchSync(url, cacheKey);
        }
        try {
            return fetcher.fetchSync(url, cacheKey);
        } catch (IllegalArgumentException e) {
            // The caught exception is both logged and carried inside the returned result.
            Log.e(TAG, "fixFetchSync error " + e);
            return new LottieResult<>(e);
        }
    }

}
