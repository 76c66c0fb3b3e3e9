/*
 * Makes the window draw under a transparent status bar and picks the status-bar icon colour;
 * setStatusBarMode simply delegates to the default variant.
 */
package com.alibaba.wireless.workbench.util;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;

public class WorkbenchDisplayUtil {
    public final static String TAG = "WorkbenchDisplayUtil";

    public static void setStatusBarMode(boolean statusBarModeIsDark,
                                        Window window, Context context) {
        //不再进行复杂的适配,统一到和没有背景图片的一种处理方式
        setStatusBarModeDefault(statusBarModeIsDark, window, context);
    }

    public static void setStatusBarModeDefault(boolean statusBarModeIsDark,
                                               Window window, Context context) {
        try {
            if (statusBarModeIsDark) {
                // Dark mode sets only the fullscreen layout flag, leaving icons light; the other
                // branch adds LIGHT_STATUS_BAR for dark icons. setSystemUiVisibility replaces all
                // existing flags.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                       );

            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

                );
            }
            window.setStatusBarColor(context.getColor(R.color.transparent));
        } catch (Exception e) {
            Log.e(TAG, "[setStatusBarModeDefault]", e);
        }
    }

}
