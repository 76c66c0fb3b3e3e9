// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.integration.RVInitializer: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.integration;

public class RVInitializer {
    public static void setPrinter(Object p0) {}
    public static void init(android.app.Application p0) {}
    public static void init(android.content.Context p0) {}
}
