// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.integration.proxy.RVClientStarter: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.integration.proxy;

public interface RVClientStarter {
    default Object startClient(android.content.Context p0, com.alibaba.ariver.integration.ipc.server.RVAppRecord p1, android.content.Intent p2) { return null; }
    default Object createFragment(android.content.Context p0, com.alibaba.ariver.integration.ipc.server.RVAppRecord p1, android.os.Bundle p2) { return null; }
    default Object createPrepareController(com.alibaba.ariver.resource.api.prepare.PrepareContext p0, com.alibaba.ariver.resource.api.prepare.PrepareCallback p1) { return null; }
}
