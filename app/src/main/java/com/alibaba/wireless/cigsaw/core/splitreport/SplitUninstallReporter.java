package com.alibaba.wireless.cigsaw.core.splitreport;

import java.util.List;

/**
 * Told which splits were uninstalled.
 */
public interface SplitUninstallReporter {
    void onSplitUninstallOK(List<String> uninstalledSplits, long cost);
}
