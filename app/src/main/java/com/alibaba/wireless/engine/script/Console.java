/*
 * Registers a global __nativeLog__ function in a V8 runtime. It joins its arguments with single
 * spaces and writes the result to the Android error log under the tag V8WorkerConsole.
 */
package com.alibaba.wireless.engine.script;

import android.util.Log;

import com.alipay.mobile.jsengine.v8.JavaVoidCallback;
import com.alipay.mobile.jsengine.v8.Releasable;
import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;

/**
 * worker 脚本日志输出。
 */
public class Console {
    /**
     * 日志参数的拼接，拼接后释放参数。
     */
    public static String concat(V8Array array) {
        StringBuilder result = new StringBuilder();
        Object item;

        // Each item is appended in its string form, so the arguments "a" and 1 give "a 1". Any V8
        // handle among the items is released right after it is appended.
        for (int i = 0; i < array.length(); ++i) {
            item = array.get(i);

            if (i > 0) {
                result.append(" ");
            }
            result.append(item);

            if (item instanceof Releasable) {
                ((Releasable) item).release();
            }
        }

        // The array itself is also released, so a caller must not touch it after concat returns.
        array.release();

        return result.toString();
    }

    /**
     * worker 脚本日志方法 __nativeLog__ 注入。
     */
    public static void setup(V8 runtime) {
        runtime.registerJavaMethod(new JavaVoidCallback() {
            @Override
            public void invoke(V8Object receiver, V8Array parameters) {
                Log.e("V8WorkerConsole", concat(parameters));
            }
        }, "__nativeLog__");
    }
}
