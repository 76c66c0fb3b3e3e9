// Stand-in for the telescope performance SDK class CpuTracker: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.util.process;

public class CpuTracker {
    public static Object generateCpuStat() {
        return null;
    }
}
