// Stand-in for the DAI on-device computing SDK class DAITaskExecutor: only what the app calls.
package com.tmall.android.dai.internal.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DAITaskExecutor {
    private static final DAITaskExecutor INSTANCE = new DAITaskExecutor();
    private final Executor jarvisExecutor = Executors.newSingleThreadExecutor();

    public static DAITaskExecutor getInstance() { return INSTANCE; }

    /** The SDK's own background thread for its work. */
    public Executor getJarvisExecutor() { return jarvisExecutor; }
}
