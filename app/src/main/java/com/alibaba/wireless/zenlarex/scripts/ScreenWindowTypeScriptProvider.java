/*
 * Supplies a script that sets window.screenWindowType to the window type reported for the current
 * activity, only on foldable devices.
 */
package com.alibaba.wireless.zenlarex.scripts;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.taobao.android.autosize.TBAutoSizeConfig;
import com.taobao.android.autosize.TBDeviceUtils;

public class ScreenWindowTypeScriptProvider implements AliWVGlobalScriptsManager.IScriptProvider {
    @Override
    public String getScripts(Context context, String url) {
        // Contexts that are not activities, and devices that are not foldable, get an empty
        // script, so this provider sets no screenWindowType value for them.
        if (context instanceof Activity && TBDeviceUtils.isFoldDevice(context)) {
            String windowType = TBAutoSizeConfig.getInstance().getWindowType((Activity) context);
            return "window.screenWindowType = '" + windowType + "';";
        }
        return "";
    }

    @Override
    public String getKey() {
        return "ScreenWindowTypeScript";
    }
}
