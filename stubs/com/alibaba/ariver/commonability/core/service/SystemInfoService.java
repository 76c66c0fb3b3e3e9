// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.core.service.SystemInfoService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.core.service;

public class SystemInfoService {
    public String getSystemInfo(Object p0, Object p1) { return null; }
    public static class ExtraSystemInfo {
        public Object appAlias;
        public Object appId;
        public Object enableTabBar;
        public Object fontSizeSetting;
        public Object fullScreen;
        public Object language;
        public Object performance;
        public Object tabBarHeight;
        public Object titleBarHeight;
        public Object transparentTitle;
        public Object versionName;
        public Object webViewHeight;
        public static boolean create() { return false; }
    }
}
