// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.proxy.RVAppInfoManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.proxy;

public interface RVAppInfoManager {
    default void refreshUpdateTime(String p0, long p1) {}
    default com.alibaba.ariver.resource.api.models.AppInfoModel getAppInfoModel(com.alibaba.ariver.resource.api.models.AppInfoQuery p0) { return null; }
    default com.alibaba.ariver.resource.api.models.AppModel getAppModel(com.alibaba.ariver.resource.api.models.AppInfoQuery p0) { return null; }
    default long getLastUpdateTime(String p0) { return 0; }
    default Object findUrlMappedAppId(String p0) { return null; }
}
