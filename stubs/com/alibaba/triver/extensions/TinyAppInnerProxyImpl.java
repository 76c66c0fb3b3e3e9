// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.extensions.TinyAppInnerProxyImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.extensions;

public class TinyAppInnerProxyImpl extends com.alibaba.ariver.app.api.service.TinyAppInnerProxy {
}
