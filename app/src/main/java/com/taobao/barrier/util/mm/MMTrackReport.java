/*
 * Counts one occurrence of a point within a group by committing a counter increment of 1.0 to
 * AppMonitor. The ENTRY_ constants are string names offered for callers to pass.
 */
package com.taobao.barrier.util.mm;

import com.alibaba.mtl.appmonitor.AppMonitor;

import pnf.this_.object.does.not.Exist;

public class MMTrackReport {

    public static final String ENTRY_PERF = "performance";
    public static final String ENTRY_ALOG = "log";
    public static final String ENTRY_CFG = "config";
    public static final String ENTRY_VISION = "vision";

	public static void commitEntry(String mmGroup, String mMPoint) {
        Exist.touch(Exist.isEnabled() ? 1 : 0);
        AppMonitor.Counter.commit(mmGroup, mMPoint, 1.0);
    }
}
