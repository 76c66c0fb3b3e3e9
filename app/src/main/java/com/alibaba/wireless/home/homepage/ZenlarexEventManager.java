/*
 * Installs a single process-wide WindVane event listener the first time a ZenlarexEventManager is
 * built. The listener reacts only to event id 3005 whose first argument is a string containing the
 * page-data refresh marker. It then posts a RefreshPageEvent through EventCenterManager, and a
 * toast shows in debug builds. The listener is static, so later managers reuse it and it keeps no
 * link to any fragment.
 */
package com.alibaba.wireless.home.homepage;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.event.RefreshPageEvent;
import com.alibaba.wireless.util.ToastUtil;

/**
 * Adds a ZenlaRex listener that asks the home page to refresh when a page-data refresh request
 * arrives.
 */
public class ZenlarexEventManager {
    /**
     * Stored as given; the static listener does not read it.
     */
    public Fragment homeFragment;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public ZenlarexEventManager(Fragment fragment) {
        this.homeFragment = fragment;
        this.init();
    }

    private static RefreshWVEventListener sRefreshListener;

    private void init() {
        // The listener is added once per process, and this class never removes it.
        synchronized (ZenlarexEventManager.class) {
            // The class lock keeps two managers built at the same time from both adding a
            // listener.
            if (sRefreshListener == null) {
                sRefreshListener = new RefreshWVEventListener();
                WVEventService.getInstance().addEventListener(sRefreshListener);
            }
        }
    }

    private static class RefreshWVEventListener implements WVEventListener {
        static {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
            Dog.watch(72, "com.taobao.android:zenlarex");
        }

        @Override
        public WVEventResult onEvent(int eventId, WVEventContext ctx, Object... objects) {
            try {
                //核身完成后刷新页面
                if (eventId == 3005 && objects != null && objects[0] instanceof String &&
                        ((String) objects[0]).contains("am_refreshdatas_from_getId")) {
                    if (Global.isDebug()) {
                        ToastUtil.showToast("核身完成，强制刷新首页");
                    }
                    EventCenterManager.getInstance().postEvent(new RefreshPageEvent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null for every event, handled or not.
            return null;
        }
    }
}
