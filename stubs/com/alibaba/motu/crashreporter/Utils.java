// Stand-in for the crash reporter SDK class com.alibaba.motu.crashreporter.Utils: here only its VM runtime switches,
// which stop and restart the Dalvik JIT through the runtime's own (hidden) VMRuntime methods.
package com.alibaba.motu.crashreporter;

import java.lang.reflect.Method;

public class Utils {

    public static class VMRuntimeUtils {

        public static boolean disableJitCompilation() {
            return invoke("disableJitCompilation");
        }

        public static boolean startJitCompilation() {
            return invoke("startJitCompilation");
        }

        /** Calls the named no-argument method of the current VMRuntime; false when the runtime has none. */
        private static boolean invoke(String name) {
            try {
                Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
                Object runtime = vmRuntime.getMethod("getRuntime").invoke(null);
                Method method = vmRuntime.getMethod(name);
                method.invoke(runtime);
                return true;
            } catch (Throwable t) {
                return false;
            }
        }
    }
}
