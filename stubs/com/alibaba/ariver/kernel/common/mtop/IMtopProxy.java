// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.mtop.IMtopProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.mtop;

public interface IMtopProxy {
    default Object requestSync(com.alibaba.ariver.kernel.common.mtop.SendMtopParams p0) { return null; }
    default Object requestAsync(com.alibaba.ariver.kernel.common.mtop.SendMtopParams p0, Object p1) { return null; }
    default Object requestInnerSync(com.alibaba.ariver.kernel.common.mtop.SendMtopParams p0) { return null; }
    default Object requestInnerAsync(com.alibaba.ariver.kernel.common.mtop.SendMtopParams p0, Object p1) { return null; }
    public static class Callback {
    }
}
