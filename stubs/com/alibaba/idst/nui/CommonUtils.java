// Stand-in for the speech recognition (NUI) SDK's class com.alibaba.idst.nui.CommonUtils (not served): where the engine's
// model data lives. There is no model data here, so nothing is copied.
package com.alibaba.idst.nui;

import android.content.Context;
import java.io.File;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean copyAssetsData(Context context) {
        return false;
    }

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "asr_my").getAbsolutePath();
    }
}
