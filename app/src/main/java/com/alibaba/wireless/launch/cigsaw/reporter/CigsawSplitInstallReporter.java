/*
 * Extends the default split install reporter so that each install outcome, started or deferred, is
 * first handled by the superclass and then sent as Cigsaw custom tracking events. For started
 * installs it also logs, for each split, whether the split was already installed or is being
 * installed for the first time, judged by its install flag. Events are emitted once per split, and
 * the failure paths add error events.
 */
package com.alibaba.wireless.launch.cigsaw.reporter;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.cigsaw.core.splitreport.DefaultSplitInstallReporter;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitBriefInfo;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitInstallError;
import com.alibaba.wireless.ut.DataTrack;

import java.util.List;

public class CigsawSplitInstallReporter extends DefaultSplitInstallReporter {
    private static final String TAG = "CigsawSplitInstallReporter";

    public CigsawSplitInstallReporter(Context context) {
        super(context);
    }

    @Override
    public void onStartInstallOK(List<SplitBriefInfo> splits, long cost) {
        super.onStartInstallOK(splits, cost);
        //自定义安装完成时事件，你可以在此弹出UI提醒手动安装等等操作，建议应用在特定的场景下自行触发安装
        for (SplitBriefInfo split : splits) {
            // Flag 2 is logged as already installed and flag 1 as a first install. Any other flag
            // gets no log line but still produces an event.
            if (split.getInstallFlag() == 2) {
                Log.d(TAG, String.format("Split %s has been installed, don't need delivery this result", split.splitName));
            } else if (split.getInstallFlag() == 1) {
                Log.d(TAG, String.format("Split %s is installed firstly, you can delivery this result", split.splitName));
            }
            // The split's toString is the event value, so there is one OK event per split in the
            // list and none for an empty list.
            DataTrack.getInstance().customEvent("Cigsaw","Install","OK",split.toString(),null);
        }
    }

    @Override
    public void onStartInstallFailed(List<SplitBriefInfo> splits, SplitInstallError error, long cost) {
        super.onStartInstallFailed(splits, error, cost);
        // Each split is recorded with the value OK under Install, followed by a single Failed
        // event carrying error.toString().
        for (SplitBriefInfo split : splits) {
            DataTrack.getInstance().customEvent("Cigsaw","Install","OK",split.toString(),null);
        }
        DataTrack.getInstance().customEvent("Cigsaw","Install","Failed",error.toString(),null);
    }

    @Override
    public void onDeferredInstallOK(List<SplitBriefInfo> splits, long cost) {
        super.onDeferredInstallOK(splits, cost);
        for (SplitBriefInfo split : splits) {
            DataTrack.getInstance().customEvent("Cigsaw","DeferredInstall","OK",split.toString(),null);
        }
    }

    @Override
    public void onDeferredInstallFailed(List<SplitBriefInfo> splits, List<SplitInstallError> errors, long cost) {
        super.onDeferredInstallFailed(splits, errors, cost);
        for (SplitBriefInfo split : splits) {
            DataTrack.getInstance().customEvent("Cigsaw","DeferredInstall","OK",split.toString(),null);
        }
        // The deferred failure path carries a list of errors rather than one, and each error
        // becomes its own Failed event after the per-split events.
        for (SplitInstallError error : errors) {
            DataTrack.getInstance().customEvent("Cigsaw","DeferredInstall","Failed",error.toString(),null);
        }
    }


}
