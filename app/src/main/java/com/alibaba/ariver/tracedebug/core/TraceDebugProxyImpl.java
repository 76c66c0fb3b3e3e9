/*
 * Default TraceDebugProxy that never disables the native performance collector and reports trace
 * debugging as supported for any input.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.wireless.belrevia.Dog;

public class TraceDebugProxyImpl implements TraceDebugProxy {
    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    @Override
    public boolean disableDefaultNativePerfCollector(String appId) {
        return false;
    }

    @Override
    public boolean supportTraceDebug(String s) {
        return true;
    }
}
