package com.alibaba.wireless.landanor.anr;

/**
 * Describes how a trace analysis ended: with many mistakes, with failure, or with success.
 */
public enum LandaNorReportType {
    /**
     * Make a lot of mistakes in the process of trace analysis
     */
    MISTAKE_REPORT,

    /**
     * Failed to analyze trace
     */
    FAIL_REPORT,

    /**
     * Successfully analyze trace
     */
    SUCCESS_REPORT
}
