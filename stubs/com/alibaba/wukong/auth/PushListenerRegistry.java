// Stand-in for the IM SDK class PushListenerRegistry (com.alibaba.wukong.auth.PushListenerRegistry): the listeners of the IM server's pushes, kept for this process (no push arrives here).
package com.alibaba.wukong.auth;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PushListenerRegistry {
    private static final Set<Object> LISTENERS = new CopyOnWriteArraySet<>();

    public static void addListener(Object listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(Object listener) {
        LISTENERS.remove(listener);
    }
}
