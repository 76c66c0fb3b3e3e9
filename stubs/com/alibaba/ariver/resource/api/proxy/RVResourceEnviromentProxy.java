// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.proxy.RVResourceEnviromentProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.proxy;

public interface RVResourceEnviromentProxy {
    default Object getNewSignPublicKey() { return null; }
    default Object getLegacySignPublicKey() { return null; }
    default Object getConfigVariable() { return null; }
}
