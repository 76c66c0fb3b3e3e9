// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.extension.ExtensionOpt: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.extension;

public class ExtensionOpt {
    private static final java.util.Map<Class<?>, MethodInvokeOptimizer> OPTIMIZERS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers the fast dispatcher of an extension point; gives the one it replaces, or null. */
    public static MethodInvokeOptimizer setupMethodInvokeOptimizer(Class<?> extensionClass, MethodInvokeOptimizer optimizer) {
        if (extensionClass == null || optimizer == null) return null;
        return OPTIMIZERS.put(extensionClass, optimizer);
    }

    /** Calls an extension point's method by name without reflection. */
    public abstract static class MethodInvokeOptimizer {
        public abstract Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable;
    }
    public static class MismatchMethodException extends RuntimeException {
        /** What the constructor was given. */
        public Object[] args = new Object[0];
        public MismatchMethodException() {
            }
        public MismatchMethodException(String p0) {
                this.args = new Object[]{p0};
            }
    }
}
