/*
 * Forwards a JavaScript call to a WindVane plugin. It reads the object name, method, params and
 * two callback functions from the arguments, builds a WVCallMethodContext and passes it to
 * exCallMethod. Each plugin callback posts to the worker thread, calls the matching JS function
 * through the V8Worker if it and its runtime are still alive, then releases the other function.
 * invoke itself returns null at once, and the result arrives asynchronously.
 */
package com.alibaba.wireless.engine.bridge;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;

import com.alibaba.wireless.JSEngineInstance;
import com.alibaba.wireless.engine.script.V8Worker;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Function;
import com.alipay.mobile.jsengine.v8.V8Object;

import worker.WorkerThreads;

import com.alibaba.wireless.engine.utils.V8ObjectUtils;

import java.util.HashMap;

public class WVBridge extends BaseBridge {
    /**
     * One manager per bridge, built on the application context and a FackWebView in place of a
     * page.
     */
    private WVPluginEntryManager mWVPluginEntryManager = new WVPluginEntryManager(AppUtil.getApplication(),new FackWebView(AppUtil.getApplication()));
    public WVBridge(JSEngineInstance engineInstance) {
        super(engineInstance);
    }

    @Override
    public Object invoke(V8Object iv8Object, V8Array v8Array) {

        // Argument layout: 0 object name, 1 method name, 2 params object, 3 success function, 4
        // fail function.
        final String objectName = v8Array.getString(0);
        final String methodName = v8Array.getString(1);
        V8Object paramsObject = v8Array.getObject(2);
        String params = V8ObjectUtils.getJsonString(paramsObject);
        // Only the JSON string is needed after this point, so the V8 params object is released
        // straight away.
        if (paramsObject != null) {
            paramsObject.release();
        }
        // These casts assume slots 3 and 4 hold functions.
        final V8Function successFun = (V8Function)v8Array.get(3);
        final V8Function failFun = (V8Function)v8Array.get(4);
        WVCallMethodContext context = new WVCallMethodContext();
        context.objectName = objectName;
        context.methodName = methodName;
        context.params = params;

        // With no engine or worker, it logs a custom event and returns before the plugin is called
        // or any function is retained.
        if(mJSEngineInstance == null || mJSEngineInstance.getV8Worker() == null){
            UTLog.customEvent("v8WorkerDestroy",new HashMap<String,String>());
            return null;
        }
        final V8Worker v8Worker = mJSEngineInstance.getV8Worker();
        // Retained so both functions outlive this call and are still usable when the plugin
        // answers later.
        v8Worker.retainObject(successFun);
        v8Worker.retainObject(failFun);
        WVJsBridge.getInstance().exCallMethod(mWVPluginEntryManager, context, new IJsApiFailedCallBack() {
            @Override
            public void fail(final String result) {
                // Posts to the worker thread's handler so the V8 functions are touched on that
                // thread rather than on the plugin's callback thread.
                WorkerThreads.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The engine may be torn down before the answer arrives, so both the
                        // function and its runtime are checked before calling.
                        if(failFun != null && !failFun.isReleased() && failFun.getRuntime() != null && !failFun.getRuntime().isReleased()){
                            v8Worker.postCallFunction(failFun,result);
                        }
                        // Only one callback runs per call, so the unused success function is
                        // released here.
                        if(successFun != null && !successFun.isReleased()){
                            successFun.release();
                        }
                    }
                });
            }
        }, new IJsApiSucceedCallBack() {
            @Override
            public void succeed(final String result) {

                WorkerThreads.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(successFun != null && !successFun.isReleased() && successFun.getRuntime() != null && !successFun.getRuntime().isReleased()) {
                            v8Worker.postCallFunction(successFun,result);
                        }
                        // Mirror of the fail path: the unused fail function is released once
                        // success is delivered.
                        if(failFun != null && !failFun.isReleased()){
                            failFun.release();
                        }
                    }
                });
            }
        });
        // Always null; JavaScript gets the result only through the success or fail function.
        return null;
    }
}
