// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.extension.TriverMonitorPub: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.extension;

public class TriverMonitorPub {
    public void fillCustomBehaviorArgs(com.alibaba.ariver.app.api.Page p0, Object p1) {}
}
