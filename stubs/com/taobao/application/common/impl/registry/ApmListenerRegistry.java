// Stand-in for the APM SDK class ApmListenerRegistry: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl.registry;

import android.util.Log;
import com.taobao.application.common.IAppLaunchListener;
import com.taobao.application.common.IPageListener;
import java.util.HashMap;
import java.util.Map;

public class ApmListenerRegistry {
    public static final ApmListenerRegistry INSTANCE = new ApmListenerRegistry();
    private final Map<String, Object> values = new HashMap<>();

    public void addAppLaunchListener(IAppLaunchListener iAppLaunchListener) {
        values.put("appLaunchListener", iAppLaunchListener);
    }

    public void addPageListener(IPageListener iPageListener) {
        values.put("pageListener", iPageListener);
    }

    public void removeAppLaunchListener(IAppLaunchListener iAppLaunchListener) {
        Log.d("ApmListenerRegistry", "removeAppLaunchListener: " + String.valueOf(iAppLaunchListener));
    }

    public void removePageListener(IPageListener iPageListener) {
        Log.d("ApmListenerRegistry", "removePageListener: " + String.valueOf(iPageListener));
    }
}
