/*
 * Declares two no-argument calls, hookSystemServer and restSystemServer, returning nothing.
 */
package com.alibaba.ariver.tools.core.hook;

public interface RVToolsHookManager {

    void hookSystemServer();

    void restSystemServer();

}
