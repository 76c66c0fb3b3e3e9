// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.service.TinyAppInnerProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.service;

public class TinyAppInnerProxy {
    public boolean isInner(com.alibaba.ariver.app.api.App p0) { return false; }
}
