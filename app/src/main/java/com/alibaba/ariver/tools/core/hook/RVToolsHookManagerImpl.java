/*
 * Implements the hook manager with both calls doing nothing.
 */
package com.alibaba.ariver.tools.core.hook;

public class RVToolsHookManagerImpl implements RVToolsHookManager {

    @Override
    public void hookSystemServer() {
    }

    @Override
    public void restSystemServer() {
    }
}
