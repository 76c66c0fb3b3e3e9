/*
 * Handles a "copyToClipboard" action under the plugin name "system". It puts the given text on the
 * system clipboard as plain text and reports success with an empty parameter object. Its lifecycle
 * hooks do nothing.
 */
package com.alibaba.wireless.event.handler.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;

import plugin.util.PluginMtopHelper;

import plugin.request.PluginParams;

public class SystemEventHandler implements IPlugin{

    public static final String NAME = "system";

    @Override
    public PluginScope getPluginScope(){
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName(){
        return NAME;
    }

    @Override
    public void onCreate(){}

    @Override
    public void onDestroy(){}


    @Action(action = "copyToClipboard")
    public void copyToClipboard(@ContextParam Context context, @Param("text") String text,
                                @CallbackParam IPluginCallback callback){
        // Nothing is ever added to params, so the success callback carries an empty payload.
        PluginParams params = new PluginParams();
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The same text is used as both the clip label and its content.
        ClipData data = ClipData.newPlainText(text, text);
        // If the clipboard service is unavailable, the copy is skipped, but success is still
        // reported below.
        if (cmb != null){
            cmb.setPrimaryClip(data);
        }
        PluginMtopHelper.notifySuccess(callback, params);

    }

}
