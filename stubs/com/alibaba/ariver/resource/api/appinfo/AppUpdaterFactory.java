// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.appinfo;

public class AppUpdaterFactory {
    public static com.alibaba.ariver.resource.api.appinfo.IAppUpdater createUpdater(String p0, android.os.Bundle p1) { return null; }
    public static com.alibaba.ariver.resource.api.appinfo.IAppUpdater createUpdater(String p0, Object p1) { return null; }
    public static Object registerRule(Object p0) { return null; }
    public static class Rule {
        public Object findUpdater(String p0, android.os.Bundle p1) { return null; }
    }
}
