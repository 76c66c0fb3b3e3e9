/*
 * On devices that NotchUtils reports as notched, lets the activity's layout extend under a
 * transparent status bar and switches to dark status bar icons. Devices without a notch are left
 * untouched.
 */
package com.alibaba.wireless.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.NotchUtils;

public class StatusBarUtil {
    private static transient ISurgeon $surgeonFlag;
    public static void initStatusBarToLight(final Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{activity});
            return;
        }
        if (NotchUtils.hasNotch(activity)) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();

            decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );

            // setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            // The color 0x00000000 is fully transparent.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x00000000);
        }
    }
}
