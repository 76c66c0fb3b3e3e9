/*
 * Update reporter whose three overrides each forward their arguments unchanged to the parent, so
 * update success, failure and new split info versions are reported only by the default
 * implementation.
 */
package app.reporting;

import android.content.Context;

import com.alibaba.wireless.cigsaw.core.splitreport.DefaultSplitUpdateReporter;

import java.util.List;

public final class SplitUpdateReporter extends DefaultSplitUpdateReporter {

    @Override
    public void onUpdateOK(String bundleName, String splitName, List<String> splits) {
        super.onUpdateOK(bundleName, splitName, splits);
    }

    @Override
    public void onUpdateFailed(String bundleName, String splitName, int errorType) {
        super.onUpdateFailed(bundleName, splitName, errorType);
    }

    @Override
    public void onNewSplitInfoVersionLoaded(String newSplitInfoVersion) {
        super.onNewSplitInfoVersionLoaded(newSplitInfoVersion);
    }

    /**
     * The context it requires is passed straight to the parent.
     */
    public SplitUpdateReporter(Context context) {
        super(context);
    }
}
