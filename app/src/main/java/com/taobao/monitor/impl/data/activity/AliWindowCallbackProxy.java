/*
 * Wraps a window's Window.Callback as the handler of a dynamic proxy, so each callback method
 * passes through invoke before reaching the wrapped callback. Touch and key dispatches are first
 * reported to every registered listener, in registration order, then forwarded unchanged by
 * reflection. Unlike WindowCallbackProxy, a failure inside the wrapped callback is logged through
 * DLog and swallowed rather than rethrown.
 */
package com.taobao.monitor.impl.data.activity;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.alibaba.wireless.dlog.DLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliWindowCallbackProxy implements InvocationHandler {

    /**
     * Shared by invoke, addListener and removeListener with no locking; duplicates are kept, and
     * changing it from inside a listener callback makes the for-each loops throw
     * ConcurrentModificationException.
     */
    final List<WindowCallbackProxy.DispatchEventListener> listeners = new ArrayList<WindowCallbackProxy.DispatchEventListener>(2);
    private final Window.Callback real;

    static {
        ReportUtil.addClassCallTime(1712565149);
        ReportUtil.addClassCallTime(16938580);
    }

    AliWindowCallbackProxy(Window.Callback real) {
        this.real = real;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if ("dispatchTouchEvent".equals(methodName)) {
            // Only notifies when the first argument really is a MotionEvent; a listener that
            // throws stops the later listeners and skips the forward to real below.
            if (null != args && args.length >= 1 && args[0] instanceof MotionEvent) {
                MotionEvent event = (MotionEvent) args[0];
                for (WindowCallbackProxy.DispatchEventListener listener : listeners) {
                    listener.dispatchTouchEvent(event);
                }
            }
        } else if ("dispatchKeyEvent".equals(methodName)) {
            if (null != args && args.length >= 1 && args[0] instanceof KeyEvent) {
                KeyEvent event = (KeyEvent) args[0];
                for (WindowCallbackProxy.DispatchEventListener listener : listeners) {
                    listener.dispatchKeyEvent(event);
                }
            }
        }
        Object result = null;
        try {
            result = method.invoke(real, args);
        } catch (Exception ex) {
            // Reflection wraps the callback's own exception in InvocationTargetException, so a
            // NullPointerException thrown by real.dispatchTouchEvent is logged as that
            // NullPointerException; reflection errors such as IllegalAccessException are logged as
            // themselves.
            Throwable cause = ex instanceof InvocationTargetException && ex.getCause() != null ? ex.getCause() : ex;
            Map<String, String> params = new HashMap<>();
            params.put("msg", cause.getMessage());
            params.put("stackTrace", Arrays.toString(cause.getStackTrace()));
            // 埋点一下
            DLog.eR("AliWindowCallbackProxy", "1001", params, "");
            // A failed dispatch returns false so the event counts as unhandled; other boolean
            // methods also return false, and the remaining methods return null.
            if ("dispatchTouchEvent".equals(methodName) || (
                    "dispatchKeyEvent".equals(methodName)
                            && null != args && args.length >= 1)
                    || method.getReturnType() == boolean.class
            ) {
                result = false;
            }
        }
        return result;
    }

    public void addListener(WindowCallbackProxy.DispatchEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WindowCallbackProxy.DispatchEventListener listener) {
        listeners.remove(listener);
    }

    public interface DispatchEventListener {

        void dispatchTouchEvent(MotionEvent event);

        void dispatchKeyEvent(KeyEvent event);

    }
}
