/*
 * Turns the string results of a WindVane JS bridge call into calls on a MUS callback. All three
 * entry points choose the payload the same way. When transObject is set and parsing succeeds, they
 * pass the parsed JSON value; otherwise they pass the raw string. Each then logs the string. fail
 * and succeed deliver through invoke and then release the paired other callback, while
 * successAndKeepAlive delivers through invokeAndKeepAlive and releases nothing.
 */
package com.taobao.android.weex_ability.zenlarex;

import android.taobao.windvane.jsbridge.IExtJsApiSuccessCallBack;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.fastjson.JSON;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.util.MUSLog;

/**
 * Adapts ZenlaRex success and failure results to a MUS callback. When transObject is set, the
 * result string is parsed as JSON before it is passed on; otherwise the raw string is passed.
 */
public class MUSZenlaRexCallback  implements IJsApiSucceedCallBack, IJsApiFailedCallBack, IExtJsApiSuccessCallBack {
    /**
     * May be null; every use is null-checked, so a missing callback only skips delivery and the
     * pair is still released.
     */
    private MUSCallback callback;
    private boolean transObject;
    private boolean isMtop;
    /**
     * Callback for the opposite outcome, released after fail or succeed delivers, so whichever of
     * a success/fail pair did not fire is freed too; null when there is no pair.
     */
    private final MUSCallback other;

    public MUSZenlaRexCallback(MUSCallback callback, boolean transObject, boolean isMtop, MUSCallback other) {
        this.callback = callback;
        this.transObject = transObject;
        this.isMtop = isMtop;
        this.other = other;
    }


    @Override
    public void fail(String s) {
        if (transObject) {
            try {
                // If parse throws, the catch delivers the untouched string instead, and the pair
                // is still released there.
                Object ret = JSON.parse(s);
                if (callback != null) {
                    callback.invoke(ret);
                }
                if(other != null) {
                    other.release();
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke(s);
                }
                if(other != null) {
                    other.release();
                }
            }
        } else {
            if (callback != null) {
                callback.invoke(s);
            }
            if(other != null){
                other.release();
            }
        }
        MUSLog.d("MUSZenlaRexModule", "call fail s:" + s);
    }


    @Override
    public void succeed(String s) {
        if (transObject) {
            try {
                Object ret = JSON.parse(s);
                if (callback != null) {
                    callback.invoke(ret);
                }
                if(other != null){
                    other.release();
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke(s);
                }
                if(other != null){
                    other.release();
                }
            }
        }else {
            if (callback != null) {
                callback.invoke(s);
            }
            if(other != null){
                other.release();
            }
        }
        MUSLog.d("MUSZenlaRexModule", "call succeed s:" + s);
    }


    @Override
    public void successAndKeepAlive(String s) {
        // Unlike succeed, this keeps the callback open for further results and leaves other
        // unreleased, so both stay usable for later deliveries.
        if (transObject) {
            try {
                Object ret = JSON.parse(s);
                if (callback != null) {
                    callback.invokeAndKeepAlive(ret);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invokeAndKeepAlive(s);
                }
            }
        }else {
            if (callback != null) {
                callback.invokeAndKeepAlive(s);
            }
        }
        MUSLog.d("MUSZenlaRexModule", "call succeed s:" + s);
    }
}
