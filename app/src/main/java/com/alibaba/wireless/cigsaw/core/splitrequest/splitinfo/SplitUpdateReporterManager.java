/*
 * Keeps one process-wide SplitUpdateReporter for this package, which reads it via
 * getUpdateReporter and gets null until install runs.
 */
package com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo;

import com.alibaba.wireless.cigsaw.core.splitreport.SplitUpdateReporter;

import java.util.concurrent.atomic.AtomicReference;

public class SplitUpdateReporterManager {


    private static final AtomicReference<SplitUpdateReporter> sUpdateReporterRef = new AtomicReference<>();

    public static void install(SplitUpdateReporter installReporter) {
        // Only the first non-null reporter sticks; later installs are ignored.
        sUpdateReporterRef.compareAndSet(null, installReporter);
    }

    static SplitUpdateReporter getUpdateReporter() {
        return sUpdateReporterRef.get();
    }
}
