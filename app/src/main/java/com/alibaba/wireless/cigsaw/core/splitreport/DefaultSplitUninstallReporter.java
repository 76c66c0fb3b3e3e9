package com.alibaba.wireless.cigsaw.core.splitreport;

import android.content.Context;

import com.alibaba.wireless.cigsaw.core.common.SplitLog;

import java.util.List;

/**
 * Uninstall reporter that writes each outcome to the split log.
 */
public class DefaultSplitUninstallReporter implements SplitUninstallReporter {

    private static final String TAG = "SplitUninstallReporter";

    protected final Context context;

    public DefaultSplitUninstallReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onSplitUninstallOK(List<String> uninstalledSplits, long cost) {
        SplitLog.i(TAG, "Uninstall %s OK, cost %d ms", uninstalledSplits, cost);
    }
}
