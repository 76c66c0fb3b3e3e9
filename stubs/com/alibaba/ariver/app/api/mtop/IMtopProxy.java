// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.mtop.IMtopProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.mtop;

public class IMtopProxy {
    public static class Callback {
    }
}
