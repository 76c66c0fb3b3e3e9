package com.alibaba.wireless.security.aopsdk;

import android.util.Log;

/**
 * The hooks around a wrapped platform call. callBeforeBridge decides whether the call is
 * mediated (true) or made directly (false); a mediated call's value is handed back by
 * resultBridge. getTp tells whether call times are measured and reported.
 */
public class AopBridge {

    private static final String TAG = "AopBridge";

    private volatile boolean timeProfile;

    public boolean callBeforeBridge(Invocation invocation) {
        // No hook is registered: every call goes the direct way.
        return false;
    }

    public void callAfterBridge(Invocation invocation) {
    }

    public boolean getTp() {
        return timeProfile;
    }

    public void reportTimeCost(Invocation invocation) {
        Log.d(TAG, invocation.getSignature() + " cost(us)=" + invocation.invokeTimeCost);
    }

    /**
     * The value of a mediated call: what the platform returned, or its exception thrown again.
     */
    public Object resultBridge(Invocation invocation) throws Throwable {
        Throwable throwable = invocation.getThrowable();
        if (throwable != null) {
            throw throwable;
        }
        return invocation.getResult();
    }

    /**
     * resultBridge for a call with no value: throws the call's exception again, if it had one.
     */
    public void resultBridgeV(Invocation invocation) throws Throwable {
        resultBridge(invocation);
    }
}
