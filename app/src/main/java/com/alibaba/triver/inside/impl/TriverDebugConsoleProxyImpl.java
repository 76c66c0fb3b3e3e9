/*
 * Implements the debug-console hooks used during remote debugging. Toggle-button visibility is
 * persisted per debug key as a "true"/"false" string in the key-value storage service. The console
 * panel is sized to two thirds of the screen height. The console view is built by opening a fixed
 * panel app as a page and wrapping that page once it has been created.
 */
package com.alibaba.triver.inside.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.ConsoleViewCreateCallback;
import com.alibaba.ariver.console.RVDebugConsoleProxy;
import com.alibaba.ariver.integration.CreatePageCallback;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 小程序接入远程真机调试后的debug console面板
 */

public class TriverDebugConsoleProxyImpl implements RVDebugConsoleProxy {
    static {
        Dog.watch(8, "com.alibaba.ariver:ariver-remotedebug");
        Dog.watch(2, "com.taobao.android:triver_inside");
    }

    //debug console panel 的app id
    private static final String DEBUG_PANEL_APP_ID = "68687029";
    /**
     * Storage key for the toggle flag; it is namespaced by the debugKey passed to the setter and
     * getter, so each debug session keeps its own value.
     */
    private static final String KEY_TOGGLE_BUTTON_VISIBLE = "toggle_button_visible";


    @Override
    public void setToggleButtonVisible(String debugKey, boolean visible) {
        // Stored as text, and getToggleButtonVisible parses it back into a boolean.
        RVProxy.get(KVStorageProxy.class).putString(debugKey, KEY_TOGGLE_BUTTON_VISIBLE, String.valueOf(visible));
    }

    @Override
    public boolean getToggleButtonVisible(String debugKey) {
        String buttonVisible = RVProxy.get(KVStorageProxy.class).getString(debugKey, KEY_TOGGLE_BUTTON_VISIBLE);
        // parseBoolean yields false for null or anything other than a case-insensitive "true", so
        // a debug key that was never set means the button is hidden.
        return Boolean.parseBoolean(buttonVisible);
    }

    @Override
    public int getDebugConsoleViewHeight(Activity activity) {
        // Integer arithmetic that multiplies before dividing, e.g. a screen height of 1920 gives
        // 3840 / 3 = 1280.
        return DimensionUtil.getScreenHeight(activity) * 2 / 3;
    }

    @Override
    public void initConsoleView(Activity activity, long pageInstanceId, final ConsoleViewCreateCallback callback) {
        Bundle bundle = new Bundle();
        // Passes the host page instance id to the panel app so the panel can be associated with
        // the page being debugged.
        bundle.putLong("consoleHostAppStartToken", pageInstanceId);

        RVMain.createPage(activity, DEBUG_PANEL_APP_ID, true, bundle, null, new CreatePageCallback() {
            @Override
            public void onPageCreate(Page page) {
                // When page creation yields null, the callback is never invoked, so the caller
                // gets no console view and no notification.
                if (page != null) {
                    TriverConsoleView consoleView = new TriverConsoleView(page);
                    if (callback != null) {
                        callback.onConsoleViewCreated(consoleView);
                    }
                }
            }
        });
    }

    @Override
    public int getConsoleToggleButtonColor(Activity activity) {
        // Fixed colour that does not depend on the activity.
        return Color.parseColor("#ff5000");
    }
}
