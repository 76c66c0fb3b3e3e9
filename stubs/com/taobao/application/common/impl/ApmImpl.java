// Stand-in for the APM SDK class ApmImpl: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl;

import com.taobao.application.common.Apm.OnAppLaunchListener;
import com.taobao.application.common.Apm.OnPageListener;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IApmEventListener;
import com.taobao.application.common.IPageListener;

public class ApmImpl {
    private static final ApmImpl INSTANCE = new ApmImpl();
    private final java.util.List<IPageListener> pageListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static ApmImpl instance() {
        return INSTANCE;
    }

    public void addPageListener(OnPageListener listener) {
        ApmManager.addPageListener(listener);
    }

    public void addPageListener(IPageListener listener) {
        if (listener != null && !pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public void removePageListener(IPageListener listener) {
        pageListeners.remove(listener);
    }

    public void addApmEventListener(IApmEventListener listener) {
        ApmManager.addApmEventListener(listener);
    }

    public void addAppLaunchListener(OnAppLaunchListener listener) {
        if (listener != null) {
            ApmManager.addAppLaunchListener(listener::onLaunchChanged);
        }
    }
}
