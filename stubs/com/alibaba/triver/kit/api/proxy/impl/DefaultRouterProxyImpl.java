// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.proxy.impl.DefaultRouterProxyImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.proxy.impl;

public class DefaultRouterProxyImpl {
}
