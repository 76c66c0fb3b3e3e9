package com.alibaba.wireless.cigsaw.core.splitreport;

import android.content.Context;

import com.alibaba.wireless.cigsaw.core.common.SplitLog;

import java.util.List;

/**
 * Load reporter that writes each outcome to the split log.
 */
public class DefaultSplitLoadReporter implements SplitLoadReporter {

    private static final String TAG = "SplitLoadReporter";

    protected final Context context;

    public DefaultSplitLoadReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onLoadOK(String processName, List<SplitBriefInfo> loadOKSplits, long cost) {
        SplitLog.i(TAG, "Load %s OK in process %s, cost %d ms", loadOKSplits, processName, cost);
    }

    @Override
    public void onLoadFailed(String processName, List<SplitBriefInfo> loadOKSplits, List<SplitLoadError> loadErrorSplits, long cost) {
        SplitLog.w(TAG, "Load %s failed in process %s: %s, cost %d ms", loadOKSplits, processName, loadErrorSplits, cost);
    }
}
