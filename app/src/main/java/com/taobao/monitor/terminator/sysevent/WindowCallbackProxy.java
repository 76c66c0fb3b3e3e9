/*
 * Serves as the handler for a dynamic proxy around a Window.Callback, forwarding every call to the
 * real callback. For dispatchTouchEvent and dispatchKeyEvent it first hands a MotionEvent or
 * KeyEvent first argument to the listener. The listener therefore sees each event before the real
 * callback does. The real callback's return value is returned unchanged.
 */
package com.taobao.monitor.terminator.sysevent;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 输入事件监听代理
 */
public class WindowCallbackProxy implements InvocationHandler {
    private final Window.Callback real;
    private final OnTouchAndKeyEventListener listener;

    public WindowCallbackProxy(Window.Callback real, OnTouchAndKeyEventListener listener) {
        this.real = real;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        //如果是窗口的touch事件
        if ("dispatchTouchEvent".equals(name)) {
            //回调listener的dispatchTouchEvent
            if (listener != null && args != null && args.length >= 1) {
                Object arg0 = args[0];
                if (arg0 instanceof MotionEvent) {
                    listener.onTouchEvent((MotionEvent) arg0);
                }
            }
        }

        //如果是窗口的Key事件
        if ("dispatchKeyEvent".equals(name)) {
            //回调listener的dispatchKeyEvent
            if (listener != null && args != null && args.length >= 1) {
                Object arg0 = args[0];
                if (arg0 instanceof KeyEvent) {
                    listener.onKeyEvent((KeyEvent) arg0);
                }
            }
        }

        try {
            // Unwrapping InvocationTargetException makes callers see the exception the real
            // callback threw rather than the reflection wrapper.
            return method.invoke(real, args);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }

    }

    public interface OnTouchAndKeyEventListener {
        /**
         * onTouchEvent
         */
        void onTouchEvent(MotionEvent event);

        /**
         * onKeyEvent
         */
        void onKeyEvent(KeyEvent event);
    }
}
