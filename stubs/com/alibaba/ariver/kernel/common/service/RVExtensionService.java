// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.service.RVExtensionService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.service;

public class RVExtensionService {
    public com.alibaba.ariver.kernel.api.extension.ExtensionManager getExtensionManager() { return null; }
}
