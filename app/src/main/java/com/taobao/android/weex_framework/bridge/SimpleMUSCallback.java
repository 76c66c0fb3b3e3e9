/*
 * Lets Java code send values to the native callback named by callbackId, on the JS thread of an
 * instance it holds only weakly. Each call posts a task to that thread, and the volatile released
 * flag, checked both before posting and inside the task, stops further work once a one-shot invoke
 * or a release has run. Arguments become a MUSValue array before they reach the native bridge, and
 * a callback that is garbage collected while unreleased still removes its id.
 */
package com.taobao.android.weex_framework.bridge;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.android.weex_framework.util.WeexTracing;

import java.lang.ref.WeakReference;

public class SimpleMUSCallback implements MUSCallback{

    /**
     * A weak reference, so this callback does not keep the instance alive.
     */
    private final WeakReference<MUSDKInstance> instance;
    /**
     * Set only inside tasks on the JS thread, then read from any thread, hence volatile.
     */
    private volatile boolean released = false;
    private final int callbackId;
    /**
     * Always 0, since only the constructor assigns it; it is used only to end tracing flows.
     */
    private final long traceId;
    /**
     * Reapplied to the instance just before each native invoke.
     */
    private final Object executeContext;

    public SimpleMUSCallback( MUSDKInstance instance, int id, Object executeContext) {
        this.traceId = 0L;
        this.instance = new WeakReference<MUSDKInstance>(instance);
        this.callbackId = id;
        this.executeContext = executeContext;
    }

    @Override
    public void invoke(final Object... value) {
        // Two invokes made before the first task runs both post tasks; the second task finds
        // released set and only ends its trace flow.
        if (released) {
            return;
        }
        final MUSDKInstance ins = instance.get();
        if (null != ins && !ins.isDestroyed()) {
            ins.postTaskToJs(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    if (released) {
                        WeexTracing.flowEnd("Inst#InvokeCallback/post", traceId);
                        return;
                    }
                    // Set before the native call, which passes false for keep-alive, so the
                    // callback fires at most once.
                    released = true;
                    ins.setExecuteContextInternal(executeContext);
                    MUSInstanceNativeBridge.invokeCallback(ins, callbackId, transform(value), false);
                }
            });
        }
    }

    @Override
    public void invokeAndKeepAlive(final Object... value) {
        if (released) {
            return;
        }
        final MUSDKInstance ins = checkInstance();
        if (null != ins && !ins.isDestroyed()) {
            ins.postTaskToJs(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    if (released) {
                        WeexTracing.flowEnd("Inst#InvokeCallbackKeepAlive/post", traceId);
                        return;
                    }
                    // Keep-alive calls never set released, so they can repeat until release or a
                    // one-shot invoke.
                    ins.setExecuteContextInternal(executeContext);
                    MUSInstanceNativeBridge.invokeCallback(ins, callbackId, transform(value), true);
                }
            });
        }
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        final MUSDKInstance ins = checkInstance();
        if (null != ins && !ins.isDestroyed()) {
            ins.postTaskToJs(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    // If a one-shot invoke already ran and set released, removal is skipped;
                    // otherwise the removal marks the callback released.
                    if (released) {
                        return;
                    }
                    released = true;
                    MUSInstanceNativeBridge.removeCallback(ins, callbackId);
                }
            });
        }
    }

    /**
     * Returns null when the instance is collected, with a warning, or when it is destroyed.
     */
    private MUSDKInstance checkInstance() {
        MUSDKInstance ins = instance.get();
        if (null == ins) {
            MUSLog.w("[MUSCallback] MUSCallback is not valid because it is not alive");
            return null;
        }

        if (ins.isDestroyed()) {
            return null;
        }
        return ins;
    }

    private MUSValue[] transform(final Object... value) {
        // No values at all send null, not an empty array.
        if (null == value || value.length == 0) {
            return null;
        }

        final MUSValue[] valuesToTransmit = new MUSValue[value.length];
        int valueIndex = 0;
        for (Object v : value) {
            if (v == null) {
                // Null entries stay null in their slot, e.g. ("a", null) gives [cast("a"), null].
                valuesToTransmit[valueIndex] = null;
                valueIndex++;
            } else if (MUSUtils.isValueTypeSupported(v)) {
                valuesToTransmit[valueIndex] = MUSUtils.castToMUSValue(v);
                valueIndex++;
            } else {
                MUSLog.e("[MUSCallback] input data is not supported", new Exception());
                // One unsupported value drops all the arguments and sends an empty array.
                return new MUSValue[0];
            }
        }

        return valuesToTransmit;
    }


    @Override
    protected void finalize() throws Throwable {
        try {
            if (released) {
                return;
            }
            MUSDKInstance ins = instance.get();
            if (null != ins) {
                ins.postTaskToJs(new MyRunnableEx(ins,callbackId));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * A static class, so the posted task holds no reference to the callback being finalized.
     */
    private static class MyRunnableEx extends RunnableEx{

        private final MUSDKInstance mMusdkInstance;
        private final int mCallbackId;

        public MyRunnableEx(MUSDKInstance musdkInstance, int callbackId) {
            mMusdkInstance = musdkInstance;
            mCallbackId = callbackId;
        }

        @Override
        public void safeRun() throws Exception {
            MUSInstanceNativeBridge.removeCallback(mMusdkInstance, mCallbackId);
        }
    }

}
