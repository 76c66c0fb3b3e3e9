/*
 * Exposes setResult to Weex JS running inside a pop-layer. It finds the hosting PopLayerWeexView
 * through the instance's weak reference. On the handler, it posts a ShowUIEvent message to
 * EventBus that carries a DiscountFinish flag and the JS params. Each call is also logged as a
 * custom UT event tagged with the view's uuid.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.AliPopLayerUTLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.weextool.PopLayerWXSDKInstance;
import com.alibaba.wireless.util.Handler_;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DiscountWXModule extends WXModule {
    public static final String TAG = "DiscountWXModule";

    /**
     * Any exception is routed to PopLayerLog so logging cannot break the JS call; the uuid is
     * omitted when no host view is found.
     */
    void log(String message) {
        try {
            PopLayerWeexView view = findRootView();
            HashMap<String, String> map = new HashMap<>();
            if(view!=null) {
                map.put("uuid", view.getUUID());
            }
            AliPopLayerUTLog.customEvent(message, map);
        } catch (Throwable e) {
            PopLayerLog.dealException("log error.", e);
        }
    }


    @WXModuleAnno
    public void setResult(final Map<String, String> params, JSCallback callback, JSCallback failCallback) {

        log("weexModuleInvoke.setResult");

        try {
            final PopLayerWeexView weexView = findRootView();
            // No host view means nothing is posted and failCallback is invoked with null.
            if (weexView == null) {
                if (failCallback != null) {
                    failCallback.invoke(null);
                }
                return;
            }
            // The event is built and posted later in a Runnable that holds the view strongly. The
            // success callback fires right after scheduling, before the event is sent.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ShowUIEvent event = new ShowUIEvent();
                    event.setUrl(weexView.getWeexUrl());
                    // The back container is identified by the host Context's toString value.
                    event.setBackContainer(weexView.getContext().toString());
                    event.setType(ShowUIEvent.POPLAYER);
                    // The container is the Weex instance id of the host view, which lets
                    // subscribers tell pop-layers apart.
                    event.setContainer(weexView.getmInstance().getInstanceId());

                    event.setEventType(ShowUIEvent.UIEVENT_MESSAGE);
                    HashMap map = new HashMap();
                    map.put("DiscountFinish", "true");
                    map.put("params", params);
                    event.setParams(map);
                    EventBus.getDefault().post(event);
                }
            });
            if (callback != null) {
                callback.invoke(null);
            }
        } catch (
                Throwable e) {
            PopLayerLog.dealException("navToUrl error", e);
        }

    }


    private PopLayerWeexView findRootView() {
        // Only a PopLayerWXSDKInstance carries a reference to its host view; any other instance
        // type yields null.
        if (mWXSDKInstance == null) {
            return null;
        }

        if (mWXSDKInstance instanceof PopLayerWXSDKInstance) {
            // A weak reference, so this module does not keep the pop-layer view alive.
            WeakReference<PopLayerWeexView> weak = ((PopLayerWXSDKInstance) mWXSDKInstance).mPopLayerRef;
            return Utils.getObjectFromWeak(weak);
        } else {
            return null;
        }
    }


}
