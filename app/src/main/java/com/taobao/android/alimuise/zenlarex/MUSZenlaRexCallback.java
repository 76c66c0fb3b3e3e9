/*
 * Adapts WindVane bridge success and failure callbacks to MUS callbacks. Each outcome invokes the
 * wrapped callback with the result, then releases the paired callback so it does not stay pending.
 * When transObject is set, the result string is first parsed as JSON and the parsed value is
 * delivered.
 */
package com.taobao.android.alimuise.zenlarex;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.util.MUSLog;

/**
 * zenlarex callback
 */

public class MUSZenlaRexCallback implements IJsApiSucceedCallBack, IJsApiFailedCallBack {

    /**
     * Wraps a ZenlaRex result for MUS. The wrapped callback is invoked, and the paired one is
     * released.
     */
    private MUSCallback callback;
    /**
     * When true, results are parsed with fastjson before delivery; when false, the raw string is
     * passed on.
     */
    private boolean transObject = false;
    private boolean isMtop = false;
    /**
     * Only released in this class, after the wrapped callback runs; it is null when the module
     * wraps a single callback for both outcomes.
     */
    private final MUSCallback other;

    /**
     * Package-private, so instances are built by the module in this package.
     */
    MUSZenlaRexCallback(MUSCallback callback, boolean transObject, boolean isMtop, MUSCallback musCallback) {
        this.callback = callback;
        this.transObject = transObject;
        this.isMtop = isMtop;
        this.other = musCallback;
    }

    @Override
    public void succeed(String s) {
        // With transObject, the result string is parsed by fastjson before delivery. If parsing
        // throws, the raw string is delivered instead.
        if (transObject) {
            try {
                Object obj = JSONObject.parse(s);
                if (callback != null) {
                    callback.invoke(obj);
                }
                if (other != null) {
                    other.release();
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke(s);
                }
                if (other != null) {
                    other.release();
                }
            }
        } else {
            if (callback != null) {
                callback.invoke(s);
            }
            if (other != null) {
                other.release();
            }
        }
        MUSLog.d("MUSZenlaRexModule", "call succeed s:" + s);
    }

    @Override
    public void fail(String s) {
        // Unlike succeed, a parse failure here is swallowed: the wrapped callback is not invoked
        // and the paired one is not released.
        if (transObject) {
            try {
                Object obj = JSONObject.parse(s);
                if (callback != null) {
                    callback.invoke(obj);
                }
                if (other != null) {
                    other.release();
                }
            } catch (Exception e) {
            }
        } else {
            if (callback != null) {
                callback.invoke(s);
            }
            if (other != null) {
                other.release();
            }
        }
        MUSLog.d("MUSZenlaRexModule", "call fail s:" + s);
    }
}
