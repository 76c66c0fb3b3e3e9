/*
 * Plugin registered as "ASO" with global scope. Its "judgeShowASOView" and "show" actions run the
 * same two steps: they ask the MarketUtils singleton to start its trace dialog, then answer the
 * caller's callback with an empty success. The create and destroy hooks do nothing.
 */
package com.alibaba.wireless.event.handler.app;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.event.handler.app.aso.MarketUtils;

import plugin.util.PluginMtopHelper;

/**
 * ASO action 事件处理器
 */

public class AliASOEventHandler implements IPlugin {
    public static final String NAME = "ASO";
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }
    @Action(action = "judgeShowASOView")
    public void judgeShowASOView(@CallbackParam IPluginCallback callback){
        // The callback gets an empty success as soon as startTraceDialog returns, so the caller
        // learns nothing about what the call did.
        MarketUtils.getInstance().startTraceDialog();
        PluginMtopHelper.notifySuccessEmpty(callback);
    }


    @Action(action = "show")
    public void show(@CallbackParam IPluginCallback callback){
        MarketUtils.getInstance().startTraceDialog();
        PluginMtopHelper.notifySuccessEmpty(callback);
    }



    public String getPluginName() {
        return NAME;
    }


    public void onCreate() {

    }



    public void onDestroy() {

    }

}
