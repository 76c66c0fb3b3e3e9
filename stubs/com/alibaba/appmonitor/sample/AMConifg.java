// Stand-in for the app-monitor SDK class com.alibaba.appmonitor.sample.AMConifg: the base of the sampling configs kept in
// the analytics database (a table per config kind): a sampling rate, and the check that a sample seed falls under it.
package com.alibaba.appmonitor.sample;

import com.alibaba.analytics.core.db.annotation.Column;

public class AMConifg {

    /** Seeds below this rate are sampled; 0 samples nothing. */
    @Column("sampling")
    protected int sampling;

    protected boolean checkSelfSampling(int sampleSeed) {
        return sampleSeed < sampling;
    }
}
