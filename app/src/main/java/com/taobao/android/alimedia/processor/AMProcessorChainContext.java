package com.taobao.android.alimedia.processor;

/**
 * What one run of a processor chain shares between its processors: whether the chain runs in
 * debug mode.
 */
public class AMProcessorChainContext {

    private final boolean debugging;

    public AMProcessorChainContext(boolean debugging) {
        this.debugging = debugging;
    }

    public boolean isDebugging() {
        return debugging;
    }
}
