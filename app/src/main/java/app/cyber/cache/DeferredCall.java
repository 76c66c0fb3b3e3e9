/*
 * Packs a call and up to three arguments into a `Runnable` so it can be run later. `kind` picks
 * the call, and the untyped fields are cast to the needed types only when `run` executes.
 */
package app.cyber.cache;

import android.content.Context;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.wireless.cyber.di.OnRenderDoneCallback;
import com.taobao.message.kit.jsi.bean.JSICallback;
import com.taobao.message.kit.jsi.manage.JSIManager;

import cyber.monitor.CyberPageMonitor;

public final class DeferredCall implements Runnable {
    /**
     * 0 selects the layout fallback on a `CyberLayoutCache`; any other value selects JS execution.
     */
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;


    /**
     * Argument order is target, then `arg1` to `arg3`, with `kind` last.
     */
    public DeferredCall(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.target = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
        this.arg3 = obj4;
    }

    @Override
    public final void run() {
        // Arguments of the wrong type throw `ClassCastException` inside `run`, not when the object
        // is built.
        switch (this.kind) {
            case 0:
                ((CyberLayoutCache) this.target).ensureLayoutFallback((CyberPageMonitor) this.arg1, (Context) this.arg2, (OnRenderDoneCallback) this.arg3);
                return;
            default:
                // Expects a `JSContext` target, two strings and a `JSICallback`.
                JSIManager.executeJSOnHandler((JSContext) this.target, (String) this.arg1, (String) this.arg2, (JSICallback) this.arg3);
                return;
        }
    }
}
