// Stand-in for the motu crash-reporter SDK class ThreadCpuInfoManager (not served): the CPU check that ThreadUtils
// reads; here it lists the process's live threads (Thread.getAllStackTraces), without CPU times.
package com.alibaba.motu.crashreporter;

import java.util.ArrayList;
import java.util.List;

public class ThreadCpuInfoManager {
    private static final ThreadCpuInfoManager INSTANCE = new ThreadCpuInfoManager();

    public static ThreadCpuInfoManager instance() {
        return INSTANCE;
    }

    public List<ThreadCpuInfo> doCpuCheck() {
        List<ThreadCpuInfo> list = new ArrayList<ThreadCpuInfo>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            list.add(new ThreadCpuInfo(t.getName(), t.getId(), String.valueOf(t.getState())));
        }
        return list;
    }
}
