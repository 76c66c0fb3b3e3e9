// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.utils.KeyHooker: while listening, the key events of
// a window go to its listener first (through the window's callback); stop gives the window its own callback back.
package com.taobao.android.abilitykit.utils;

import android.view.KeyEvent;
import android.view.Window;

public class KeyHooker {
    public interface IKeyListener {
        boolean dispatchKeyEvent(KeyEvent event);
    }

    private final Window window;
    private final IKeyListener listener;
    private Window.Callback original;

    public KeyHooker(Window window, IKeyListener listener) {
        this.window = window;
        this.listener = listener;
    }

    public void startListening() {
        if (window == null || original != null) return;
        original = window.getCallback();
        final Window.Callback base = original;
        window.setCallback((Window.Callback) java.lang.reflect.Proxy.newProxyInstance(
                Window.Callback.class.getClassLoader(), new Class<?>[]{Window.Callback.class},
                (proxy, method, args) -> {
                    if ("dispatchKeyEvent".equals(method.getName()) && args != null && args.length == 1
                            && listener != null && listener.dispatchKeyEvent((KeyEvent) args[0])) {
                        return true;
                    }
                    if (base == null) {
                        Class<?> r = method.getReturnType();
                        return r == boolean.class ? Boolean.FALSE : null;
                    }
                    return method.invoke(base, args);
                }));
    }

    public void stop() {
        if (window != null && original != null) {
            window.setCallback(original);
            original = null;
        }
    }
}
