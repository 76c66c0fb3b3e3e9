// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.io.ProcessLock: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.io;

public class ProcessLock {
    public ProcessLock() {
        }
    public ProcessLock(String p0) {
        }
    public void tryLock() {}
    public void unlock() {}
}
