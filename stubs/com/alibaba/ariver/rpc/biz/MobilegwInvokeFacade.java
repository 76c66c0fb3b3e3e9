// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.rpc.biz.MobilegwInvokeFacade: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.rpc.biz;

public class MobilegwInvokeFacade {
    public Object jsApiInvoke(Object p0) { return null; }
}
