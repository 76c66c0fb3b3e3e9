/*
 * Flushes the worker's V8 code cache when run, unless its runtime is already released.
 */
package com.taobao.pha.core.v8;

class CodeCacheFlushTask implements Runnable {
    BaseV8Worker worker;

    @Override
    public void run() {
        if (!worker.mV8Runtime.isReleased()) {
            worker.mV8Runtime.flushCodeCache();
        }
    }
}
