package com.taobao.android.alimedia;

import android.content.Context;

/**
 * Singleton handle holding the shared application context.
 */
public class AliMediaSdkHandle {
    private Context mContext;
    private static AliMediaSdkHandle sHandle;

    /**
     * Lazily created; synchronized so concurrent first calls share one handle.
     */
    public static synchronized AliMediaSdkHandle instance() {
        if (sHandle == null) {
            sHandle = new AliMediaSdkHandle();
        }
        return sHandle;
    }

    /**
     * Prepare runtime context; only the first non-null context is kept.
     * @param context any context, its application context is stored
     */
    public synchronized void prepare(Context context) {
        // A later call never replaces the stored context. Keeping the application context avoids
        // holding on to an activity.
        if (context != null && mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Get the registered context
     * @return the application context, or null if not prepared
     */
    public Context getContext() {
        return mContext;
    }
}
