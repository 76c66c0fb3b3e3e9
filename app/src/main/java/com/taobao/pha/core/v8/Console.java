/*
 * Provides the native side of script logging: setup registers __nativeLog__, whose arguments
 * concat joins before they are written to the Android error log.
 */
package com.taobao.pha.core.v8;

import android.util.Log;

import com.alipay.mobile.jsengine.v8.JavaVoidCallback;
import com.alipay.mobile.jsengine.v8.Releasable;
import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;

public class Console {
    /**
     * 连接多个参数为一个字符串
     */
    public static String concat(V8Array parameters) {
        StringBuilder builder = new StringBuilder();
        // Arguments are joined with single spaces, so ("a", 1) gives a 1 and no arguments give an
        // empty string; each Releasable value is released once it has been appended.
        for (int i = 0; i < parameters.length(); i++) {
            Object value = parameters.get(i);
            if (i > 0) {
                builder.append(" ");
            }
            builder.append(value);
            if (value instanceof Releasable) {
                ((Releasable) value).release();
            }
        }
        return builder.toString();
    }

    /**
     * 初始化console，设置log的函数
     */
    public static void setup(V8 mV8Runtime) {
        mV8Runtime.registerJavaMethod(new JavaVoidCallback() {
            @Override
            public void invoke(final V8Object receiver, final V8Array parameters) {
                String message = concat(parameters);
                Log.e("V8WorkerConsole", message);
            }
        }, "__nativeLog__");
    }
}
