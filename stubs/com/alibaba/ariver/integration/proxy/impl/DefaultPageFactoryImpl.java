// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.integration.proxy.impl.DefaultPageFactoryImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.integration.proxy.impl;

public class DefaultPageFactoryImpl extends com.alibaba.ariver.app.proxy.RVPageFactory {
    public com.alibaba.ariver.app.PageNode createPage(com.alibaba.ariver.app.api.App p0, String p1, android.os.Bundle p2, android.os.Bundle p3) { return null; }
}
