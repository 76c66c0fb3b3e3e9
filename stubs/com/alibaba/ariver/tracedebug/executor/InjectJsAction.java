// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.tracedebug.executor.InjectJsAction: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tracedebug.executor;

public class InjectJsAction {
    public String onInject(String p0) { return null; }
}
