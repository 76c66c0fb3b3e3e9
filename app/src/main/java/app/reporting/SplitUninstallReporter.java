/*
 * Uninstall reporter that keeps the default behaviour; its override only delegates to the parent,
 * so results are handled exactly as there.
 */
package app.reporting;

import android.content.Context;

import com.alibaba.wireless.cigsaw.core.splitreport.DefaultSplitUninstallReporter;

import java.util.List;

public final class SplitUninstallReporter extends DefaultSplitUninstallReporter {
    @Override
    public void onSplitUninstallOK(List<String> splitNames, long costTime) {
        super.onSplitUninstallOK(splitNames, costTime);
    }

    public SplitUninstallReporter(Context context) {
        super(context);
    }
}
