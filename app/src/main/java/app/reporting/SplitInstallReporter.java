/*
 * Extends the default split install reporter: each callback first runs the parent handling, then
 * emits custom tracking events under the Cigsaw group. Start and deferred installs, successful or
 * failed, each emit one event per split carrying the split's text, and failures add events
 * carrying the error text.
 */
package app.reporting;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.wireless.cigsaw.core.splitreport.DefaultSplitInstallReporter;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitBriefInfo;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitInstallError;
import com.alibaba.wireless.ut.DataTrack;

import java.util.List;

public final class SplitInstallReporter extends DefaultSplitInstallReporter {

    @Override
    @SuppressLint("LongLogTag")
    public void onStartInstallOK(@NonNull List<SplitBriefInfo> splitInfo, long costTime) {
        // Calling super first keeps the parent's reporting in place before the extra events are
        // sent.
        super.onStartInstallOK(splitInfo, costTime);

        for (SplitBriefInfo info : splitInfo) {
            // Install flag 1: installed for the first time; 2: already installed.
            if (info.getInstallFlag() == 1) {
                String.format("Split %s is installed firstly, you can delivery this result", info.splitName);
            } else if (info.getInstallFlag() == 2) {
                String.format("Split %s has been installed, don't need delivery this result", info.splitName);
            }
            // One event is sent per split, whatever its install flag.
            DataTrack.getInstance().customEvent("Cigsaw", "Install", "OK", info.toString(), null);
        }
    }

    @Override
    public void onStartInstallFailed(@NonNull List<SplitBriefInfo> splitInfo, @NonNull SplitInstallError error, long costTime) {
        super.onStartInstallFailed(splitInfo, error, costTime);
        // An empty split list sends no per-split events, but the single failure event below is
        // still sent.
        for (SplitBriefInfo info : splitInfo) {
            DataTrack.getInstance().customEvent("Cigsaw", "Install", "OK", info.toString(), null);
        }
        DataTrack.getInstance().customEvent("Cigsaw", "Install", "Failed", error.toString(), null);
    }

    @Override
    public void onDeferredInstallOK(@NonNull List<SplitBriefInfo> splitInfo, long costTime) {
        super.onDeferredInstallOK(splitInfo, costTime);

        for (SplitBriefInfo info : splitInfo) {
            DataTrack.getInstance().customEvent("Cigsaw", "DeferredInstall", "OK", info.toString(), null);
        }
    }

    @Override
    public void onDeferredInstallFailed(@NonNull List<SplitBriefInfo> splitInfo, @NonNull List<SplitInstallError> errors, long costTime) {
        super.onDeferredInstallFailed(splitInfo, errors, costTime);
        for (SplitBriefInfo info : splitInfo) {
            DataTrack.getInstance().customEvent("Cigsaw", "DeferredInstall", "OK", info.toString(), null);
        }
        // Each error in the list yields its own event, so three errors give three failure events.
        for (SplitInstallError error : errors) {
            DataTrack.getInstance().customEvent("Cigsaw", "DeferredInstall", "Failed", error.toString(), null);
        }
    }

    /**
     * The context is only passed to the parent.
     */
    public SplitInstallReporter(Context context) {
        super(context);
    }
}
