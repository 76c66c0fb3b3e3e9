// Stand-in for the motu crash-reporter SDK class ThreadCpuInfo (not served): one live thread as the CPU check
// lists it, its name, id and state; the SDK's per-thread CPU times are not read here.
package com.alibaba.motu.crashreporter;

public class ThreadCpuInfo {
    private final String threadName;
    private final long threadId;
    private final String state;

    public ThreadCpuInfo(String threadName, long threadId, String state) {
        this.threadName = threadName;
        this.threadId = threadId;
        this.state = state;
    }

    public String getThreadName() {
        return threadName;
    }

    @Override
    public String toString() {
        return threadName + " tid=" + threadId + " " + state;
    }
}
