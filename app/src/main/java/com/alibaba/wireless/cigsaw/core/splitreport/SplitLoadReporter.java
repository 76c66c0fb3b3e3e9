package com.alibaba.wireless.cigsaw.core.splitreport;

import java.util.List;

/**
 * Told the outcome of loading installed splits into the running process.
 */
public interface SplitLoadReporter {
    void onLoadOK(String processName, List<SplitBriefInfo> loadOKSplits, long cost);

    void onLoadFailed(String processName, List<SplitBriefInfo> loadOKSplits, List<SplitLoadError> loadErrorSplits, long cost);
}
