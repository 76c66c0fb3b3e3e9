// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.appinfo.IAppUpdater: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.appinfo;

public interface IAppUpdater {
    default void updateApp(com.alibaba.ariver.resource.api.appinfo.UpdateAppParam p0, com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback p1) {}
    default void updateApp(com.alibaba.ariver.resource.api.appinfo.UpdateAppParam p0, Object p1) {}
}
