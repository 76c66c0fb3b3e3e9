package com.alibaba.wireless.scan.model;

import java.util.Map;

import scan.capture.DecodeOutcome;

/**
 * What one decode task hands back: the codes it found (null when none) and the error details of a
 * failed decode. The decoder passes null for the first two values.
 */
public class ScanResultWrapper {
    private final Object source;
    private final Object extra;
    private final DecodeOutcome[] scanResults;
    private final Map<String, String> scanError;

    public ScanResultWrapper(Object source, Object extra, DecodeOutcome[] scanResults, Map<String, String> scanError) {
        this.source = source;
        this.extra = extra;
        this.scanResults = scanResults;
        this.scanError = scanError;
    }

    public DecodeOutcome[] getScanResults() {
        return scanResults;
    }
}
