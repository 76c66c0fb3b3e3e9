/*
 * Shares one background thread that runs submitted tasks one at a time in submission order, and a
 * Handler that posts work to the main thread.
 */
package sdk.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
