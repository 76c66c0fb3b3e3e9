package com.alibaba.wireless.cigsaw.core.splitreport;

import android.content.Context;

import com.alibaba.wireless.cigsaw.core.common.SplitLog;

import java.util.List;

/**
 * Install reporter that writes each outcome to the split log.
 */
public class DefaultSplitInstallReporter implements SplitInstallReporter {

    private static final String TAG = "SplitInstallReporter";

    protected final Context context;

    public DefaultSplitInstallReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onStartInstallOK(List<SplitBriefInfo> installOKSplits, long cost) {
        SplitLog.i(TAG, "Start install %s OK, cost %d ms", installOKSplits, cost);
    }

    @Override
    public void onStartInstallFailed(List<SplitBriefInfo> installOKSplits, SplitInstallError installErrorSplit, long cost) {
        SplitLog.w(TAG, "Start install %s failed: %s, cost %d ms", installOKSplits, installErrorSplit, cost);
    }

    @Override
    public void onDeferredInstallOK(List<SplitBriefInfo> installOKSplits, long cost) {
        SplitLog.i(TAG, "Deferred install %s OK, cost %d ms", installOKSplits, cost);
    }

    @Override
    public void onDeferredInstallFailed(List<SplitBriefInfo> installOKSplits, List<SplitInstallError> installErrorSplits, long cost) {
        SplitLog.w(TAG, "Deferred install %s failed: %s, cost %d ms", installOKSplits, installErrorSplits, cost);
    }
}
