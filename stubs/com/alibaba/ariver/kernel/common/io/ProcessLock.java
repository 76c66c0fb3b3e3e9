// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.io.ProcessLock: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.io;

public class ProcessLock {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public ProcessLock() {
        }
    public ProcessLock(String p0) {
            this.args = new Object[]{p0};
        }
    public void tryLock() {}
    public void unlock() {}
}
