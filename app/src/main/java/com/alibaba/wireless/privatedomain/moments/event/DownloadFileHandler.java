package com.alibaba.wireless.privatedomain.moments.event;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginFactory;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import app.plugin3.PluginManager2;

import wvutil.WVCallbackUtil;

public class DownloadFileHandler extends AliWvApiPlugin{
    static {
        // The static block runs once when this class loads, so the plugin factory is registered
        // before any execute call can route to it by name.
        PluginManager2.getInstance().registerPlugin(DownloadFilePlugin.NAME, new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new DownloadFilePlugin();
            }
        });
    }

    @Override
    public boolean execute(String s, String s1, final WVCallBackContext wvCallBackContext) {
        // The call is forwarded to the plugin registered as NAME, and the ZenlaRex callback is
        // answered from the event result on failure or success.
        EventService.getInstance().callEvent(getContext(),DownloadFilePlugin.NAME, s, s1, new IEventCallback() {

            @Override
            public void callFailed(EventResult eventResult) {
                WVCallbackUtil.callbackError(wvCallBackContext,eventResult.getResult());
            }

            @Override
            public void callSuccess(EventResult eventResult) {
                WVCallbackUtil.callbackSuccess(wvCallBackContext,eventResult.getDataMap());
            }
        });
        // Returns true once dispatched; the result is answered through the callback above.
        return true;
    }
}
