/*
 * Keeps one process-wide list of RemoteBusiness requests so they can be retried or failed as a
 * group. Callers add a request, then remove it singly, retry the whole pool, or fail the whole
 * pool with a session-invalid finish, which also empties it.
 */
package com.alibaba.wireless.net.session;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

public class RequestPool {
    public static final String TAG = "mtop.rb-RequestPool";

    /**
     * Every access synchronizes on this list; add does not check membership, so the same request
     * can be pooled twice.
     */
    private static final List<RemoteBusiness> requestPool = new ArrayList<RemoteBusiness>();

    public static void addToRequestPool(RemoteBusiness obj) {
        synchronized (requestPool) {
            requestPool.add(obj);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, obj.getSeqNo(), "request add to request pool");
            }
        }
    }

    public static void removeFromRequestPool(RemoteBusiness obj) {
        synchronized (requestPool) {
            // Removes only the first equal entry; a request not in the pool is ignored.
            requestPool.remove(obj);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.i(TAG, obj.getSeqNo(), "request remove from request pool.");
            }
        }
    }

    public static void retryAllRequest() {
        synchronized (requestPool) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "retry all request, current size=" + requestPool.size());
            }
            // The loop runs over a copy so retryRequest can change the pool without breaking
            // iteration; the lock is reentrant for this thread, and retried requests stay pooled.
            ArrayList<RemoteBusiness> requestToRetry = new ArrayList<RemoteBusiness>(requestPool);
            for (RemoteBusiness rb : requestToRetry) {
                rb.retryRequest();
            }
        }
    }

    public static void sessionFailAllRequest() {
        synchronized (requestPool) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "session fail  all request");
            }
            for (RemoteBusiness rb : requestPool) {
                rb.onSessionInvalidFinish();
            }
            requestPool.clear();
        }
    }

    public static void clear() {
        synchronized (requestPool) {
            requestPool.clear();
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "request poll clear");
            }
        }
    }

}
