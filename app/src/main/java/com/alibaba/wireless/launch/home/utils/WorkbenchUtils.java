package com.alibaba.wireless.launch.home.utils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;

public class WorkbenchUtils {
    public static void readNewCount(boolean force) {
        // Runs off the calling thread. A missing workbench service or any Throwable from the
        // lookup or request is ignored, so callers never see a result or error.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    IWorkbench iWorkbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
                    if (iWorkbench != null) {
                        // when not forced, only refresh if the last request is older than 5 minutes
                        iWorkbench.requestUnread(0, force ? 0 : 300000L);
                    }
                } catch (Throwable e) {
                    // unread count refresh is best effort
                }
            }
        });
    }
}
