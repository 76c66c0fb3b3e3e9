// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.extension.ExtensionOpt: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.extension;

public class ExtensionOpt {
    public static Object setupMethodInvokeOptimizer(Class p0, Object p1) { return null; }
    public static class MethodInvokeOptimizer {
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
