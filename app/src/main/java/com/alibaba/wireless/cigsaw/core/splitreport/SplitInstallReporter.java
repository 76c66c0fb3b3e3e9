package com.alibaba.wireless.cigsaw.core.splitreport;

import java.util.List;

/**
 * Told the outcome of split installs, both those the user starts and deferred ones.
 */
public interface SplitInstallReporter {
    void onStartInstallOK(List<SplitBriefInfo> installOKSplits, long cost);

    void onStartInstallFailed(List<SplitBriefInfo> installOKSplits, SplitInstallError installErrorSplit, long cost);

    void onDeferredInstallOK(List<SplitBriefInfo> installOKSplits, long cost);

    void onDeferredInstallFailed(List<SplitBriefInfo> installOKSplits, List<SplitInstallError> installErrorSplits, long cost);
}
