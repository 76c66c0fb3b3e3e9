/*
 * Wraps a JS function handle and its receiver so Java code can invoke it through IJSFunction. call
 * converts the Java arguments with JSTypeUtils, invokes the function in the stored context, and
 * then deletes both the converted arguments and the function handle. After one call the wrapper no
 * longer holds a function, and release frees the handle when call is never made.
 */
package com.taobao.pha.core.appworker.jsi;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSValue;
import com.taobao.pha.core.appworker.IJSFunction;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;

class FunctionImpl implements IJSFunction {
    private static final String TAG = FunctionImpl.class.getSimpleName();
    private       JSFunction func;
    private       JSValue    jsCurrent;
    private final JSContext  jsContext;

    FunctionImpl(JSContext jsContext, JSFunction func, JSValue jsCurrent) {
        this.jsContext = jsContext;
        this.func = func;
        this.jsCurrent = jsCurrent;
    }

    @Override
    public boolean call(ArrayList<Object> args) {
        // A missing or disposed context counts as success, and nothing is converted or invoked.
        if (jsContext == null || jsContext.isDisposed()) {
            return true;
        }
        // This is null when args is null or empty, and reclaimJSValues accepts a null array.
        JSValue[] jsArgs = JSTypeUtils.castObjectListToJSValueArray(args);
        try {
            if (null != this.func) {
                func.call(this.jsContext, this.jsCurrent, jsArgs);
            }
            // This also returns true when func is already null, for example on a second call after
            // the first one deleted it.
            return true;
        } catch (Throwable e) {
            LogUtils.loge(TAG, "js function call failed");
            return false;
        } finally {
            reclaimJSValues(jsArgs);
        }
    }

    @Override
    public void release() {
        if (this.func != null) {
            this.func.delete();
            this.func = null;
        }
        this.jsCurrent = null;
    }

    /**
     * 回收当前作为参数传给JS的资源
     */
    private void reclaimJSValues(JSValue... jsValues) {
        if (jsValues != null) {
            // 释放参数
            for (JSValue jsValue : jsValues) {
                jsValue.delete();
            }
        }
        // 释放function
        if (this.func != null) {
            this.func.delete();
            this.func = null;
        }
    }
}
