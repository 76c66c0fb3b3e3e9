/*
 * InvocationHandler behind the proxied bridge. For sendToNative calls made from a worker, it swaps
 * the callback for a SendToNativeCallbackWrapper, so results pass through the interceptors. It
 * then forwards every call, changed or not, to the real bridge by reflection.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * rvtools网桥代理类
 */
class RVToolsNativeBridgeProxy<T extends NativeBridge> implements InvocationHandler {

    private T mDelegateBridge;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    RVToolsNativeBridgeProxy(T delegateBridge) {
        mDelegateBridge = delegateBridge;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Matched by method name plus argument types; calls with any other shape go straight
        // through.
        if ("sendToNative".equals(method.getName()) && args != null && args.length >= 2
                && args[0] instanceof NativeCallContext
                && args[1] instanceof SendToNativeCallback) {
            NativeCallContext callContext = (NativeCallContext) args[0];
            if (RVToolsJsApiHelper.callFromWorker(callContext)) {
                SendToNativeCallback rawCallback = (SendToNativeCallback) args[1];
                SendToNativeCallbackWrapper callbackWrapper = new SendToNativeCallbackWrapper(
                        callContext, rawCallback
                );
                // Replaces the callback in the same args array that is then passed to the
                // delegate.
                args[1] = callbackWrapper;
            }
        }
        try {
            return method.invoke(mDelegateBridge, args);
        } catch (InvocationTargetException e) {
            // Rethrows the delegate's own exception rather than the reflection wrapper, which the
            // proxy would otherwise turn into an UndeclaredThrowableException.
            throw e.getCause() != null ? e.getCause() : e;
        }

    }
}
