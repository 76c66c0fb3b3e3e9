// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.tracedebug.TRTraceDebug: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.tracedebug;

public interface TRTraceDebug {
    void receiveStartUpTime(long p0, long p1);
}
