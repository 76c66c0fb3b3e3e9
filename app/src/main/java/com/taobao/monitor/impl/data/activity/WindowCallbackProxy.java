/*
 * Acts as the dynamic-proxy handler around a window's Window.Callback, letting listeners observe
 * each touch and key event before the wrapped callback handles it. invoke notifies the listeners
 * in registration order, then forwards every call by reflection and returns the wrapped callback's
 * result, so the window behaves as if unwrapped.
 */
package com.taobao.monitor.impl.data.activity;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WindowCallbackProxy implements InvocationHandler {

    final List<DispatchEventListener> listeners = new ArrayList<DispatchEventListener>(2);
    private final Window.Callback real;

    static {
        ReportUtil.addClassCallTime(-106942633);
        ReportUtil.addClassCallTime(16938580);
    }

    WindowCallbackProxy(Window.Callback real) {
        this.real = real;
    }

    /**
     * Registers one listener at construction; further ones go through addListener, and both share
     * the same unsynchronized list.
     */
    WindowCallbackProxy(Window.Callback real, DispatchEventListener listener) {
        this(real);
        listeners.add(listener);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if ("dispatchTouchEvent".equals(methodName)) {
            // A touch event without a MotionEvent first argument skips the listeners but is still
            // forwarded below.
            if (null != args && args.length >= 1 && args[0] instanceof MotionEvent) {
                MotionEvent event = (MotionEvent) args[0];
                for (DispatchEventListener listener : listeners) {
                    listener.dispatchTouchEvent(event);
                }
            }
        } else if ("dispatchKeyEvent".equals(methodName)) {
            if (null != args && args.length >= 1 && args[0] instanceof KeyEvent) {
                KeyEvent event = (KeyEvent) args[0];
                for (DispatchEventListener listener : listeners) {
                    listener.dispatchKeyEvent(event);
                }
            }
        }
        // Runs after the listeners, so they see each event even when the wrapped callback then
        // throws; its exception is rethrown as the wrapped callback threw it.
        try {
            return method.invoke(real, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * A null listener is accepted here but makes the next matching dispatch throw
     * NullPointerException before reaching real; removeListener drops only the first equal entry.
     */
    public void addListener(DispatchEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DispatchEventListener listener) {
        listeners.remove(listener);
    }

    public interface DispatchEventListener {

        void dispatchTouchEvent(MotionEvent event);

        void dispatchKeyEvent(KeyEvent event);

    }
}
