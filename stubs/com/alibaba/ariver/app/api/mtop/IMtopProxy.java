// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.mtop.IMtopProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.mtop;

public interface IMtopProxy {
    default com.alibaba.ariver.app.api.mtop.SendMtopResponse requestInnerSync(com.alibaba.ariver.app.api.mtop.SendMtopParams p0) { return null; }
    default com.alibaba.ariver.app.api.mtop.SendMtopResponse requestSync(com.alibaba.ariver.app.api.Page p0, com.alibaba.ariver.app.api.mtop.SendMtopParams p1) { return null; }
    default void requestAsync(com.alibaba.ariver.app.api.Page p0, com.alibaba.ariver.app.api.mtop.SendMtopParams p1, com.alibaba.ariver.app.api.mtop.IMtopProxy.Callback p2) {}
    public interface Callback {
        void onResult(com.alibaba.ariver.app.api.mtop.SendMtopResponse p0);
    }
}
