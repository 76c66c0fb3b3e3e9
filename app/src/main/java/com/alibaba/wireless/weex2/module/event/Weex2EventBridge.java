/*
 * Lets a page subscribe to named events. registerH5Event records an event name and, on first use,
 * adds this plugin as a listener to the shared WVEventService. From then on, onEvent forwards
 * matching payloads to this plugin's web view through fireEvent. onDestroy removes the listener
 * again, and the set of names only grows while the plugin lives.
 */
package com.alibaba.wireless.weex2.module.event;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import java.util.HashSet;
import java.util.Set;

/**
 * Relays ZenlaRex events of type 3005 to the page, but only for event names the page has asked
 * for.
 */
public class Weex2EventBridge extends AliWvApiPlugin implements WVEventListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Names the page registered; being a HashSet, registering the same name twice keeps one entry.
     */
    private Set<String> h5EventSet = new HashSet<>();
    /**
     * Guards the service registration so this plugin is added as a listener once, however many
     * names are registered.
     */
    private boolean hasRegisterH5Event = false;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback})).booleanValue();
        }
        if ("registerH5Event".equals(action)) {
            if (!this.hasRegisterH5Event) {
                WVEventService.getInstance().addEventListener(this);
                this.hasRegisterH5Event = true;
            }
            // params is parsed as a JSON object such as {"actionName":"x"}; a null parse result
            // adds nothing but the callback still reports success.
            JSONObject jo = JSON.parseObject(params);
            if (jo != null) {
                this.h5EventSet.add(jo.getString("actionName"));
            }
            callback.success();
            return true;
        }
        // Actions other than registerH5Event are not handled here.
        return false;
    }

    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onDestroy();
        WVEventService.getInstance().removeEventListener(this);
    }

    @Override
    public WVEventResult onEvent(int type, WVEventContext wvEventContext, Object... objects) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (WVEventResult) iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(type), wvEventContext, objects});
        } else if (type == 3005 && objects != null && objects.length > 0 && objects[0] != null) {
            // The first extra argument is stringified and parsed as JSON, and its "event" field
            // names the event; for example {"event":"a"} is fired only if "a" was registered, with
            // the whole string as the payload.
            String eventName = JSON.parseObject(objects[0].toString()).getString("event");
            IWVWebView webView = this.mWebView;
            if (this.h5EventSet.contains(eventName) && webView != null) {
                webView.fireEvent(eventName, objects[0].toString());
            }
        }
        // Every path that reaches here returns a result built with false, whether or not the event
        // was forwarded.
        return new WVEventResult(false);
    }
}
