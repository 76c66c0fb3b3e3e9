// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.JSEngine. The engine itself is not here.
package com.alibaba.jsi.standard;

public class JSEngine {
    public com.alibaba.jsi.standard.JSContext createContext(String p0) { return null; }
    public static <T> T createInstance(android.app.Application p0, android.os.Bundle p1, android.os.Handler p2) { return null; }
    public static com.alibaba.jsi.standard.JSEngine createInstance(android.content.Context p0, android.os.Bundle p1) { return null; }
    public void dispose() { }
    /** Logs the engine's live objects: it holds none here. */
    public void printObjects() { }
    /** Drops a context from the engine; no engine holds contexts here. */
    public void removeContext(com.alibaba.jsi.standard.JSContext context) { }
    /** How many contexts the engine holds: none, as no engine makes contexts here. */
    public int getContextCount() { return 0; }
    public static boolean getEngineType() { return false; }
    public boolean isDisposed() { return false; }
    public static void loadSo(Object p0, android.os.Bundle p1) { }
    public void setEnableStats(boolean p0) { }
}
