/*
 * Reports progress for one install session by calling the registry's static onExcuteResult with
 * status codes. It sends 10 when verification starts, 4 while installing, 5 on completion, and 6
 * with error -201 on failure. sendVerifyResult also moves features in status 1 to status 2. It
 * records verify time to the monitor and rebroadcasts the original intent locally at most once.
 * start ties these together: notifyVerifying sets it, and onExcuteResult clears it.
 */
package com.alibaba.android.split.core.splitinstall;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.split.BeanFactory;
import com.alibaba.android.split.IMonitor;
import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.alibaba.android.split.status.FeatureStatusManager;

public class ExcuteResultSenderProxy implements SplitLoadListener {

    final SplitInstallListenerRegistry splitInstallListenerRegistry;
    final SplitInstallSessionState splitInstallSessionState;
    final Intent intent;
    final Context context;
    /**
     * Per proxy, so each session keeps its own start times.
     */
    private long installStart;
    /**
     * Timestamp from notifyVerifying; zero means no verify timing is pending, which suppresses the
     * monitor commit.
     */
    private long start;
    private IMonitor mMonitor = BeanFactory.getInstance(IMonitor.class);
    public SplitInstallSessionState getSplitInstallSessionState() {
        return splitInstallSessionState;
    }

    public ExcuteResultSenderProxy(SplitInstallListenerRegistry splitInstallListenerRegistry,
                                   SplitInstallSessionState splitInstallSessionState,
                                   Intent intent,
                                   Context context) {
        this.splitInstallListenerRegistry = splitInstallListenerRegistry;
        this.splitInstallSessionState = splitInstallSessionState;
        this.intent = intent;
        this.context = context;
    }
    /**
     * Reports status 5 and clears both timestamps, so a later sendVerifyResult without a new
     * notifyVerifying commits no duration.
     */
    public void onExcuteResult() {
        SplitInstallListenerRegistry.onExcuteResult(splitInstallListenerRegistry, splitInstallSessionState,5, 0, 0);
        //发送完认为本次安装结束，所以将installStart重置为0
        start = 0;
        installStart = 0;
    }
    public void notifyInstalling() {
        SplitInstallListenerRegistry.onExcuteResult(splitInstallListenerRegistry, splitInstallSessionState, 4, 0, 0);
    }

    public void notifyVerifying() {
        start = System.currentTimeMillis();
        SplitInstallListenerRegistry.onExcuteResult(splitInstallListenerRegistry, splitInstallSessionState, 10, 0, 0);
    }
    /**
     * Reports installing first, then updates per-module feature status and forwards the intent.
     */
    public void sendVerifyResult() {
        notifyInstalling();
        for (String moduleName : splitInstallSessionState.moduleNames()) {
            // Only modules whose feature status is 1 are moved to 2 and timed; other statuses are
            // left untouched.
            if (FeatureStatusManager.getInstance().getFeatureStatus(moduleName) == 1) {
                FeatureStatusManager.getInstance().getStatusObserveble().notifyFeatureStatusChange(moduleName, 2);
                if (start != 0) {
                    mMonitor.commit(moduleName, true, "verify", System.currentTimeMillis() - start, 0, "", SplitCompat.getInstance().getVersionCode());
                }
            }
        }
        installStart = System.currentTimeMillis();
        // The extra works as a one-shot guard: the first pass marks the intent and broadcasts it,
        // and if the same intent reaches here again only an error is logged.
        if (!intent.getBooleanExtra("triggered_from_app_after_verification", false)) {
            intent.putExtra("triggered_from_app_after_verification", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            splitInstallListenerRegistry.getLogger().e("Splits copied and verified more than once.");
        }
    }

    /**
     * resultCode and message are not used; failure always goes out as status 6 with error -201,
     * and only detailCode is passed on.
     */
    public void onExcuteResult(int resultCode, int detailCode, String message) {
        SplitInstallListenerRegistry.onExcuteResult(splitInstallListenerRegistry, splitInstallSessionState, 6, -201, detailCode);
    }
}
