/*
 * Flags the MYALI notify position as shown. It builds a NotifyData with content "show" and hands
 * it to NotifyPositionManager under the key HOMEBAR_MENU_MYALI_NOTIFY_KEY. RedDotResultTask posts
 * it to the main handler.
 */
package com.alibaba.wireless.workbench;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.notify.NotifyData;
import com.alibaba.wireless.notify.NotifyPositionManager;

public final class ShowMyaliNotifyTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    @Override // java.lang.Runnable
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        NotifyData notifyData = new NotifyData();
        notifyData.setContent("show");
        NotifyPositionManager.getInstance().getPosition(NotifyPositionManager.NotifyType.MYALI).notifyChange("HOMEBAR_MENU_MYALI_NOTIFY_KEY", notifyData);
    }
}
