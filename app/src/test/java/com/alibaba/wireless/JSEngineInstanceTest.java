package com.alibaba.wireless;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.wireless.engine.bridge.BaseBridge;
import com.alibaba.wireless.engine.script.V8Worker;
import com.alipay.mobile.jsengine.v8.JavaCallback;
import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import jsengine.WorkerThreads;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sun.misc.Unsafe;

/** The JS engine's Java bridges. */
@RunWith(RobolectricTestRunner.class)
public class JSEngineInstanceTest {

    @Test
    public void aJsCallOfARegisteredModuleRunsItsBridge() throws Exception {
        // No V8 engine is here, so the engine and its worker are made without their constructors
        // (which wait for one) and the worker is given a runtime that keeps what is registered.
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        final Map<String, JavaCallback> registered = new HashMap<>();
        V8Worker worker = (V8Worker) unsafe.allocateInstance(V8Worker.class);
        worker.v8 = new V8() {
            @Override
            public Object registerJavaMethod(JavaCallback callback, String name) {
                registered.put(name, callback);
                return null;
            }
        };
        JSEngineInstance engine = (JSEngineInstance) unsafe.allocateInstance(JSEngineInstance.class);
        Field v8Worker = JSEngineInstance.class.getDeclaredField("v8Worker");
        v8Worker.setAccessible(true);
        v8Worker.set(engine, worker);
        final Object answer = new Object();

        engine.registerJavaMethod(new BaseBridge(engine) {
            @Override
            public Object invoke(V8Object receiver, V8Array arguments) {
                return answer;
            }
        }, "TestBridge");
        shadowOf(WorkerThreads.getInstance().getHandler().getLooper()).idle();

        assertSame(answer, registered.get("TestBridge").invoke(null, null));
    }
}
