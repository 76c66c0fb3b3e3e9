package com.alibaba.wireless.zenlarex.scripts;

import android.content.Context;

import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.taobao.pha.core.PHASDK;

public class AppDevtoolsScriptProvider implements AliWVGlobalScriptsManager.IScriptProvider {

    @Override
    public String getScripts(Context context, String url) {
        // Without the PHA adapter or its devtools handler, pages get no devtools script.
        if (PHASDK.adapter() != null && PHASDK.adapter().getDevToolsHandler() != null) {
            return PHASDK.adapter().getDevToolsHandler().getBackEndJs();
        }
        return "";
    }

    @Override
    public String getKey() {
        return "AppDevtools";
    }
}
