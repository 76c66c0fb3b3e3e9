package com.alibaba.wireless.cigsaw.core.splitreport;

import java.util.List;

/**
 * Told the outcome of updating the split info.
 */
public interface SplitUpdateReporter {
    void onUpdateOK(String oldSplitInfoVersion, String newSplitInfoVersion, List<String> updateSplits);

    void onUpdateFailed(String oldSplitInfoVersion, String newSplitInfoVersion, int errorCode);

    void onNewSplitInfoVersionLoaded(String newSplitInfoVersion);
}
