/*
 * Starts SoPatch in two phases and forwards update notices. initPart1 sets the global context and
 * loads the saved NEED_SO_PATCH flag into Switcher. That flag decides whether each entry point
 * hands off to the shared SoPatchLauncher. initPart2 registers the Orange listener, which uses the
 * context set in initPart1, so initPart1 must run first.
 */
package com.taobao.android.sopatch.tb.env;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.common.Global;
import com.taobao.android.sopatch.common.Switcher;
import com.taobao.android.sopatch.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * TB环境下的SoPatch启动
 */
public class TBSoPatchLauncher {

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    /**
     * One instance is shared by all three entry points, so both init parts and update notices act
     * on the same launcher.
     */
    private static final SoPatchLauncher launcher = new SoPatchLauncher();

    public static void initPart1(Application application, Map<String,Object> mo) {
        long s = SystemClock.uptimeMillis();
        // This is set first because the Orange listener later writes preferences through this
        // global context.
        Global.instance().setContext(application);
        Map<String, String> switcherMap = new HashMap<>();
        SharedPreferences sharedPreferences = application.getSharedPreferences("AdaLace", Context.MODE_PRIVATE);
        try {
            // With no saved value, for example on first launch, the default "true" turns patching
            // on. After that, the value comes from the last Orange update that was saved.
            String needSoPatch = sharedPreferences.getString("NEED_SO_PATCH", "true");
            Logger.e("needSoPatch", needSoPatch);
            switcherMap.put("NEED_SO_PATCH", needSoPatch);
            Switcher.update(switcherMap);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }

        // Switcher is given false as the fallback, so patching stays off if the flag could not be
        // loaded above.
        if (Switcher.value("NEED_SO_PATCH", false)) {
            launcher.initPart1(application,mo);
        }

        long e = SystemClock.uptimeMillis();
        Logger.e("SoLoader", "init duration", (e - s));
    }

    public static void initPart2() {
        // This local variable hides the static field, which is why the call below uses
        // TBSoPatchLauncher.launcher.
        SoPatchOrangeLauncher launcher = new SoPatchOrangeLauncher();
        launcher.init();

        if (Switcher.value("NEED_SO_PATCH", false)) {
            TBSoPatchLauncher.launcher.initPart2();
        }
    }

    public static void notifyFromUpdate(String updateInfo) {
        if (Switcher.value("NEED_SO_PATCH", false)) {
            // TextUtils.isEmpty is true for both null and "", so neither is forwarded.
            if(!TextUtils.isEmpty(updateInfo)){
                TBSoPatchLauncher.launcher.notifyFromUpdate(updateInfo);
            }
        }
    }
}
