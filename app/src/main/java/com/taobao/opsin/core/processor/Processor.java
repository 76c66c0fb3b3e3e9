/*
 * Base of the processors: process is a final template that runs preProcess and then processInner
 * on non-null input, while null input returns a fresh empty OpSinIO without reaching either hook.
 * processPrepare, preProcess and destroy do nothing unless overridden.
 */
package com.taobao.opsin.core.processor;

import com.taobao.opsin.core.OpSinContext;
import com.taobao.opsin.core.model.OpSinIO;

public abstract class Processor {
    private String mProcessorName = "DefaultProceessor";
    protected OpSinContext mMiraContext;

    public Processor(OpSinContext miraContext) {
        mMiraContext = miraContext;
    }

    public abstract boolean isRunning();
    public void processPrepare() {
    }
    public final OpSinIO process(OpSinIO input) {
        if (input != null) {
            input = preProcess(input);
            input = processInner(input);
            return input;
        } else {
            return new OpSinIO();
        }
    }
    public String getProcessorName() {
        return this.mProcessorName;
    }
    public Processor setProcessorName(String name) {
        this.mProcessorName = name;
        return this;
    }
    public void destroy() {

    }
    protected OpSinIO preProcess(OpSinIO input) {
        return input;
    }
    protected abstract OpSinIO processInner(OpSinIO input);
}
