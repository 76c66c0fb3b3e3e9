/*
 * Implements both WindVane result callbacks in one class. Each result string, success or failure,
 * is only written to the warning log under the tag WXZenlaRexModule.
 */
package com.alibaba.wireless.rehoboam.bridgeadapter;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.jsengine.v8.V8Function;

/**
 * Receives ZenlaRex plugin results. One class serves both success and failure.
 */
public class ZenlaRexCallBack implements IJsApiFailedCallBack, IJsApiSucceedCallBack {

    private String InstanceId;
    private V8Function success;
    private V8Function fail;

    static {
        Dog.watch(108, "com.alibaba.wireless:divine_ai");
        Dog.watch(72, "com.taobao.android:zenlarex");
    }

    /**
     * Package-private, so only classes in this package, such as CallBridge, can create one.
     */
    ZenlaRexCallBack(String instanceId, V8Function success, V8Function fail) {
        this.InstanceId = instanceId;
        this.success = success;
        this.fail = fail;
    }

    @Override
    public void succeed(String s) {
        // The message includes the raw result string, so success and failure entries differ only
        // by their prefix.
        Log.w("WXZenlaRexModule", "call succeed s:" + s);
    }

    @Override
    public void fail(String s) {
        Log.w("WXZenlaRexModule", "call fail s:" + s);
    }

}
