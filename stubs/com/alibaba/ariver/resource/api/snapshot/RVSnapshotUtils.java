// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.snapshot;

public class RVSnapshotUtils {
    public static boolean isSnapshotEnabled(com.alibaba.ariver.app.api.App p0) { return false; }
    public static boolean isHomePage(com.alibaba.ariver.app.api.App p0, String p1) { return false; }
}
