/*
 * Acts as the InvocationHandler behind a dynamic proxy. Calls named trigger, onSucceed, onFailed
 * or onCanceled are routed by name to this object's own Trigger and UploadListener methods, which
 * subclasses implement. Any other name is invoked reflectively on this object.
 */
package app.proxy;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.twist.core.Trigger;
import com.alibaba.wireless.twist.core.UploadListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Proxy handler that routes trigger and upload callbacks to this object's own methods, and calls
 * any other invoked method reflectively on this object.
 */
public abstract class TriggerCallbackHandler implements InvocationHandler, UploadListener, Trigger {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    @Override
    public Object invoke(@Nullable Object proxy, @Nullable Method method, @Nullable Object[] args) throws Throwable {
        String methodName;
        ISurgeon surgeonFlag = $surgeonFlag;
        // When InstrumentAPI reports support for id "1", the whole call and its arguments go to
        // the surgeon dispatch, and its result is returned instead of running the body below.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag.surgeon$dispatch("1", new Object[]{this, proxy, method, args});
        }
        Object result = null;
        if (method != null) {
            methodName = method.getName();
        }
        else {
            methodName = null;
        }
        if (methodName != null) {
            // Matching is by name alone, not by declaring interface or parameter types, so any
            // proxied method with one of these names takes these branches and returns null.
            switch (methodName) {
                case "trigger":
                    // String.valueOf turns a null array or null first argument into the text
                    // "null", not a null reference. A non-null args must hold at least two entries
                    // here, or indexing throws.
                    String triggerName = String.valueOf(args != null ? args[0] : null);
                    Object params = args != null ? args[1] : null;
                    // A second argument that is not a Map, including null, reaches trigger as
                    // null.
                    trigger(triggerName, params instanceof Map ? (Map) params : null);
                    return null;
                case "onSucceed":
                    onSucceed(String.valueOf(args != null ? args[0] : null));
                    return null;
                case "onFailed":
                    onFailed(String.valueOf(args != null ? args[0] : null));
                    return null;
                case "onCanceled":
                    onCanceled(String.valueOf(args != null ? args[0] : null));
                    return null;
            }
        }
        // For a call without arguments, the reflective result is returned, or null when method is
        // null.
        if (args == null) {
            if (method != null) {
                // With no arguments the method is invoked on this object without arguments.
                result = method.invoke(this, (Object[]) null);
            }
            return result;
        }
        if (method != null) {
            // The target gets a copy of the array. This object must be an instance of the method's
            // declaring type, or invoke throws IllegalArgumentException. An exception thrown by
            // the target arrives wrapped in InvocationTargetException.
            return method.invoke(this, Arrays.copyOf(args, args.length));
        }
        return null;
    }
}
