// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.mtop.IMtopProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.mtop;

public class IMtopProxy {
    public com.alibaba.ariver.app.api.mtop.SendMtopResponse requestInnerSync(com.alibaba.ariver.app.api.mtop.SendMtopParams p0) { return null; }
    public com.alibaba.ariver.app.api.mtop.SendMtopResponse requestSync(com.alibaba.ariver.app.api.Page p0, com.alibaba.ariver.app.api.mtop.SendMtopParams p1) { return null; }
    public Object requestAsync(com.alibaba.ariver.app.api.Page p0, com.alibaba.ariver.app.api.mtop.SendMtopParams p1, Object p2) { return null; }
    public static class Callback {
    }
}
