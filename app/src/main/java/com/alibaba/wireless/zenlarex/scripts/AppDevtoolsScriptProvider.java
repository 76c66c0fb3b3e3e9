/*
 * Supplies, under the key AppDevtools, the back-end script of the PHA devtools handler so it can
 * be added to pages.
 */
package com.alibaba.wireless.zenlarex.scripts;

import android.content.Context;

import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.taobao.pha.core.PHAGlobal;

public class AppDevtoolsScriptProvider implements AliWVGlobalScriptsManager.IScriptProvider {

    @Override
    public String getScripts(Context context, String url) {
        // An empty string is returned when no adapter or devtools handler is set, giving no
        // script.
        if (PHAGlobal.instance().adapter() != null && PHAGlobal.instance().adapter().getDevToolsHandler() != null) {
            return PHAGlobal.instance().adapter().getDevToolsHandler().getBackEndJs();
        }
        return "";
    }

    @Override
    public String getKey() {
        return "AppDevtools";
    }
}
