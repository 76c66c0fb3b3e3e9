// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.integration.RVMain: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.integration;

public class RVMain {
    public static com.alibaba.ariver.integration.ipc.server.RVAppRecord getAppRecord(Object p0) { return null; }
    public static com.alibaba.ariver.integration.ipc.server.RVAppRecord getAppRecord(String p0) { return null; }
    /** The mini-app engine is not here: the start is reported as not made. */
    public static void startApp(android.content.Context p0, String p1, android.os.Bundle p2, android.os.Bundle p3) {
        com.alibaba.ariver.kernel.common.utils.RVLogger.w("RVMain", "mini-app engine absent: app " + p1 + " not started");
    }
    public static com.alibaba.ariver.integration.ipc.server.RVAppRecord getAppRecord(Long p0) { return null; }
    public static com.alibaba.ariver.app.PageNode createPage(android.app.Activity p0, String p1, boolean p2, android.os.Bundle p3, Object p4, Object p5) { return null; }
    public static void createFragment(android.content.Context p0, String p1, android.os.Bundle p2, android.os.Bundle p3, Object p4) {
        com.alibaba.ariver.kernel.common.utils.RVLogger.w("RVMain", "mini-app engine absent: no fragment for app " + p1);
    }
    public static class Callback {
        public Object onComplete(Object p0) { return null; }
        public Object onCancel() { return null; }
        public void onResult(com.alibaba.ariver.kernel.common.mtop.SendMtopResponse p0) {}
    }
}
