package com.alibaba.wireless.cigsaw.core.splitreport;

import android.content.Context;

import com.alibaba.wireless.cigsaw.core.common.SplitLog;

import java.util.List;

/**
 * Update reporter that writes each outcome to the split log.
 */
public class DefaultSplitUpdateReporter implements SplitUpdateReporter {

    private static final String TAG = "SplitUpdateReporter";

    protected final Context context;

    public DefaultSplitUpdateReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onUpdateOK(String oldSplitInfoVersion, String newSplitInfoVersion, List<String> updateSplits) {
        SplitLog.i(TAG, "Update split info from %s to %s OK, splits %s", oldSplitInfoVersion, newSplitInfoVersion, updateSplits);
    }

    @Override
    public void onUpdateFailed(String oldSplitInfoVersion, String newSplitInfoVersion, int errorCode) {
        SplitLog.w(TAG, "Update split info from %s to %s failed, error %d", oldSplitInfoVersion, newSplitInfoVersion, errorCode);
    }

    @Override
    public void onNewSplitInfoVersionLoaded(String newSplitInfoVersion) {
        SplitLog.i(TAG, "Split info version %s loaded", newSplitInfoVersion);
    }
}
