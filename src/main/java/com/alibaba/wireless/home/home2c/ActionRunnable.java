package com.alibaba.wireless.home.home2c;

import com.alibaba.wireless.home.utils.WidgetUtils;
import com.alibaba.wireless.zenlarex.jsapi.AliAlbumHandler;

public final class ActionRunnable implements Runnable {
    public final int action;

    public ActionRunnable(int i) {
        action = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Action 0 runs the fragment's scheduled task and action 1 updates home widgets; any other
        // value, such as 2 or -1, shows the storage-denied tip.
        int i = action;
        if (i == 0) {
            V10HomeFragment2C.runScheduledTask();
        } else if (i != 1) {
            AliAlbumHandler.showStorageDeniedTip();
        } else {
            WidgetUtils.Companion.runUpdateHomeWidgetsByOrange();
        }
    }
}
