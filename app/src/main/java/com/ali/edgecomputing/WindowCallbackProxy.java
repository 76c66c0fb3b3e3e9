/*
 * Serves as the InvocationHandler behind a dynamic Window.Callback proxy. Every call is forwarded
 * to the wrapped original callback, and the arguments of dispatchTouchEvent and dispatchKeyEvent
 * are first handed to a DispatchEventListener. The original's return value is passed back
 * unchanged, so whether an event is consumed still depends only on the original callback.
 */
package com.ali.edgecomputing;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class WindowCallbackProxy implements InvocationHandler {
    private final Window.Callback origin;
    final DispatchEventListener listener;

    public WindowCallbackProxy(Window.Callback origin, DispatchEventListener listener) {
        super();
        this.origin = origin;
        this.listener = listener;
    }

    public interface DispatchEventListener {
        public void dispatchTouchEvent(MotionEvent ev);

        public void dispatchKeyEvent(KeyEvent event);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        String name = method.getName();
        // Matching is by method name only; the listener sees the event before the original handles
        // it and cannot change the result.
        if ("dispatchTouchEvent".equals(name)) {
            if (listener != null) {
                if (args != null && args.length > 0) {
                    Object argument = args[0];
                    if (argument instanceof MotionEvent) {
                        listener.dispatchTouchEvent((MotionEvent)argument);
                    }
                }
            }
        } else if ("dispatchKeyEvent".equals(name)) {
            if (listener != null) {
                if (args != null && args.length > 0) {
                    Object argument = args[0];
                    if (argument instanceof KeyEvent) {
                        listener.dispatchKeyEvent((KeyEvent)argument);
                    }
                }
            }
        }

        try {
            return method.invoke(origin, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the original callback's own exception.
            throw e.getCause();
        }
    }
}
