/*
 * Runnable queued by ExecutorSplitLoader that passes its intents to the split load manager,
 * registering itself as the listener. It reports the outcome to the session by posting a b_2
 * update through session.a.g.
 */
package split.compat;

import android.content.Intent;

import com.alibaba.wireless.cigsaw.core.splitload.SplitLoadManager;
import com.alibaba.wireless.cigsaw.core.splitload.SplitLoadManagerService;
import com.alibaba.wireless.cigsaw.core.splitload.listener.OnSplitLoadListener;
import com.google.android.play.core.splitinstall.r_2;

import java.util.List;

public final class SplitLoadTask implements Runnable, OnSplitLoadListener {

    public final List<Intent> intents;
    public final r_2 session;

    public SplitLoadTask(List<Intent> list, r_2 sessionState) {
        this.intents = list;
        this.session = sessionState;
    }

    @Override
    public final void onCompleted() {
        r_2 session = this.session;

        // Completion posts code 5 with zero; failure below posts code 6 with the failure code.
        session.a.g.post(new com.google.android.play.core.splitinstall.b_2(session, 5, 0));
    }

    @Override
    public final void onFailed(int failedCode) {
        r_2 session = this.session;

        session.a.g.post(new com.google.android.play.core.splitinstall.b_2(session, 6, failedCode));
    }

    @Override
    public final void run() {
        List<Intent> intents1 = this.intents;
        // A null intent list is reported as failure -100 without contacting the manager.
        if (intents1 == null) {
            onFailed(-100);
            return;
        }
        SplitLoadManager splitLoadManager = SplitLoadManagerService.getInstance();
        // With no manager, nothing loads and neither callback fires, so the session receives no
        // update.
        if(splitLoadManager != null) {
            splitLoadManager.createSplitLoadTask(this.intents,this).run();
        }

    }

}
