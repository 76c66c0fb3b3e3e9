package com.alibaba.wireless.compute.bridgeadapter;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.jsengine.v8.V8Function;

/**
 * Receives the result of a bridged ZenlaRex call. The id and both V8 functions are stored, but
 * succeed and fail only write the result to the log.
 */
public class ZenlaRexCallBack implements IJsApiFailedCallBack, IJsApiSucceedCallBack {
    private String InstanceId;
    private V8Function success;
    private V8Function fail;

    static {
        Dog.watch(138, "com.alibaba.wireless:divine_compute");
        Dog.watch(72, "com.taobao.android:zenlarex");
    }

    ZenlaRexCallBack(String no,V8Function s,V8Function f) {
        InstanceId = no;
        success = s;
        fail = f;
    }

    @Override
    public void succeed(final String result) {
        Log.w("WXZenlaRexModule", "call succeed s:" + result);
    }

    @Override
    public void fail(final String result) {
        Log.w("WXZenlaRexModule", "call fail s:" + result);
    }
}
