// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.mtop.IMtopProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.mtop;

public interface IMtopProxy {
    default com.alibaba.ariver.kernel.common.mtop.SendMtopResponse requestSync(com.alibaba.ariver.kernel.common.mtop.SendMtopParams p0) { return null; }
    default void requestAsync(com.alibaba.ariver.kernel.common.mtop.SendMtopParams p0, com.alibaba.ariver.kernel.common.mtop.IMtopProxy.Callback p1) {}
    default com.alibaba.ariver.kernel.common.mtop.SendMtopResponse requestInnerSync(com.alibaba.ariver.kernel.common.mtop.SendMtopParams p0) { return null; }
    default void requestInnerAsync(com.alibaba.ariver.kernel.common.mtop.SendMtopParams p0, com.alibaba.ariver.kernel.common.mtop.IMtopProxy.Callback p1) {}
    public interface Callback {
        void onResult(com.alibaba.ariver.kernel.common.mtop.SendMtopResponse p0);
    }
}
