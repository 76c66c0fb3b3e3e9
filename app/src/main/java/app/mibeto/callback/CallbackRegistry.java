package app.mibeto.callback;

import com.alibaba.android.bindingx.core.internal.JSFunctionInterface;

import java.util.LinkedHashMap;

/**
 * Process-wide singleton keeping named JSFunctionInterface callbacks in insertion order, in a
 * public map that clear() empties.
 */
public final class CallbackRegistry {
    public static final CallbackRegistry INSTANCE = new CallbackRegistry();
    public final LinkedHashMap<String, JSFunctionInterface> CALLBACKS = new LinkedHashMap<>(8);

    public void clear() {
        CALLBACKS.clear();
    }
}
