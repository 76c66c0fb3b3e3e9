/*
 * Turns the app's night mode off through UiModeManager.
 */
package com.alibaba.wireless.launch;

import android.app.UiModeManager;

public final class NightModeHelper {
    public static void applyNightMode(UiModeManager uiModeManager) {
        uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
    }
}
