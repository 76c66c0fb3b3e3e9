package com.alibaba.wireless.weex.ui.component.video;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets views of an activity (the fullscreen video player) take the back key before the activity
 * does. While a listener is registered, the activity window's callback is wrapped: a back-key
 * press goes to the listeners, newest first, and reaches the activity only when none handles it.
 * The window's own callback is put back when the last listener leaves.
 */
public class AliKeyBackController {

    /** Told of a back-key press; answers true when it has handled it. */
    public interface OnBackKeyListener {
        boolean onBackKeyDown(KeyEvent event);
    }

    private final Activity mActivity;
    private final List<OnBackKeyListener> mListeners = new ArrayList<>();
    private Window.Callback mOriginal;
    private Window.Callback mWrapper;

    public AliKeyBackController(Activity activity) {
        mActivity = activity;
    }

    public void registerKeyBackEventListener(OnBackKeyListener listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        install();
    }

    public void unregisterKeyBackEventListener(OnBackKeyListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty()) {
            uninstall();
        }
    }

    private void install() {
        if (mWrapper != null || mActivity == null || mActivity.getWindow() == null) {
            return;
        }
        final Window window = mActivity.getWindow();
        final Window.Callback original = window.getCallback();
        if (original == null) {
            return;
        }
        mOriginal = original;
        mWrapper = (Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("dispatchKeyEvent".equals(method.getName()) && args != null && args.length == 1
                                && args[0] instanceof KeyEvent && handleBack((KeyEvent) args[0])) {
                            return Boolean.TRUE;
                        }
                        try {
                            return method.invoke(original, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
        window.setCallback(mWrapper);
    }

    private void uninstall() {
        if (mWrapper == null) {
            return;
        }
        Window window = mActivity.getWindow();
        if (window != null && window.getCallback() == mWrapper) {
            window.setCallback(mOriginal);
        }
        mWrapper = null;
        mOriginal = null;
    }

    private boolean handleBack(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        List<OnBackKeyListener> listeners = new ArrayList<>(mListeners);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).onBackKeyDown(event)) {
                return true;
            }
        }
        return false;
    }
}
