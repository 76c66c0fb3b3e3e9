// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.proxy;

public interface RVResourcePresetProxy {
    default Object getPresetAppInfos() { return null; }
    default Object getPresetPackage() { return null; }
}
