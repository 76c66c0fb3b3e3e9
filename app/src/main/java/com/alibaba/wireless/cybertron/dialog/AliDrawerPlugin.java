/*
 * Registers a global-scope plugin named "AliDrawer" whose annotated actions open a CTPopupWindow
 * for a url or broadcast the "finish" action. Both actions report an empty success object even
 * when nothing was opened. Unlike AliDrawerHandler, the close broadcast names no WebView and
 * carries no transData.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.util.AppUtil;

import plugin.util.PluginMtopHelper;

public class AliDrawerPlugin implements IPlugin {
    /**
     * When InstrumentAPI.support reports this flag for a method's index string, that method hands
     * its arguments to surgeon$dispatch and skips or replaces its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String NAME = "AliDrawer";
    @Override
    public PluginScope getPluginScope() {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            return (PluginScope) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return NAME;
    }

    @Override
    public void onCreate() {
        // Apart from the dispatch hook, onCreate and onDestroy do nothing.
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }

    }

    @Override
    public void onDestroy() {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }

    }

    /**
     * A popup opens only when the injected context is an Activity and url is non-empty; in every
     * other case nothing is shown, but the callback still receives success.
     */
    @Action(action = "openPopDrawer")
    public void openPopDrawer(@ContextParam Context context, @Param("url") String url, @CallbackParam IPluginCallback pluginCallback){
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, url, pluginCallback});
            return;
        }
        if (context instanceof Activity && !TextUtils.isEmpty(url)){
            // No background WebView is attached here, unlike the handler path.
            CTPopupWindow.newInstance((Activity) context, url).startShow();
        }
        PluginMtopHelper.notifySuccessWithData(pluginCallback, new JSONObject());
    }

    /**
     * Sends "finish" with no extras, so the broadcast is not tied to any particular WebView, and
     * it reports success whether or not any popup received it.
     */
    @Action(action = "closePopDrawer")
    public void closePopDrawer(@ContextParam Context context, @CallbackParam IPluginCallback pluginCallback){
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context, pluginCallback});
            return;
        }
        Intent intent = new Intent("finish");
        intent.setPackage(AppUtil.getVersionName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        PluginMtopHelper.notifySuccessWithData(pluginCallback, new JSONObject());
    }

}
