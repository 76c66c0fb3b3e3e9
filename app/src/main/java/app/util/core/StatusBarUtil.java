/*
 * Gives a window a layout-fullscreen, transparent status bar and picks the status bar icon style,
 * after letting the static $surgeonFlag hook take the call under id "1" or, failing that, id "2".
 */
package app.util.core;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import logging.AppLog;

public final class StatusBarUtil {
    private static transient ISurgeon $surgeonFlag;

    public static void setStatusBarMode(boolean isLightMode, Window window, Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{isLightMode, window, context});
            return;
        }
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "2")) {
            surgeon1.surgeon$dispatch("2", new Object[]{isLightMode, window, context});
        } else {
            try {
                if (isLightMode) {
                    // setSystemUiVisibility replaces all earlier flags;
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is set only when isLightMode is false.
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                window.setStatusBarColor(context.getColor(R.color.transparent));
            } catch (Exception e) {
                // Any failure, such as a null window or context, is logged under the
                // WorkbenchDisplayUtil tag and not rethrown.
                AppLog.errorThrowable("WorkbenchDisplayUtil", "[setStatusBarModeDefault]", e);
            }
        }
    }
}
